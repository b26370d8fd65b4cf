/*
 * Splits large collections into pieces for batched processing. averageAssign divides a list into a
 * fixed number of near-equal parts. splitIntoBatches cuts a set into pieces of a fixed maximum
 * size. getBatchCount computes how many batches a given size produces.
 */
package kd.bos.license.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kd.bos.exception.KDBizException;

public class BigCollHandleUtil {


    /**
     * 将list均匀分为 size 份
     *
     * @param source list
     * @param size   分组数量
     * @return list of list
     */
    public static <T> List<List<T>> averageAssign(List<T> source, int size) {
        // The first size % size-of-part parts get one extra element. For example, 10 items into 3
        // parts gives remainder 1 and number 3, so the parts are [0,4), [4,7) and [7,10). size
        // must be positive, since zero divides by zero. The parts are subList views of source, not
        // copies.
        List<List<T>> result = new ArrayList<>(size);
        int remainder = source.size() % size;
        int number = source.size() / size;
        int offset = 0;
        for (int i = 0; i < size; i++) {
            List<T> value = null;
            if (remainder > 0) {
                value = source.subList(i * number + offset, (i + 1) * number + offset + 1);
                remainder--;
                offset++;
            } else {
                value = source.subList(i * number + offset, (i + 1) * number + offset);
            }
            result.add(value);
        }
        return result;
    }

    /**
     * 将set分为多个小份的set
     */
    public static <T> List<Set<T>> splitIntoBatches(Set<T> sourceSet, int batchSize) {
        // A null set or non-positive batch size yields an empty immutable list rather than an
        // exception.
        if (sourceSet == null || batchSize <= 0) {
            return Collections.emptyList();
        }

        List<Set<T>> batches = new ArrayList<>(16);
        Iterator<T> iterator = sourceSet.iterator();
        Set<T> currentBatch = new HashSet<>(16);

        // Batch contents follow the set's iteration order. Five elements with batchSize 2 yield
        // batches of 2, 2 and 1.
        while (iterator.hasNext()) {
            currentBatch.add(iterator.next());

            // 当达到批次大小时，创建新批次
            if (currentBatch.size() == batchSize) {
                batches.add(currentBatch);
                currentBatch = new HashSet<>(16);
            }
        }

        // 添加最后一批（如果有剩余元素）
        if (!currentBatch.isEmpty()) {
            batches.add(currentBatch);
        }

        return batches;
    }

    /**
     * 获取切割的次数
     */
    public static int getBatchCount(Integer batchNum, int size) {
        // A null or zero batchNum, or a zero size, is rejected with KDBizException.
        if (null == batchNum || 0 == batchNum || 0 == size) {
            throw new KDBizException("batchNum or size error.");
        }
        // 取余判断可以被整除
        int remainder = size % batchNum;
        int quotient = size / batchNum;
        // Ceiling division: size 10001 with batchNum 5000 gives quotient 2 and remainder 1, so 3
        // batches.
        return 0 == remainder ? quotient : quotient + 1;
    }
}
