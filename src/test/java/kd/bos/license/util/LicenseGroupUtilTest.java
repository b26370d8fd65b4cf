/*
 * Tests the licence-group lookups against rows seeded through the base class helpers (license,
 * group, sql). The lookups cover group names by type, names and descriptions tied to the installed
 * licence version, purchased registered-user groups, counts of assigned users and groups linked to
 * ISV products. Each test compares the util's result with an expected map, usually built by the
 * local map helper. One test shows that the number-to-id map keeps serving its first read until
 * getAllLicGroupNumberAndIdFromDB reloads it. Another sets license.modetype, which changes which
 * name a group lookup returns.
 */
package kd.bos.license.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.bos.license.LicenseTestBase;
import kd.bos.license.bean.LicenseGroupInfo;

class LicenseGroupUtilTest extends LicenseTestBase {

    @Test
    void groupNamesOfTheInstalledVersionFilteredByType() {
        // The licence is at version 8.0, so lookups that depend on the installed version use 8.0.
        // Groups 900001 and 900002 have types "1" and "2".
        license(1, "8.0", "P1", daysFromNow(100));
        group(900001, "USERS", "1", "Users");
        group(900002, "REPORTS", "2", "Reports");

        // A null type returns every group keyed by its id as a string, while type "1" keeps only
        // 900001. getLicenseNumAndGroupInfo keys by group number instead, and getAllGroupIdAndName
        // keys by a Long id.
        assertEquals(map("900001", "Users", "900002", "Reports"), LicenseGroupUtil.getLicenseGroup(null));
        assertEquals(map("900001", "Users"), LicenseGroupUtil.getLicenseGroup("1"));
        assertEquals(map("REPORTS", "Reports"), LicenseGroupUtil.getLicenseNumAndGroupInfo("2"));
        assertEquals(Collections.singletonMap(900002L, "Reports"), LicenseGroupUtil.getAllGroupIdAndName("2"));
    }

    @Test
    void versionTableThenStoredVersionNameAndModesTwoAndFourKeepTheGroupName() {
        group(2, "EMP", "1", "Employees");
        // With no version rows stored, the name for group 2 under version 1.0 and type "1" equals
        // the entry in the built-in V1 table, and version 2.0 with a null type matches the V2
        // table.
        assertEquals(LicenseGroupUtil.getLicenseGroupV1(null).get("2"), LicenseGroupUtil.getLicenseGroup("1.0", "1").get("2"));
        assertEquals(LicenseGroupUtil.getLicenseGroupV2(null).get("2"), LicenseGroupUtil.getLicenseGroup("2.0", null).get("2"));

        sql("insert into t_lic_group_version (fentryid, fid, fversion) values (?,?,?)", 21L, 2L, "1.0");
        sql("insert into t_lic_group_version_l (fentryid, flocaleid, fnameversion) values (?,?,?)", 21L, "zh_CN", "Employees 1.0");
        // The reload runs after the version rows are inserted and before the lookup, which then
        // returns the stored version name "Employees 1.0" instead of the built-in one.
        LicenseGroupUtil.getAllLicGroupNumberAndIdFromDB();
        assertEquals("Employees 1.0", LicenseGroupUtil.getLicenseGroup("1.0", "1").get("2"));

        // With license.modetype set to "4", and then to "2", the stored version name is passed
        // over and the plain group name "Employees" comes back.
        System.setProperty("license.modetype", "4");
        assertEquals("Employees", LicenseGroupUtil.getLicenseGroup("1.0", "1").get("2"));
        System.setProperty("license.modetype", "2");
        assertEquals("Employees", LicenseGroupUtil.getLicenseGroup("1.0", "1").get("2"));
    }

    @Test
    void versionTablesSplitTheGroupsByType() {
        // For every built-in version table, the type "1" and type "2" subsets share no key, and
        // both lie inside the unfiltered table. The assertion message names the version and any
        // shared keys.
        for (String version : new String[]{"1.0", "2.0", "4.0", "5.0", "8.0"}) {
            Map<String, String> all = versionTable(version, null);
            Map<String, String> reg = versionTable(version, "1");
            Map<String, String> feature = versionTable(version, "2");
            Set<String> both = new HashSet<>(reg.keySet());
            both.retainAll(feature.keySet());
            assertTrue(both.isEmpty(), version + " shares " + both);
            assertTrue(all.keySet().containsAll(reg.keySet()) && all.keySet().containsAll(feature.keySet()), version);
        }
        // Two specific exclusions: id 429 is absent from the unfiltered V5 table, and id 11 is
        // absent from the type "1" part of V6.
        assertFalse(LicenseGroupUtil.getLicenseGroupV5(null).containsKey("429"));
        assertFalse(LicenseGroupUtil.getLicenseGroupV6("1").containsKey("11"));
    }

    /**
     * Maps a version string to its built-in table. Any version not listed, including "8.0" used by
     * the loop, falls through to V6.
     */
    private static Map<String, String> versionTable(String version, String type) {
        switch (version) {
            case "1.0":
                return LicenseGroupUtil.getLicenseGroupV1(type);
            case "2.0":
                return LicenseGroupUtil.getLicenseGroupV2(type);
            case "4.0":
                return LicenseGroupUtil.getLicenseGroupV4(type);
            case "5.0":
                return LicenseGroupUtil.getLicenseGroupV5(type);
            default:
                return LicenseGroupUtil.getLicenseGroupV6(type);
        }
    }

    @Test
    void groupRecordsAndDescriptionsOfAVersion() {
        license(1, "8.0", "P1", daysFromNow(100));
        group(900001, "USERS", "1", "Users");
        group(900002, "REPORTS", "2", "Reports");
        group(900003, "FREE", "2", "Free");
        // Group 900001 gets the description "2", and 900003 gets free text. Group 900002 gets an
        // 8.0 version row carrying both a version name and a version description.
        sql("update t_lic_group set fgroupdes = ? where fid = ?", "2", 900001L);
        sql("update t_lic_group set fgroupdes = ? where fid = ?", "free text", 900003L);
        sql("insert into t_lic_group_version (fentryid, fid, fversion) values (?,?,?)", 31L, 900002L, "8.0");
        sql("insert into t_lic_group_version_l (fentryid, flocaleid, fnameversion, fgroupdesversion) values (?,?,?,?)",
                31L, "zh_CN", "Reports 8", "Reports for 8.0");

        // The unknown id "404" is dropped rather than mapped to null. Because the installed
        // licence is 8.0, the 8.0 version row supplies 900002's description and locale name. A
        // null list returns all three groups.
        Map<String, LicenseGroupInfo> infos = LicenseGroupUtil.getLicenseGroupInfos(Arrays.asList("900002", "404"));
        assertEquals(Collections.singleton("900002"), infos.keySet());
        assertEquals("Reports for 8.0", infos.get("900002").getGroupdes());
        assertEquals("Reports 8", infos.get("900002").getName().getLocaleValue());
        assertEquals(3, LicenseGroupUtil.getLicenseGroupInfos(null).size());

        // Group 900001's stored description "2" comes back as the fixed text "特性", and 900003's
        // free text is left out. Group 900002 takes its 8.0 version description, but for version
        // 7.0 that row does not apply and 900002 drops out.
        Map<String, String> des = LicenseGroupUtil.getLicenseGroupDes(null);
        assertEquals(map("900001", "特性", "900002", "Reports for 8.0"), des);
        assertEquals(Collections.singletonMap("900001", "特性"), LicenseGroupUtil.getLicenseGroupDes("7.0"));
    }

    @Test
    void numberAndIdMapsComeFromTheCacheUntilReloaded() {
        group(900001, "USERS", "1", "Users");
        // A group whose number is the blank string " " never appears in the number-to-id map.
        group(900009, " ", "1", "Blank number");
        assertEquals(map("USERS", "900001"), LicenseGroupUtil.getAllLicGroupNumberAndId());

        group(900002, "REPORTS", "2", "Reports");
        // REPORTS, inserted after the first read, is missing until the FromDB call rebuilds the
        // map. After that rebuild, getAllGroupIdAndNumber returns both groups keyed by Long id.
        assertEquals(map("USERS", "900001"), LicenseGroupUtil.getAllLicGroupNumberAndId());
        assertEquals(map("USERS", "900001", "REPORTS", "900002"), LicenseGroupUtil.getAllLicGroupNumberAndIdFromDB());
        Map<Long, String> idToNumber = new HashMap<>();
        idToNumber.put(900001L, "USERS");
        idToNumber.put(900002L, "REPORTS");
        assertEquals(idToNumber, LicenseGroupUtil.getAllGroupIdAndNumber());
    }

    @Test
    void purchasedRegisteredUserGroupsNeedACountAndALicence() {
        license(1, "8.0", "P1", daysFromNow(100));
        group(900001, "BOUGHT", "1", "Bought");
        group(900002, "NONE_LEFT", "1", "None left");
        group(900003, "FEATURE", "2", "Feature");
        // The detail rows cover the cases in turn. BOUGHT has 10 seats on the installed licence 1,
        // while NONE_LEFT has 0 seats there. NONE_LEFT's 5 seats sit on licence 99, which is not
        // installed, and FEATURE is type "2". Only BOUGHT therefore qualifies.
        sql("insert into t_lic_licensedetail (fentryid, fid, fgroupid, ftotalcount) values (?,?,?,?)", 1L, 1L, 900001L, 10);
        sql("insert into t_lic_licensedetail (fentryid, fid, fgroupid, ftotalcount) values (?,?,?,?)", 2L, 1L, 900002L, 0);
        sql("insert into t_lic_licensedetail (fentryid, fid, fgroupid, ftotalcount) values (?,?,?,?)", 3L, 1L, 900003L, 5);
        sql("insert into t_lic_licensedetail (fentryid, fid, fgroupid, ftotalcount) values (?,?,?,?)", 4L, 99L, 900002L, 5);

        assertEquals(map("900001", "Bought"), LicenseGroupUtil.getHasBoughtRegLicGroup());
    }

    @Test
    void assignedUserCountsAndIsvGroups() {
        // Group 5 has users 1 and 2 with sync status '1' and user 3 with status '2'. Groups 6 and
        // 7 each have one status '1' row.
        sql("insert into t_lic_userlicensegroup (fid, fuserid, fgroupid, fsyncstatus) values (1, 1, 5, '1'), (2, 2, 5, '1'), "
                + "(3, 3, 5, '2'), (4, 1, 6, '1'), (5, 1, 7, '1')");
        // Only status '1' rows are counted, so group 5 yields 2. The null entry is skipped, " 6 "
        // is trimmed to 6, and group 8 has no rows so it is absent. Group 7 is not requested.
        Map<Long, Integer> counts = LicenseGroupUtil.getCurAccountAssignByGroupIds(Arrays.asList("5", null, " 6 ", "8"));
        Map<Long, Integer> expected = new HashMap<>();
        expected.put(5L, 2);
        expected.put(6L, 1);
        assertEquals(expected, counts);
        assertTrue(LicenseGroupUtil.getCurAccountAssignByGroupIds(Collections.emptyList()).isEmpty());
        assertTrue(LicenseGroupUtil.getCurAccountAssignByGroupIds(Collections.singletonList(null)).isEmpty());

        // Only group 11, linked to the product of vendor isvA, is returned. Group 12 is linked to
        // the product of the other vendor number and is excluded.
        sql("insert into t_lic_isvprod (fid, fprodnumber, fisvnumber) values ('I1', 'isv_prod', 'isvA'), ('K1', 'std_prod', 'kingdee')");
        sql("insert into t_lic_group (fid, fnumber, ftype, fisvprodnumber) values (11, 'ISV', '2', 'isv_prod'), (12, 'STD', '2', 'std_prod')");
        assertEquals(Collections.singletonList(11L), LicenseGroupUtil.getAllIsvGroupId());
    }

    /**
     * Reads the arguments as alternating key and value, so it needs an even count. With an odd
     * count, keyValues[i + 1] throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> map(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
