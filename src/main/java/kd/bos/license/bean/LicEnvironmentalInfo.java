/*
 * Serializable carrier for a licensed product's environment: whether the license is temporary,
 * whether a watermark shows, and scene, mode and deployment-status strings. It has no logic of its
 * own. Values arrive either all at once through the five-argument constructor or one at a time
 * through setters.
 */
package kd.bos.license.bean;

import java.io.Serializable;

/**
 * 许可集成产品的环境信息。
 *
 */
public class LicEnvironmentalInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// 是否临时授权
	private boolean temLic;
	
	// 是否显示水印
	private boolean showWaterMark;
	
	// 许可证环境类型
	private String sceneType;
	
	// 许可证版本类型
	private String modeType;
	
	// 部署状态
	private String deploymentStatus;
	
	/**
	 * Leaves both flags false and all three strings null, so readers must handle null until the
	 * setters have run.
	 */
	public LicEnvironmentalInfo() {
		super();
	}
	
	/**
	 * The parameters isTemLic and isShowWaterMark feed the fields temLic and showWaterMark. All
	 * three strings are stored as given, with no null or blank check.
	 */
	public LicEnvironmentalInfo(boolean isTemLic, boolean isShowWaterMark, String sceneType, String modeType,
			String deploymentStatus) {
		super();
		this.temLic = isTemLic;
		this.showWaterMark = isShowWaterMark;
		this.sceneType = sceneType;
		this.modeType = modeType;
		this.deploymentStatus = deploymentStatus;
	}

	public boolean isTemLic() {
		return temLic;
	}

	public void setTemLic(boolean temLic) {
		this.temLic = temLic;
	}

	public boolean isShowWaterMark() {
		return showWaterMark;
	}

	public void setShowWaterMark(boolean showWaterMark) {
		this.showWaterMark = showWaterMark;
	}

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}

	public String getModeType() {
		return modeType;
	}

	public void setModeType(String modeType) {
		this.modeType = modeType;
	}

	public String getDeploymentStatus() {
		return deploymentStatus;
	}

	public void setDeploymentStatus(String deploymentStatus) {
		this.deploymentStatus = deploymentStatus;
	}
}
