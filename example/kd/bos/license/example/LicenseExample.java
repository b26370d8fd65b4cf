/*
 * Shows how a host calls the library: it sets the request context, writes a few license rows into
 * the shipped schema, then prints the licence groups, the module names and the licences that
 * expire within 30 days.
 */
package kd.bos.license.example;

import java.sql.Timestamp;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.license.util.LicenseExpireUtil;
import kd.bos.license.util.LicenseGroupUtil;
import kd.bos.license.util.LicenseModuleUtil;

public class LicenseExample {

    public static void main(String[] args) {
        RequestContext context = new RequestContext();
        context.setTenantId("demo");
        context.setAccountId("1001");
        context.setCurrUserId(1L);
        RequestContext.set(context);

        // an installed licence of version 8.0 that expires in 10 days
        Timestamp expDate = new Timestamp(System.currentTimeMillis() + 10L * 24 * 60 * 60 * 1000);
        DB.execute(DBRoute.base, "insert into t_lic_isvprod (fid, fprodnumber, fprodname, fisvnumber) values (?,?,?,?)",
                new Object[]{"P1", "demo_prod", "Demo Suite", "demo_isv"});
        DB.execute(DBRoute.base, "insert into t_lic_license (fid, fproductid, fproductversion, fprodid, fexpdate) values (?,?,?,?,?)",
                new Object[]{1L, "demo-product-1", "8.0", "P1", expDate});
        // two licence groups with names, and a module
        DB.execute(DBRoute.base, "insert into t_lic_group (fid, fnumber, ftype) values (?,?,?)", new Object[]{900001L, "DEMO_USERS", "1"});
        DB.execute(DBRoute.base, "insert into t_lic_group_l (fid, flocaleid, fname) values (?,?,?)", new Object[]{900001L, "zh_CN", "Demo users"});
        DB.execute(DBRoute.base, "insert into t_lic_group (fid, fnumber, ftype) values (?,?,?)", new Object[]{900002L, "DEMO_REPORTS", "2"});
        DB.execute(DBRoute.base, "insert into t_lic_group_l (fid, flocaleid, fname) values (?,?,?)", new Object[]{900002L, "zh_CN", "Demo reports"});
        DB.execute(DBRoute.base, "insert into t_lic_module (fid, fnumber) values (?,?)", new Object[]{"M1", "DEMO_MODULE"});
        DB.execute(DBRoute.base, "insert into t_lic_module_l (fid, flocaleid, fname) values (?,?,?)", new Object[]{"M1", "zh_CN", "Demo module"});

        System.out.println("Licence groups: " + LicenseGroupUtil.getLicenseGroup(null));
        System.out.println("Modules: " + LicenseModuleUtil.getAllLicenseModuleName());
        System.out.println("Expiring within 30 days: " + LicenseExpireUtil.getLicenseExpireDetail());
    }
}
