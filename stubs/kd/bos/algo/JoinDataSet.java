/*
 * Stand-in for the host platform's join builder: a full outer join of two data sets on one key
 * each. Fields are written "column alias"; a side without a match gives nulls in its fields.
 */
package kd.bos.algo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class JoinDataSet {
    private final DataSet left;
    private final DataSet right;
    private String leftKey;
    private String rightKey;
    private String[] leftFields;
    private String[] rightFields;

    JoinDataSet(DataSet left, DataSet right) {
        this.left = left;
        this.right = right;
    }

    public JoinDataSet on(String leftKey, String rightKey) {
        this.leftKey = leftKey;
        this.rightKey = rightKey;
        return this;
    }

    public JoinDataSet select(String[] leftFields, String[] rightFields) {
        this.leftFields = leftFields;
        this.rightFields = rightFields;
        return this;
    }

    public DataSet finish() {
        List<Row> joined = new ArrayList<>();
        Set<Row> matchedRight = new HashSet<>();
        for (Row l : left.rows) {
            boolean matched = false;
            for (Row r : right.rows) {
                if (l.get(leftKey) != null && Objects.equals(l.get(leftKey), r.get(rightKey))) {
                    joined.add(join(l, r));
                    matchedRight.add(r);
                    matched = true;
                }
            }
            if (!matched) {
                joined.add(join(l, null));
            }
        }
        for (Row r : right.rows) {
            if (!matchedRight.contains(r)) {
                joined.add(join(null, r));
            }
        }
        return new DataSet(joined);
    }

    private Row join(Row l, Row r) {
        Row row = new Row();
        copy(l, leftFields, row);
        copy(r, rightFields, row);
        return row;
    }

    private static void copy(Row from, String[] fields, Row to) {
        for (String field : fields) {
            String[] parts = field.trim().split("\\s+");
            to.put(parts[parts.length - 1], from == null ? null : from.get(parts[0]));
        }
    }
}
