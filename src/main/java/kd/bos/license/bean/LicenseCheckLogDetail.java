/*
 * One message-and-level pair inside a license check log. Equality is defined so that a set keeps
 * at most one detail per non-blank message text.
 */
package kd.bos.license.bean;

import java.io.Serializable;

import kd.bos.dataentity.utils.StringUtils;

public class LicenseCheckLogDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	public LicenseCheckLogDetail(String message, String level) {
		this.message = message;
		this.level = level;
	}

	private String message;
	
	private String level;
	
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * If the message is blank, the hash is 0. Otherwise it is the hash of the upper-cased message,
	 * so "Err" and "ERR" share a hash while equals still tells them apart, and the level never
	 * changes the value.
	 */
	@Override
	public int hashCode() {
		if (StringUtils.isBlank(message)) {
			return 0;
		}
		return message.toUpperCase().hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		// The type check comes first, so null and other types return false before the identity
		// test.
		if(!(obj instanceof LicenseCheckLogDetail)) {
			return false;
		}
		if(this == obj) {
			return true;
		}
		// Only the message is compared, case-sensitively, and the level is ignored. For example,
		// ("disk full","WARN") equals ("disk full","ERROR"). Two distinct details with blank
		// messages are never equal, so each is kept in a set.
		LicenseCheckLogDetail detail = (LicenseCheckLogDetail) obj;
		// 消息相同才为true
		if (StringUtils.isBlank(this.message) || StringUtils.isBlank(detail.getMessage())) {
			return false;
		}
		if (this.message.equals(detail.getMessage())) {
			return true;
		}
		return false;
	}

}
