/*
 * Holds one version string together with a locale-aware module name for that version, the module
 * counterpart of GroupVersionInfo. Both values are set once, through the constructor.
 */
package kd.bos.license.bean;

import java.io.Serializable;

import kd.bos.dataentity.entity.ILocaleString;

/**
 * 许可模块与版本信息
 */
public class ModuleVersionInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String version; // 版本

	private ILocaleString name_version;

	public String getVersion() {
		return version;
	}

	public ILocaleString getName_version() {
		return name_version;
	}

	public ModuleVersionInfo(ILocaleString name_version, String version) {
		super();
		this.name_version = name_version;
		this.version = version;
	}

}
