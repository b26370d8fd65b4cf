/*
 * These tests check the runtime local caches. Entries are kept per account, so switching the
 * context to another account hides them. Setting a null version keeps the old one, and clear
 * empties both value and version. Group runtimes are widened to whole days, and putting them drops
 * the IGA detail. The product version is read from the product map entry keyed "version".
 */
package kd.bos.license.LocalCache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.license.LicenseTestBase;
import kd.bos.license.api.bean.LicenseGroup4IGA;
import kd.bos.license.bean.LicEnvironmentalInfo;
import kd.bos.license.bean.LicGroupRuntime;
import kd.bos.license.bean.LicModuleRuntime;
import kd.bos.license.bean.LicProductRuntime;

class LocalCacheTest extends LicenseTestBase {

    @Test
    void eachAccountSeesOnlyItsOwnEntries() {
        Map<String, LicModuleRuntime> modules = Collections.singletonMap("FI", new LicModuleRuntime("FI", null));
        LicModuleRuntimeLocalCache.putAllLicenseModuleRunTimeInfo(modules);
        LicModuleRuntimeLocalCache.setVersion("v1");
        LicEnvironLocalCache.setLicEnvironmentalInfo(new LicEnvironmentalInfo());
        LicEnvironLocalCache.setVersion("e1");

        // Account acc2 is in the same tenant t1, yet it sees neither the module map nor the
        // environment version that acc1 stored.
        useAccount("acc2");
        assertNull(LicModuleRuntimeLocalCache.getAllLicModuleRunTimeInfo());
        assertNull(LicEnvironLocalCache.getVersion());
        useAccount("acc1");
        // The cache hands back the same map instance that was put, not a copy.
        assertSame(modules, LicModuleRuntimeLocalCache.getAllLicModuleRunTimeInfo());
        // A null version does not overwrite the stored one, so "v1" remains.
        LicModuleRuntimeLocalCache.setVersion(null);
        assertEquals("v1", LicModuleRuntimeLocalCache.getVersion());

        LicEnvironLocalCache.clear();
        assertNull(LicEnvironLocalCache.getVersion());
        assertNull(LicEnvironLocalCache.getLicEnvironmentalInfo());
    }

    @Test
    void newGroupRuntimeDropsTheIgaDetailAndSpansWholeDays() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // The begin time 13:45 on 2 January becomes 00:00:00.000, and the end time 08:00 on 4
        // March becomes 23:59:59.999. These are the same bounds LicenseUtil.getDateStartTime and
        // getDateEndTime give, and null dates stay null.
        LicGroupRuntime runtime = new LicGroupRuntime(5L, "G5", 10, null, format.parse("2026-01-02 13:45:00.000"),
                format.parse("2026-03-04 08:00:00.000"));
        assertEquals(format.parse("2026-01-02 00:00:00.000"), runtime.getLicBeginDate());
        assertEquals(format.parse("2026-03-04 23:59:59.999"), runtime.getLicEndDate());
        assertNull(new LicGroupRuntime(5L, "G5", 10, null, null, null).getLicEndDate());

        // The detail is set first and then cleared by the put on the next line, so the order of
        // these two calls decides whether the detail survives.
        LicGroupRuntimeLocalCache.setLicGroupDetail(Collections.singletonMap("5", new LicenseGroup4IGA()));
        LicGroupRuntimeLocalCache.putAllLicenseGroupRunTimeInfo(Collections.singletonMap("5", runtime));
        assertNull(LicGroupRuntimeLocalCache.getLicGroupDetail());
        assertSame(runtime, LicGroupRuntimeLocalCache.getAllLicGroupRunTimeInfo().get("5"));
    }

    @Test
    void productVersionIsTheVersionEntryOfTheProductMap() {
        Map<String, LicProductRuntime> products = new HashMap<>();
        // With only P1 in the map there is no version. Adding the "version" entry to the same map
        // after it was cached changes the reported version, because the cache holds that map
        // itself.
        products.put("P1", new LicProductRuntime());
        LicProductRuntimeLocalCache.setLicProductRuntimeInfos(products);
        assertNull(LicProductRuntimeLocalCache.getLicProductRuntimeVersion());
        products.put("version", new LicProductRuntime("20261216"));
        assertEquals("20261216", LicProductRuntimeLocalCache.getLicProductRuntimeVersion());
        // clear drops the install code as well as the runtime map.
        LicProductRuntimeLocalCache.setLicProductInstCode("inst-1");
        LicProductRuntimeLocalCache.clear();
        assertNull(LicProductRuntimeLocalCache.getLicProductInstCode());
    }
}
