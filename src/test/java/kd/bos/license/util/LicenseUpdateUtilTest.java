/*
 * Tests LicenseUpdateUtil against rows seeded through sql and the local detail and trialLicense
 * helpers. The update window is shown by comparing live licence details with their trial copies.
 * initTrialTable copies the live tables into the trial tables as one unit, and clearTrialTable
 * empties them. Further tests cover marking failed user assignments, reading the tenant type from
 * licence JSON, blank licence and snapshot checks, assigning a key to a sync log and restoring
 * snapshots across accounts. Several tests set license.highavailability and license.autoupdate.
 */
package kd.bos.license.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import kd.bos.encrypt.Encrypters;
import kd.bos.license.LicenseTestBase;
import kd.bos.license.bean.LicenseSyncLog;

class LicenseUpdateUtilTest extends LicenseTestBase {

    /**
     * The table name is concatenated into the SQL, so it must be a literal table name. Every row
     * belongs to licence id 1.
     */
    private static void detail(String table, long entryId, long groupId, int count, Timestamp end) {
        sql("insert into " + table + " (fentryid, fid, fgroupid, ftotalcount, fenddate) values (?,?,?,?,?)", entryId, 1L, groupId, count, end);
    }

    private static void trialLicense(long id, String version) {
        sql("insert into t_lic_license_trial (fid, fproductversion) values (?,?)", id, version);
    }

    @Test
    void updateWindowShowsWhenALiveGroupOutgrowsItsTrial() {
        // Live group 5 has 100 seats against 80 in the trial, so the window shows. Raising the
        // trial to 120 hides it. Moving the trial end 50 days ahead, earlier than the live end at
        // 100, shows it again.
        System.setProperty("license.highavailability", "true");
        license(1, "8.0", "P1", daysFromNow(100));
        trialLicense(1, "8.0");
        Timestamp end = daysFromNow(100);
        detail("t_lic_licensedetail", 1, 5, 100, end);
        detail("t_lic_licdetail_trial", 1, 5, 80, end);
        assertTrue(LicenseUpdateUtil.isNeedShowUpdateWindows());

        sql("update t_lic_licdetail_trial set ftotalcount = 120");
        assertFalse(LicenseUpdateUtil.isNeedShowUpdateWindows());
        sql("update t_lic_licdetail_trial set fenddate = ?", daysFromNow(50));
        assertTrue(LicenseUpdateUtil.isNeedShowUpdateWindows());
    }

    @Test
    void updateWindowFollowsTheTwoSettingsAndTheVersions() {
        // The live licences are 7.0 and 8.0, and only 8.0 has a trial row. Without
        // license.highavailability the window stays hidden. Once that property is on, the window
        // shows whether license.autoupdate is "false" or "true". It is hidden again once a 7.0
        // trial row exists too.
        license(1, "7.0", "P1", daysFromNow(100));
        license(2, "8.0", "P1", daysFromNow(100));
        trialLicense(2, "8.0");
        assertFalse(LicenseUpdateUtil.isNeedShowUpdateWindows());
        System.setProperty("license.highavailability", "true");
        System.setProperty("license.autoupdate", "false");
        assertTrue(LicenseUpdateUtil.isNeedShowUpdateWindows());
        System.setProperty("license.autoupdate", "true");
        assertTrue(LicenseUpdateUtil.isNeedShowUpdateWindows());
        trialLicense(1, "7.0");
        assertFalse(LicenseUpdateUtil.isNeedShowUpdateWindows());
    }

    @Test
    void aGroupMissingFromTheTrialShowsTheWindowButNotTheOtherWay() {
        System.setProperty("license.highavailability", "true");
        // A group present only in the trial (6) leaves the window hidden. A live group missing
        // from the trial (7) shows it.
        detail("t_lic_licdetail_trial", 1, 6, 10, daysFromNow(10));
        assertFalse(LicenseUpdateUtil.isNeedShowUpdateWindows());
        detail("t_lic_licensedetail", 2, 7, 10, daysFromNow(10));
        assertTrue(LicenseUpdateUtil.isNeedShowUpdateWindows());
    }

    /**
     * Seeds one licence, one detail for group 5 with one app, and three assignments. The first
     * assignment has sync status '1' and status '1', the second '2' and '0', the third '3' and
     * '0'.
     */
    private static void liveRows() {
        license(1, "8.0", "P1", daysFromNow(100));
        detail("t_lic_licensedetail", 1, 5, 100, daysFromNow(100));
        sql("insert into t_lic_licensegroupapps (fdetailid, fentryid, fseq, fbizappid) values (1, 1, 1, 'app')");
        sql("insert into t_lic_userlicensegroup (fid, fuserid, fgroupid, fsyncstatus, fstatus) values "
                + "(1, 1, 5, '1', '1'), (2, 2, 5, '2', '0'), (3, 3, 5, '3', '0')");
    }

    @Test
    void trialTablesAreFilledFromTheLiveTablesAndCleared() {
        liveRows();
        trialLicense(99, "1.0");
        // The stale trial licence 99 is replaced by live licence 1, and the detail and app rows
        // are copied. Of the three assignments, only two reach the trial, and both come out with
        // sync status '1' and status '1', the '2'/'0' row included.
        LicenseUpdateUtil.initTrialTable();
        assertEquals(1L, (Long) one("select fid from t_lic_license_trial"));
        assertEquals(1L, (Long) one("select count(*) from t_lic_licdetail_trial"));
        assertEquals("app", one("select fbizappid from t_lic_licgroupapps_trial"));
        assertEquals(2L, (Long) one("select count(*) from t_lic_userlicgroup_trial where fsyncstatus = '1' and fstatus = '1'"));
        assertEquals(2L, (Long) one("select count(*) from t_lic_userlicgroup_trial"));

        // All four trial tables are emptied.
        LicenseUpdateUtil.clearTrialTable();
        for (String table : new String[]{"t_lic_license_trial", "t_lic_licdetail_trial", "t_lic_licgroupapps_trial", "t_lic_userlicgroup_trial"}) {
            assertEquals(0L, (Long) one("select count(*) from " + table), table);
        }
    }

    @Test
    void aFailedCopyRollsBackTheWholeTrial() {
        liveRows();
        trialLicense(99, "1.0");
        // Renaming the app trial table makes the copy fail partway, and the finally block restores
        // the name. initTrialTable does not pass the failure up, since the test continues.
        sql("alter table t_lic_licgroupapps_trial rename to t_lic_groupapps_away");
        try {
            LicenseUpdateUtil.initTrialTable();
        } finally {
            sql("alter table t_lic_groupapps_away rename to t_lic_licgroupapps_trial");
        }
        // Trial licence 99 is still there and no detail row was added, so the earlier steps were
        // rolled back. The live licence table is untouched.
        assertEquals(99L, (Long) one("select fid from t_lic_license_trial"));
        assertEquals(0L, (Long) one("select count(*) from t_lic_licdetail_trial"));
        assertEquals(1L, (Long) one("select count(*) from t_lic_license"));
    }

    @Test
    void failedAssignmentsAreDisabledInTheGivenTable() {
        liveRows();
        // Rows 1 and 2 get sync status '3', status '0' and sync log id 77, while row 3 keeps a
        // null log id. The overload with a table name applies the same update to that table. An
        // empty id list completes without error.
        LicenseUpdateUtil.updateLicAssignDataError(77L, Arrays.asList(1L, 2L));
        assertEquals(2L, (Long) one("select count(*) from t_lic_userlicensegroup where fsyncstatus = '3' and fstatus = '0' and fsynclogid = 77"));
        assertNull(one("select fsynclogid from t_lic_userlicensegroup where fid = 3"));

        sql("insert into t_lic_userlicgroup_trial (fid, fsyncstatus, fstatus) values (5, '1', '1')");
        LicenseUpdateUtil.updateLicAssignDataError(78L, Collections.singletonList(5L), "t_lic_userlicgroup_trial");
        assertEquals("3", one("select fsyncstatus from t_lic_userlicgroup_trial where fsynclogid = 78"));
        LicenseUpdateUtil.updateLicAssignDataError(79L, Collections.emptyList());
    }

    @Test
    void licenceTypeLicenceAndSnapshotChecks() {
        String data = "[{\"content\":{\"tenantType\":\"public\"}}]";
        // The data field is accepted either as a JSON string or as text encoded with Encrypters. A
        // "private" tenant type, unparsable text and blank input all give false.
        assertTrue(LicenseUpdateUtil.isPublicType("{\"data\":" + com.alibaba.fastjson.JSON.toJSONString(data) + "}"));
        assertTrue(LicenseUpdateUtil.isPublicType("{\"data\":\"" + Encrypters.encode(data) + "\"}"));
        assertFalse(LicenseUpdateUtil.isPublicType("{\"data\":\"[{\\\"content\\\":{\\\"tenantType\\\":\\\"private\\\"}}]\"}"));
        assertFalse(LicenseUpdateUtil.isPublicType("{\"data\":\"oops\"}"));
        assertFalse(LicenseUpdateUtil.isPublicType(" "));

        // With no licence row, the licence counts as blank. A snapshot table holding only a type
        // '1' row counts as blank, and a type '0' row makes it non-blank.
        assertTrue(LicenseUpdateUtil.isBlankLicense());
        license(1, "8.0", "P1", daysFromNow(10));
        assertFalse(LicenseUpdateUtil.isBlankLicense());
        sql("insert into t_lic_snapshot (fsnapshottype, fdata) values ('1', 'x')");
        assertTrue(LicenseUpdateUtil.isBlankSnapshot());
        sql("insert into t_lic_snapshot (fsnapshottype, fdata) values ('0', 'x')");
        assertFalse(LicenseUpdateUtil.isBlankSnapshot());
    }

    @Test
    void syncLogGetsAKeyOnce() {
        // A null argument yields a new log with a key. A keyless log gets a different new key,
        // while an existing key of 5 is kept.
        LicenseSyncLog created = LicenseUpdateUtil.initLicenseSyncLog(null);
        assertNotNull(created.getPkId());
        LicenseSyncLog keyless = LicenseUpdateUtil.initLicenseSyncLog(new LicenseSyncLog());
        assertNotEquals(created.getPkId(), keyless.getPkId());
        keyless.setPkId(5L);
        assertEquals(Long.valueOf(5), LicenseUpdateUtil.initLicenseSyncLog(keyless).getPkId());
    }

    @Test
    void allAccountUpdateStopsAtTheMissingAppSecret() {
        // One account under tenant t1 restores successfully. Adding acc2 under t1 and acc3 under
        // another tenant makes the all-account restore return false.
        sql("insert into t_dc_account (faccountid, ftenantid) values ('acc1', 't1')");
        assertTrue(LicenseUpdateUtil.restoreSnapAllAccount());
        sql("insert into t_dc_account (faccountid, ftenantid) values ('acc2', 't1'), ('acc3', 'other')");
        assertFalse(LicenseUpdateUtil.restoreSnapAllAccount());
    }
}
