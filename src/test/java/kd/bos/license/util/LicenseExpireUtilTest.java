/*
 * These tests check the licence expiry logic. It covers which licences count as expiring within 30
 * days and in what order, the calendar-day count, and the notice row written for the
 * Administrator. They also check when a notice is due beyond 15 days and when a closed notice
 * opens again.
 */
package kd.bos.license.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.license.LicenseTestBase;

class LicenseExpireUtilTest extends LicenseTestBase {

    @Test
    void licencesExpiringWithinThirtyDaysSoonestFirst() {
        // P1 has a zh_CN name and P2 has only an en_US one. The expected names show the zh_CN name
        // is used when present; otherwise the base fprodname is used ("Second").
        sql("insert into t_lic_isvprod (fid, fprodname) values ('P1', 'Base name'), ('P2', 'Second')");
        sql("insert into t_lic_isvprod_l (fid, flocaleid, fname) values ('P1', 'zh_CN', 'Suite'), ('P2', 'en_US', 'Second EN')");
        // Expiries at 20 and 5 days fall inside the window, 31 days is outside it, and -1 day has
        // already passed. So two entries remain, ordered soonest first.
        license(1, "8.0", "P1", daysFromNow(20));
        license(2, "8.0", "P2", daysFromNow(5));
        license(3, "8.0", "P1", daysFromNow(31));
        license(4, "8.0", "P1", daysFromNow(-1));

        List<Map<String, Object>> expiring = LicenseExpireUtil.getLicenseExpireDetail();
        assertEquals(2, expiring.size());
        assertEquals("product-2", expiring.get(0).get("productId"));
        assertEquals("Second", expiring.get(0).get("name"));
        // Day counts are whole calendar days from today, so a licence ending 5 days ahead shows 5.
        assertEquals(5, expiring.get(0).get("toExpireDays"));
        assertEquals("Suite", expiring.get(1).get("name"));
        // The last expire data is the soonest entry of the detail list.
        assertEquals(expiring.get(0), LicenseExpireUtil.getLastExpireData());
    }

    @Test
    void oldVersionsOfTheSuiteProductIdAreListedTwice() {
        sql("insert into t_lic_isvprod (fid, fprodname) values ('1I6COPY94UBO', 'Old suite')");
        // For this product id, two licences at versions 4.0 and 5.0 produce three entries.
        license(1, "4.0", "1I6COPY94UBO", daysFromNow(3));
        license(2, "5.0", "1I6COPY94UBO", daysFromNow(4));
        assertEquals(3, LicenseExpireUtil.getLicenseExpireDetail().size());
        sql("delete from t_lic_license");
        // With no licence rows there is no last expire data.
        assertNull(LicenseExpireUtil.getLastExpireData());
    }

    @Test
    void differentDaysCountsCalendarDaysAcrossYears() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // From 23:00 on 30 December to 01:00 on 2 January is about 26 hours, yet it counts 3
        // calendar days. 2024 has 366 days, so 1 January 2024 to 2 January 2025 is 367. Times on
        // the same day give 0, and both a reversed pair and a null date give -1.
        assertEquals(3, LicenseExpireUtil.differentDays(format.parse("2023-12-30 23:00"), format.parse("2024-01-02 01:00")));
        assertEquals(367, LicenseExpireUtil.differentDays(format.parse("2024-01-01 00:00"), format.parse("2025-01-02 00:00")));
        assertEquals(0, LicenseExpireUtil.differentDays(format.parse("2024-03-01 08:00"), format.parse("2024-03-01 09:00")));
        assertEquals(-1, LicenseExpireUtil.differentDays(format.parse("2024-03-02 00:00"), format.parse("2024-03-01 00:00")));
        assertEquals(-1, LicenseExpireUtil.differentDays(null, format.parse("2024-03-01 00:00")));
    }

    @Test
    void expiryNoticeIsWrittenForTheAdministrator() {
        // Only the fadmintype Administrator row (user 8) becomes the recipient; the
        // SecurityAdministrator row is ignored.
        sql("insert into t_perm_topadmin (fuserid, fadmintype) values (3, 'SecurityAdministrator'), (8, 'Administrator')");
        license(1, "8.0", "P1", daysFromNow(6));
        license(2, "8.0", "P1", daysFromNow(12));

        assertTrue(LicenseExpireUtil.validateExpireNotice(LicenseExpireUtil.getLicenseExpireDetail()));
        // The row is written with id 1. It carries product-1 from the soonest entry but the 12-day
        // expiry of the later licence.
        assertEquals(8L, (Long) one("select frecipient from t_lic_expirenotice where fid = 1"));
        assertEquals("product-1", one("select fproductid from t_lic_expirenotice"));
        assertEquals(daysFromNow(12), one("select fexpdate from t_lic_expirenotice"));
        assertTrue(LicenseExpireUtil.getExpireNoticeStatus());

        // Once the notice is switched off, the same list no longer triggers it. A licence ending
        // later (13 days) opens it again, and the existing row is updated rather than a second row
        // added.
        LicenseExpireUtil.updateLicenseExpireStatus(false);
        assertFalse(LicenseExpireUtil.getExpireNoticeStatus());
        assertFalse(LicenseExpireUtil.validateExpireNotice(LicenseExpireUtil.getLicenseExpireDetail()));
        license(3, "8.0", "P1", daysFromNow(13));
        assertTrue(LicenseExpireUtil.validateExpireNotice(LicenseExpireUtil.getLicenseExpireDetail()));
        assertEquals(1L, (Long) one("select count(*) from t_lic_expirenotice"));
    }

    @Test
    void beyondFifteenDaysOnlyEveryWeekOnTheSecondDay() {
        sql("insert into t_perm_topadmin (fuserid, fadmintype) values (8, 'Administrator')");
        // At 15 days a notice is due. Beyond 15 days, 23 days qualifies and 20 does not;
        // daysFromNow makes these day counts exact.
        assertFalse(LicenseExpireUtil.validateExpireNotice(Collections.singletonList(entry(daysFromNow(20)))));
        assertTrue(LicenseExpireUtil.validateExpireNotice(Collections.singletonList(entry(daysFromNow(23)))));
        assertTrue(LicenseExpireUtil.validateExpireNotice(Collections.singletonList(entry(daysFromNow(15)))));
    }

    @Test
    void withoutAnAdministratorOrExpiringLicenceNothingIsNoticed() {
        // An AuditAdministrator is not an Administrator, so no recipient is found and nothing is
        // written.
        sql("insert into t_perm_topadmin (fuserid, fadmintype) values (3, 'AuditAdministrator')");
        assertNull(LicenseExpireUtil.getAdministratorInfo());
        assertFalse(LicenseExpireUtil.validateExpireNotice(Collections.singletonList(entry(daysFromNow(2)))));
        assertNull(one("select fid from t_lic_expirenotice"));

        // An open notice row with an empty expiry list still yields false, and the status reads
        // false too.
        sql("insert into t_lic_expirenotice (fid, fexpdate, fopennotice) values (1, ?, true)", daysFromNow(2));
        assertFalse(LicenseExpireUtil.validateExpireNotice(Collections.emptyList()));
        assertFalse(LicenseExpireUtil.getExpireNoticeStatus());
    }

    @Test
    void noticeReopensOnlyForALaterExpiry() {
        license(1, "8.0", "P1", daysFromNow(10));
        // With no notice row, and then with a closed row whose expiry equals the only licence's,
        // nothing reopens. A licence ending at 25 days reopens the notice and moves fexpdate to
        // that later date. With no licences left, the status is false.
        assertFalse(LicenseExpireUtil.updateExpireNoticeStatus());
        sql("insert into t_lic_expirenotice (fid, fexpdate, fopennotice) values (1, ?, false)", daysFromNow(10));
        assertFalse(LicenseExpireUtil.updateExpireNoticeStatus());

        Timestamp later = daysFromNow(25);
        license(2, "8.0", "P1", later);
        assertTrue(LicenseExpireUtil.updateExpireNoticeStatus());
        assertTrue(LicenseExpireUtil.getExpireNoticeStatus());
        assertEquals(later, one("select fexpdate from t_lic_expirenotice"));

        sql("delete from t_lic_license");
        assertFalse(LicenseExpireUtil.updateExpireNoticeStatus());
        assertFalse(LicenseExpireUtil.getExpireNoticeStatus());
    }
}
