/*
 * Holds fixed event code strings for operation events; the comments tie them to handshake inquiry,
 * contact-info update and stop.
 */
package kd.bos.license.constant;

public class OperationEventCode {
    /**
     * 握手征询 provider
     */
    public static final String HANDSHAKE = "FB-20251208-0026";
    /**
     * 联系方式/绑定信息更新 provider
     */
    public static final String HANDSHAKE_UPDATE = "FB-20251208-0027";
    /**
     * 企业注销停用 provider
     */
    public static final String HANDSHAKE_STOP = "FB-20251208-0028";
}
