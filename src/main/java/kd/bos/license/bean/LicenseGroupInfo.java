/*
 * Serializable description of one license group: id, code, locale name, description, group type,
 * ISV product code and per-version entries. The constructor rejects a blank id or code and turns a
 * null version list into an empty one. After construction only the name, the description and the
 * version list can change.
 */
package kd.bos.license.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;

public class LicenseGroupInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	private String number;// 许可组编码

	private ILocaleString name;// 许可组名称

	private String groupdes;// 许可组描述
	
	private LicenseGroupType type; // 许可组类别

	private String isvprodnumber;// ISV产品编码

	private List<GroupVersionInfo> groupVersionInfos;

	// 构造该类时，id,number 不能为空。
	public LicenseGroupInfo(String id, String number, ILocaleString name, String groupdes, LicenseGroupType type, String isvprodnumber,
			List<GroupVersionInfo> groupVersionInfos) {
		// The id is checked before the number, so when both are blank the failure comes from the
		// id check. Either way a KDException with BosErrorCode.nullError is thrown and no object
		// is created.
		this.id = checkNotBlank(id);
		this.number = checkNotBlank(number);
		this.name = name;
		this.groupdes = groupdes;
		this.type = type;
		this.isvprodnumber = isvprodnumber;
		this.groupVersionInfos = nullToEmpty(groupVersionInfos);
	}
	
	/**
	 * Returns its argument unchanged so it can wrap each assignment; StringUtils.isBlank makes
	 * null and blank strings both fail.
	 */
	private String checkNotBlank(String s) {
		if(StringUtils.isBlank(s)) {
			throw new KDException(BosErrorCode.nullError,
					new Object[]{"This is not error.LicenseGroupInfo Constructor is not allow null or blank."});
		}
		return s;
	}
	
	/**
	 * A null list becomes the immutable Collections.emptyList(), so a caller cannot add to the
	 * list it reads back in that case. A non-null list is kept by reference.
	 */
	private List<GroupVersionInfo> nullToEmpty(List<GroupVersionInfo> list) {
		if(null == list) {
			return Collections.emptyList();
		}
		return list;
	}

	public void setName(ILocaleString name) {
		this.name = name;
	}

	public void setGroupdes(String groupdes) {
		this.groupdes = groupdes;
	}

	public String getId() {
		return id;
	}

	public String getNumber() {
		return number;
	}

	public ILocaleString getName() {
		return name;
	}

	public String getGroupdes() {
		return groupdes;
	}

	public LicenseGroupType getType() {
		return type;
	}

	public String getIsvprodnumber() {
		return isvprodnumber;
	}

	public List<GroupVersionInfo> getGroupVersionInfos() {
		return groupVersionInfos;
	}
	
	/**
	 * Applies the same null-to-empty rule as the constructor, so getGroupVersionInfos never
	 * returns null.
	 */
	public void setGroupVersionInfos(List<GroupVersionInfo> groupVersionInfos) {
		this.groupVersionInfos = nullToEmpty(groupVersionInfos);		
	}
}
