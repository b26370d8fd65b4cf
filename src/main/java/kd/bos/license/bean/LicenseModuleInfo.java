/*
 * Serializable description of one license module: id, code, locale name, description and
 * per-version entries. It follows the same rules as LicenseGroupInfo. The constructor rejects a
 * blank id or number with KDException and stores an empty list when the version list is null.
 * Afterwards only the version list can be replaced.
 */
package kd.bos.license.bean;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDException;

public class LicenseModuleInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;

	private String number;// 许可模块编码

	private ILocaleString name;// 许可模块名称

	private String description;// 许可模块描述
	
	private List<ModuleVersionInfo> moduleVersionInfos;

	// 构造该类时，id,number 不能为空。
	public LicenseModuleInfo(String id, String number, ILocaleString name, String description,
			List<ModuleVersionInfo> moduleVersionInfos) {
		// The id is checked first, then the number, before any other field is assigned, so a
		// failure throws before the object is usable.
		this.id = checkNotBlank(id);
		this.number = checkNotBlank(number);
		this.name = name;
		this.description = description;
		this.moduleVersionInfos = nullToEmpty(moduleVersionInfos);
	}
	
	private String checkNotBlank(String s) {
		if(StringUtils.isBlank(s)) {
			throw new KDException(BosErrorCode.nullError,
					new Object[]{"This is not error.LicenseGroupInfo Constructor is not allow null or blank."});
		}
		return s;
	}
	
	/**
	 * A null list becomes an immutable empty list, so adding to the list read back in that case
	 * fails. Any other list is kept by reference, so the caller's later edits show through.
	 */
	private List<ModuleVersionInfo> nullToEmpty(List<ModuleVersionInfo> list) {
		if(null == list) {
			return Collections.emptyList();
		}
		return list;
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

	public String getDescription() {
		return description;
	}

	public List<ModuleVersionInfo> getModuleVersionInfos() {
		return moduleVersionInfos;
	}

	/**
	 * Applies the same null-to-empty rule, so getModuleVersionInfos never returns null.
	 */
	public void setModuleVersionInfos(List<ModuleVersionInfo> moduleVersionInfos) {
		this.moduleVersionInfos = nullToEmpty(moduleVersionInfos);
	}
}
