/*
 * Group category whose two constants map to the database strings "1" and "2" through getDBValue.
 */
package kd.bos.license.bean;

/**
 * 严格保证枚举值与DBValue字符串值一致。
 *
 */
public enum LicenseGroupType {
	REUSER("1"), FEATURE("2");

	private final String dbValue;

	private LicenseGroupType(String DBValue) {
		this.dbValue = DBValue;
	}

	public String getDBValue() {
		return this.dbValue;
	}
}
