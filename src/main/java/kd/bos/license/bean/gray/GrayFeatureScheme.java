/*
 * One gray-feature scheme as stored in t_lic_grayfeaturescheme: id, feature number, the minimum
 * version it needs, name, introduction and detail URL. The id stays null until setId is called.
 */
package kd.bos.license.bean.gray;

import java.io.Serializable;

/**
 * 灰度功能方案
 */
public class GrayFeatureScheme implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;

	// 特性编码
	private String number;

	// 最低版本
	private String minVersion;

	private String name;

	// 特性介绍
	private String introduction;

	// 详情地址
	private String detailUrl;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getMinVersion() {
		return minVersion;
	}

	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}
}
