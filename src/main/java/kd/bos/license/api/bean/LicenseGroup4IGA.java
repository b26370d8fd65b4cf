/*
 * Group detail handed to the IGA interface, kept as a value of LicGroupRuntimeLocalCache's detail
 * map.
 */
package kd.bos.license.api.bean;

import java.io.Serializable;

/**
 * IGA 接口使用的许可分组明细
 */
public class LicenseGroup4IGA implements Serializable {
	private static final long serialVersionUID = 1L;
}
