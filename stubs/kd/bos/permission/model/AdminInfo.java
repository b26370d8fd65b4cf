/*
 * Stand-in for the host platform's administrator record: the user and the kind of administrator.
 */
package kd.bos.permission.model;

public class AdminInfo {
    private final long userid;
    private final AdminType adminType;

    public AdminInfo(long userid, AdminType adminType) {
        this.userid = userid;
        this.adminType = adminType;
    }

    public long getUserid() {
        return userid;
    }

    public AdminType getAdminType() {
        return adminType;
    }
}
