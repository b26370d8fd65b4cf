/*
 * Sets up what the host does before each test: a request context, empty tables and empty local
 * caches, and no license settings left over from another test.
 */
package kd.bos.license;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.license.LocalCache.GrayFeatureLocalCache;
import kd.bos.license.LocalCache.LicenseGroupLocalCache;
import kd.bos.license.LocalCache.LicenseModuleLocalCache;
import kd.bos.license.LocalCache.UserIndexLocalCache;

/**
 * Every test class extends this base, so each test starts with account acc1 of tenant t1, empty
 * tables and empty local caches.
 */
public abstract class LicenseTestBase {
    /**
     * Milliseconds in one day. It is a long, so days * DAY in daysFromNow is long arithmetic: 31
     * days is 2,678,400,000 ms, which is more than an int can hold.
     */
    protected static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * These are the system properties the tests set. LicenseUtil reads properties on every call,
     * so a value such as license.modetype would leak into the next test unless it is cleared after
     * each one.
     */
    private static final String[] SETTINGS = {"license.highavailability", "license.autoupdate", "license.modetype",
            "POUrl", "mc.server.url", "mc_license_public_k", "t1_po.server.url.applygraylic", "t1_devops.server.url"};

    @BeforeEach
    void setUpHost() {
        useAccount("acc1");
        List<String> tables = DB.query(DBRoute.base,
                "select table_name from information_schema.tables where table_schema = 'PUBLIC'", rs -> {
                    List<String> names = new java.util.ArrayList<>();
                    while (rs.next()) {
                        names.add(rs.getString(1));
                    }
                    return names;
                });
        tables.forEach(table -> DB.execute(DBRoute.base, "delete from " + table));
        LicenseGroupLocalCache.clear();
        LicenseModuleLocalCache.clear();
        GrayFeatureLocalCache.clear();
        UserIndexLocalCache.clear();
    }

    @AfterEach
    void clearSettings() {
        for (String key : SETTINGS) {
            System.clearProperty(key);
        }
    }

    /**
     * Each call replaces the context with a new one for tenant t1, user 7, a fixed trace id and
     * client path, and the given account. Calling it again switches which account's cache entries
     * are visible.
     */
    protected static void useAccount(String accountId) {
        RequestContext context = new RequestContext();
        context.setTenantId("t1");
        context.setAccountId(accountId);
        context.setCurrUserId(7L);
        context.setTraceId("trace-1");
        context.setClientFullContextPath("http://localhost:1/ierp");
        RequestContext.set(context);
    }

    protected static void sql(String sql, Object... params) {
        DB.execute(DBRoute.base, sql, params);
    }

    /**
     * Returns the first column of the first row, or null when no row matches. The cast is
     * unchecked, so the caller must expect the JDBC type; for example, count(*) is compared as a
     * Long.
     */
    protected static <T> T one(String sql, Object... params) {
        return DB.query(DBRoute.base, sql, params, rs -> rs.next() ? (T) rs.getObject(1) : null);
    }

    /**
     * Returns the last millisecond (23:59:59.999) of the day that lies the given number of days
     * away; a negative count gives a past day. Two calls on the same day give equal values, and
     * the fexpdate assertions depend on that.
     */
    protected static Timestamp daysFromNow(int days) {
        return new Timestamp(kd.bos.license.util.LicenseUtil.getDateEndTime(new java.util.Date(System.currentTimeMillis() + days * DAY)).getTime());
    }

    /** An installed licence row. */
    protected static void license(long id, String version, String prodId, Timestamp expDate) {
        // The product id and software code come from the id: license(1, ...) writes product-1 and
        // SW1. LicenseGrayTest reads SW1 back as the tenant id.
        sql("insert into t_lic_license (fid, fproductid, fproductversion, fprodid, fexpdate, fsoftwarecode) values (?,?,?,?,?,?)",
                id, "product-" + id, version, prodId, expDate, "SW" + id);
    }

    /** A licence group with a zh_CN name. */
    protected static void group(long id, String number, String type, String name) {
        sql("insert into t_lic_group (fid, fnumber, ftype) values (?,?,?)", id, number, type);
        sql("insert into t_lic_group_l (fid, flocaleid, fname) values (?,?,?)", id, "zh_CN", name);
    }

    /**
     * This is a minimal expiry entry in the shape getLicenseExpireDetail returns. Only expDate
     * varies, so tests can pass chosen dates straight to validateExpireNotice.
     */
    protected static Map<String, Object> entry(Timestamp expDate) {
        Map<String, Object> map = new java.util.HashMap<>();
        map.put("expDate", expDate);
        map.put("productId", "p");
        map.put("name", "n");
        return map;
    }
}
