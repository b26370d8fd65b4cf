/*
 * Stand-in for the host platform's service registry. It serves PermissionService, whose top
 * administrators are the rows of the host table t_perm_topadmin.
 */
package kd.bos.service;

import java.util.ArrayList;
import java.util.List;

import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.permission.api.PermissionService;
import kd.bos.permission.model.AdminInfo;
import kd.bos.permission.model.AdminType;

public class ServiceFactory {
    private static final PermissionService PERMISSION_SERVICE = () -> DB.query(DBRoute.base,
            "select fuserid, fadmintype from t_perm_topadmin order by fuserid", resultSet -> {
                List<AdminInfo> admins = new ArrayList<>();
                while (resultSet.next()) {
                    admins.add(new AdminInfo(resultSet.getLong("fuserid"), AdminType.valueOf(resultSet.getString("fadmintype"))));
                }
                return admins;
            });

    /**
     * This stub serves only PermissionService and throws for any other type; the platform registry
     * serves many more.
     */
    public static <T> T getService(Class<T> type) {
        if (type == PermissionService.class) {
            return type.cast(PERMISSION_SERVICE);
        }
        throw new IllegalArgumentException("No stand-in service for " + type.getName());
    }
}
