/*
 * Serializable bean describing a licensed product: identifiers, codes, license type, scene, tag,
 * names, expiry strings and a flag for activation-code login. The field version is set only by the
 * one-argument constructor or setVersion. The other fields come from the fourteen-argument
 * constructor or from setters. The multilingual name map is the one field with a rule: both the
 * full constructor and setProductName turn null into an empty map and otherwise copy the argument.
 * The no-argument and version constructors leave that map null.
 */
package kd.bos.license.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 *  产品属性、产品线属性、发布属性。 
 */
public class LicProductRuntime implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 版本。
	 */
	private String version = null;

	/**
	 * 产品ID
	 */
	private String productId;

	/**
	 * 软件代码
	 */
	private String softwareCode;

	/**
	 * 产品版本
	 */
	private String productVersion;

	/**
	 * 产品Id。
	 */
	private String prodId;

	/**
	 * 产品实例码。
	 */
	private String productInstCode;

	/**
	 * 许可类型。
	 */
	private String type;

	/**
	 * 产品名称（多语言）。
	 */
	private Map<String, String> productName;

	/**
	 * 场景类型。
	 */
	private String sceneType;
	
	// 产品标签
	private String productTag;
	
	//软件名称
	private String softwareName;
	
	//产品属性编码
	private String productNo;
	
	// 授权时间
	private String expdate;
	
	// 授权时间描述
	private String expdateDes;
	
	// 是否验证激活码登录
	private boolean validateCodeLogin;
	
	public LicProductRuntime() {

	}

	public LicProductRuntime(String version) {
		this.version = version;
	}

	/**
	 * Fourteen mostly String parameters in a fixed order; two swapped Strings still compile, so
	 * callers must follow the declared order exactly.
	 */
	public LicProductRuntime(String productId, String softwareCode, String productVersion, String prodId,
			String productInstCode, String type, Map<String, String> productName, 
			String sceneType,String productTag,String softwareName,String productNo,String expdate,String expdateDes,boolean validateCodeLogin) {
		this.productId = productId;
		this.softwareCode = softwareCode;
		this.productVersion = productVersion;
		this.prodId = prodId;
		this.productInstCode = productInstCode;
		this.type = type;
		// A null name map becomes a new empty HashMap; any other map is copied into a new HashMap,
		// so later edits to the caller's map do not reach this object.
		if (null == productName) {
			this.productName = new HashMap<>(0);
		} else {
			this.productName = new HashMap<>(productName);
		}
		this.sceneType = sceneType;
		this.productTag = productTag;
		this.softwareName = softwareName;
		this.productNo = productNo;
		this.expdate = expdate;
		this.expdateDes = expdateDes;
		this.validateCodeLogin = validateCodeLogin;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getSoftwareCode() {
		return softwareCode;
	}

	public void setSoftwareCode(String softwareCode) {
		this.softwareCode = softwareCode;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProductInstCode() {
		return productInstCode;
	}

	public void setProductInstCode(String productInstCode) {
		this.productInstCode = productInstCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns the stored map itself rather than a copy, so a caller's edits change this object. It
	 * is null if the object came from the no-argument or version constructor and setProductName
	 * was never called.
	 */
	public Map<String, String> getProductName() {
		return productName;
	}

	/**
	 * Uses the same rule as the full constructor: null becomes an empty map, otherwise a copy is
	 * taken.
	 */
	public void setProductName(Map<String, String> productName) {
		if (null == productName) {
			this.productName = new HashMap<>(0);
		} else {
			this.productName = new HashMap<>(productName);
		}
	}

	public String getSceneType() {
		return sceneType;
	}

	public void setSceneType(String sceneType) {
		this.sceneType = sceneType;
	}

	public String getProductTag() {
		return productTag;
	}

	public void setProductTag(String productTag) {
		this.productTag = productTag;
	}

	public String getSoftwareName() {
		return softwareName;
	}

	public void setSoftwareName(String softwareName) {
		this.softwareName = softwareName;
	}

	public String getProductNo() {
		return productNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public String getExpdate() {
		return expdate;
	}

	public void setExpdate(String expdate) {
		this.expdate = expdate;
	}

	public String getExpdateDes() {
		return expdateDes;
	}

	public void setExpdateDes(String expdateDes) {
		this.expdateDes = expdateDes;
	}
	
	/**
	 * False unless set through the full constructor or the setter.
	 */
	public boolean isValidateCodeLogin() {
		return validateCodeLogin;
	}

	public void setValidateCodeLogin(boolean validateCodeLogin) {
		this.validateCodeLogin = validateCodeLogin;
	}
}
