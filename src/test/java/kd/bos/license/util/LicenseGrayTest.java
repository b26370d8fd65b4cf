/*
 * These tests cover gray-feature scheme lookups and their cache, how the tenant id is resolved,
 * and a status sync that stops because the app secret cannot be read. They also check the
 * termination of enabled features and how the product code and apply URL are chosen.
 */
package kd.bos.license.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.bos.license.LicenseTestBase;
import kd.bos.license.bean.gray.GrayFeatureScheme;

class LicenseGrayTest extends LicenseTestBase {

    @Test
    void grayFeatureSchemesByNumberAndById() {
        sql("insert into t_lic_grayfeaturescheme (fid, fnumber, fminversion, fname) values (11, 'F1', '8.0', 'Feature one')");
        GrayFeatureScheme byNumber = LicenseGrayFeatureUtil.getGrayFeatureInfo("F1");
        assertEquals(Long.valueOf(11), byNumber.getId());
        assertEquals("Feature one", byNumber.getName());
        // A scheme is found by its number or by its id, and both lookups return the same cached
        // object.
        assertSame(byNumber, LicenseGrayFeatureUtil.getGrayFeatureInfo("11"));

        sql("insert into t_lic_grayfeaturescheme (fid, fnumber) values (12, 'F2')");
        // F2 was inserted after the cache loaded, so it is not seen. The three keys are F1, 11 and
        // the isloaded marker shown in the next test.
        assertNull(LicenseGrayFeatureUtil.getGrayFeatureInfo("F2"));
        assertEquals(3, LicenseGrayFeatureUtil.getAllFeatureNumberInfos().size());
    }

    @Test
    void anEmptySchemeTableIsCachedAsLoaded() {
        // Even an empty table is cached as loaded, so rows inserted later stay unseen until the
        // cache is cleared.
        assertTrue(LicenseGrayFeatureUtil.getAllFeatureNumberInfos().containsKey("isloaded"));
        sql("insert into t_lic_grayfeaturescheme (fid, fnumber) values (12, 'F2')");
        assertNull(LicenseGrayFeatureUtil.getGrayFeatureInfo("F2"));
    }

    @Test
    void statusSyncStopsAtTheMissingAppSecretBeforeTheTable() {
        sql("insert into t_lic_license (fid, fproductversion, ftid) values (1, '8.0', 'tenant-9')");
        sql("insert into t_lic_grayfeaturescheme (fid, fnumber) values (11, 'F1')");
        sql("insert into t_lic_grayfeature (fid, fstatus, fschemeid) values (1, '2', 11)");
        // The tenant id is read from the licence row's ftid.
        assertEquals("tenant-9", LicenseGrayUpdateStatusUtil.getTid());

        KDBizException refused = assertThrows(KDBizException.class,
                () -> LicenseDevopsApiUtil.getGrayFeatures("demo_product", "tenant-9"));
        // The request fails while reading the secret, and the message names the private key config
        // path. updateGrayLicenseStatus then returns without throwing, and the feature row keeps
        // status 2 with no rows added.
        assertTrue(refused.getMessage().contains("/LicenseConfigPrk.config"));
        LicenseGrayUpdateStatusUtil.updateGrayLicenseStatus();
        assertEquals("2", one("select fstatus from t_lic_grayfeature where fid = 1"));
        assertEquals(1L, (Long) one("select count(*) from t_lic_grayfeature"));
    }

    @Test
    void aBlankTenantAsksNoServer() {
        // With no licence the tenant id is empty, and a blank tenant returns an empty list without
        // a request. A licence that has no ftid supplies its software code SW1 instead.
        assertEquals("", LicenseGrayUpdateStatusUtil.getTid());
        assertTrue(LicenseDevopsApiUtil.getGrayFeatures("demo_product", " ").isEmpty());
        LicenseGrayUpdateStatusUtil.updateGrayLicenseStatus();
        assertNull(one("select fid from t_lic_grayfeature"));

        license(1, "8.0", "P1", daysFromNow(100));
        assertEquals("SW1", LicenseGrayUpdateStatusUtil.getTid());
    }

    @Test
    void terminateMovesOnlyEnabledFeatures() {
        sql("insert into t_lic_grayfeature (fid, fstatus) values (1, '10'), (2, '3'), (3, '10')");
        // Only rows with status 10 move to 11; status 3 is left as it was.
        LicenseGrayUpdateStatusUtil.terminateGrayFeature();
        assertEquals(2L, (Long) one("select count(*) from t_lic_grayfeature where fstatus = '11'"));
        assertEquals("3", one("select fstatus from t_lic_grayfeature where fid = 2"));
    }

    @Test
    void productCodeFollowsTheModeAndLeadsTheApplyUrl() {
        System.setProperty("POUrl", "http://po.example.test");
        // The default product code is cosmic, and mode 2 or 4 gives galaxy. The key
        // t1_po.server.url.applygraylic is prefixed by tenant t1 from useAccount, and its value
        // replaces POUrl plus /grayscale; the productCode query is still appended.
        assertEquals("http://po.example.test/grayscale?productCode=cosmic", LicensePoApiUtil.getApplyGrayLicUrl());
        for (String mode : new String[]{"2", "4"}) {
            System.setProperty("license.modetype", mode);
            assertEquals("galaxy", LicenseGrayUpdateStatusUtil.getProductCode());
        }
        System.setProperty("t1_po.server.url.applygraylic", "http://tenant-po.example.test/apply");
        assertEquals("http://tenant-po.example.test/apply?productCode=galaxy", LicensePoApiUtil.getApplyGrayLicUrl());
    }
}
