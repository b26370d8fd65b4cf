/*
 * Tests UserIndexUtil's lookups between user ids and bitmap indexes, both ways, through
 * UserIndexLocalCache. Both directions share one per-account cache keyed by user id. Only entries
 * missing from the cache are read from t_lic_userbitmapindex, and anything read is added to the
 * cache. Also tests UserUtil's fetch of user records for large id sets, including which fields are
 * filled.
 */
package kd.bos.license.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.bos.license.LicenseTestBase;
import kd.bos.license.LocalCache.UserIndexLocalCache;
import kd.bos.license.bean.User;
import kd.bos.license.bean.UserIndex;

class UserIndexUtilTest extends LicenseTestBase {

    private static Set<Long> ids(Long... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    @Test
    void userIndexesBothWaysAreCachedForTheAccount() {
        sql("insert into t_lic_userbitmapindex (fid, fbitmapindex, fciphertext) values (1, 10, 'c1'), (2, 20, 'c2'), (3, 30, 'c3')");
        // The unknown id 99 is omitted. The loaded rows 1 and 2 are now in the account's cache.
        Map<Long, UserIndex> indexes = UserIndexUtil.getUserIndexListBySet(ids(1L, 2L, 99L));
        assertEquals(ids(1L, 2L), indexes.keySet());
        assertEquals(Integer.valueOf(20), indexes.get(2L).getIndex());
        assertEquals(ids(1L, 2L), UserIndexLocalCache.getAllUserIndexs().keySet());

        // After rows 1 and 2 are deleted, they are still served from the cache, while id 3 is read
        // from the table.
        sql("delete from t_lic_userbitmapindex where fid in (1, 2)");
        assertEquals(ids(1L, 2L), UserIndexUtil.getUserIndexListBySet(ids(1L, 2L)).keySet());
        assertEquals(ids(1L, 2L, 3L), UserIndexUtil.getUserIndexListBySet(ids(1L, 2L, 3L)).keySet());

        Map<Integer, Long> users = new HashMap<>();
        users.put(10, 1L);
        users.put(30, 3L);
        // The reverse lookup maps index 10 to 1 from the cache and index 30 to 3.
        assertEquals(users, UserIndexUtil.getUserIdListBySet(new HashSet<>(Arrays.asList(10, 30))));

        // Under account acc2 neither acc1's cache nor its rows are visible, so the result is
        // empty.
        useAccount("acc2");
        assertTrue(UserIndexUtil.getUserIndexListBySet(ids(1L, 2L)).isEmpty());
    }

    @Test
    void indexLookupsGoToTheDatabaseForWhatIsNotCached() {
        sql("insert into t_lic_userbitmapindex (fid, fbitmapindex) values (1, 10), (2, 20)");
        // Lookups by index also fill the cache that is keyed by user id.
        assertEquals(Collections.singletonMap(10, 1L), UserIndexUtil.getUserIdListBySet(Collections.singleton(10)));
        Map<Integer, Long> both = new HashMap<>();
        both.put(10, 1L);
        both.put(20, 2L);
        assertEquals(both, UserIndexUtil.getUserIdListBySet(new HashSet<>(Arrays.asList(10, 20))));
        assertEquals(ids(1L, 2L), UserIndexLocalCache.getAllUserIndexs().keySet());

        // getUserIdInfoByIndexs and getUserIndexInfoByIds return only known entries, so id 5 is
        // dropped. An empty set or null gives an empty map.
        assertEquals(ids(2L), UserIndexUtil.getUserIdInfoByIndexs(Collections.singleton(20)).keySet());
        assertEquals(ids(1L), UserIndexUtil.getUserIndexInfoByIds(ids(1L, 5L)).keySet());
        assertTrue(UserIndexUtil.getUserIndexListBySet(Collections.emptySet()).isEmpty());
        assertTrue(UserIndexUtil.getUserIdListBySet(null).isEmpty());
    }

    @Test
    void userRecordsInBatches() {
        Set<Long> wanted = new HashSet<>();
        StringBuilder values = new StringBuilder();
        // Inserts 5002 enabled users numbered "u" plus the id in one statement.
        for (long id = 1; id <= 5002; id++) {
            values.append(id == 1 ? "" : ",").append("(").append(id).append(", 'u").append(id).append("', true, false)");
            wanted.add(id);
        }
        sql("insert into t_bos_user (fid, fnumber, fenable, fisforbidden) values " + values);
        sql("update t_bos_user set fusername = 'ann', fname = 'Ann', femail = 'ann@example.test', fphone = '123' where fid = 7");
        // Id 9999 has no row, so 5002 users come back rather than 5003.
        wanted.add(9999L);

        List<User> users = UserUtil.getUserListBySet(wanted);
        assertEquals(5002, users.size());
        User ann = UserUtil.getUserInfoByIds(Collections.singleton(7L)).get(0);
        // Checks that every field is filled for user 7, in the order id, number, username, name,
        // email, phone, enable, isforbidden.
        assertEquals(Arrays.asList(7L, "u7", "ann", "Ann", "ann@example.test", "123", true, false), Arrays.asList(ann.getId(),
                ann.getNumber(), ann.getUsername(), ann.getName(), ann.getEmail(), ann.getPhone(), ann.getEnable(), ann.getIsforbidden()));
        assertTrue(UserUtil.getUserListBySet(null).isEmpty());
        assertTrue(UserUtil.getUserInfoByIds(Collections.emptySet()).isEmpty());
    }
}
