/*
 * Lists license application states, each with a numeric string code. toString returns that code,
 * so printing Success gives "10", not its name.
 */
package kd.bos.license.constant;

/**
 * license申请status
 */
public enum GrayLicApplyStatusEnum {
    NotApply("0"),//未申请
    Applying("1"),//申请中
    ToUpdateGrayLic("2"),//待更新
    Fail("3"),//申请失败
    Success("10"),//申请成功
    Suspend("11");//已停用


    private String status;

    GrayLicApplyStatusEnum(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return this.status;
    }
}
