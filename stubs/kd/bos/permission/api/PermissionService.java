/*
 * Stand-in for the host platform's permission service.
 */
package kd.bos.permission.api;

import java.util.List;

import kd.bos.permission.model.AdminInfo;

public interface PermissionService {
    List<AdminInfo> getTopAdminInfo();
}
