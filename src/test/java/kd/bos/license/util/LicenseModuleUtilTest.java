/*
 * Tests LicenseModuleUtil's two maps built from module rows. The first maps every module number to
 * its id. The second maps every module number to a display name, chosen as the version name
 * matching the installed licence version, else the plain locale name, else the number itself. The
 * helpers insert module rows and their linked version rows.
 */
package kd.bos.license.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.license.LicenseTestBase;

class LicenseModuleUtilTest extends LicenseTestBase {

    @Test
    void moduleNumbersMapToIdsAndToTheNameOfTheProductVersion() {
        license(1, "8.0", "P1", daysFromNow(100));
        module("M1", "FI", "Finance");
        module("M2", "HR", "People");
        module("M3", "BARE", null);
        version("M1", "E1", "8.0", "Finance 8");
        version("M2", "E2", "7.0", "People 7");

        Map<String, String> ids = new HashMap<>();
        ids.put("FI", "M1");
        ids.put("HR", "M2");
        ids.put("BARE", "M3");
        // Every module appears in the id map, including BARE, which has no name row.
        assertEquals(ids, LicenseModuleUtil.getAllLicenseModuleNumToId());

        Map<String, String> names = new HashMap<>();
        names.put("FI", "Finance 8");
        names.put("HR", "People");
        names.put("BARE", "BARE");
        // FI has an 8.0 version row matching the installed 8.0 licence, so it shows "Finance 8".
        // HR has only a 7.0 row and keeps its plain name. BARE has no name at all and falls back
        // to its number.
        assertEquals(names, LicenseModuleUtil.getAllLicenseModuleName());
    }

    @Test
    void withoutAnInstalledLicenceVersionEightNamesApply() {
        // No licence row exists here, yet the 8.0 version name is still chosen.
        module("M1", "FI", "Finance");
        version("M1", "E1", "8.0", "Finance 8");
        assertEquals("Finance 8", LicenseModuleUtil.getAllLicenseModuleName().get("FI"));
    }

    private static void module(String id, String number, String name) {
        sql("insert into t_lic_module (fid, fnumber) values (?,?)", id, number);
        // A null name inserts the module without any locale name row.
        if (name != null) {
            sql("insert into t_lic_module_l (fid, flocaleid, fname) values (?,?,?)", id, "zh_CN", name);
        }
    }

    /**
     * The version row and its locale row are linked by entryId. The module is linked by id.
     */
    private static void version(String id, String entryId, String version, String name) {
        sql("insert into t_lic_module_version (fentryid, fid, fversion) values (?,?,?)", entryId, id, version);
        sql("insert into t_lic_module_version_l (fentryid, flocaleid, fnameversion) values (?,?,?)", entryId, "zh_CN", name);
    }
}
