/*
 * A license use record, published as a whole to the license log queue.
 */
package kd.bos.license.bean;

import java.io.Serializable;

/**
 * 许可使用记录。
 */
public class LicenseUseLog implements Serializable {
	private static final long serialVersionUID = 1L;
}
