/*
 * Stand-in for the host platform's license service: the product version and product info come
 * from the installed licence rows in t_lic_license (the highest version wins, null when none is
 * installed); the mode type is the system property license.modetype (default 1).
 */
package kd.bos.servicehelper.license;

import java.util.HashMap;
import java.util.Map;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;

public class LicenseServiceHelper {
    public static final String MODE_TYPE_KEY = "license.modetype";

    public static String getProductVersion() {
        Map<String, Object> info = getProductInfo();
        return info == null ? null : (String) info.get("productVersion");
    }

    public static Map<String, Object> getProductInfo() {
        return DB.query(DBRoute.base, "select fproductid, fprodid, fsoftwarecode, fproductversion from t_lic_license order by fproductversion desc", resultSet -> {
            if (!resultSet.next()) {
                return null;
            }
            Map<String, Object> info = new HashMap<>(4);
            info.put("productId", resultSet.getString("fproductid"));
            info.put("prodId", resultSet.getString("fprodid"));
            info.put("softwareCode", resultSet.getString("fsoftwarecode"));
            info.put("productVersion", resultSet.getString("fproductversion"));
            return info;
        });
    }

    public static int getModeType() {
        return Integer.getInteger(MODE_TYPE_KEY, 1);
    }
}
