/*
 * Holds one version string together with a locale-aware name and a locale-aware group description
 * for that version. The class is serializable and has only getters, so all three values are set
 * once, through the constructor.
 */
package kd.bos.license.bean;

import java.io.Serializable;

import kd.bos.dataentity.entity.ILocaleString;

/**
 * 许可组与版本信息
 */
public class GroupVersionInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String version; // 版本

	private ILocaleString name_version;

	private ILocaleString groupdes_version;

	public String getVersion() {
		return version;
	}

	public ILocaleString getName_version() {
		return name_version;
	}

	public ILocaleString getGroupdes_version() {
		return groupdes_version;
	}

	/**
	 * The version string comes last here, after the two locale texts, even though it is declared
	 * first among the fields.
	 */
	public GroupVersionInfo(ILocaleString name_version, ILocaleString groupdes_version, String version) {
		super();
		this.name_version = name_version;
		this.groupdes_version = groupdes_version;
		this.version = version;
	}

}
