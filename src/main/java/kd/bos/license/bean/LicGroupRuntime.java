/*
 * Runtime state of one license group: its id and code, a total count, the purchased date ranges,
 * the group's validity window and a stop flag. The two full constructors treat dates differently.
 * The seven-argument one stores the dates and the stop flag exactly as passed. The six-argument
 * one passes the dates through LicenseUtil helpers and leaves stop at false. Setters always store
 * values as given, with no date adjustment.
 */
package kd.bos.license.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.license.util.LicenseUtil;

/**
 * 许可组的运行期信息。
 *
 */
public class LicGroupRuntime implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 许可中的组标识id
	 */
	private Long groupId;

	/**
	 * 许可中的组代码
	 */
	private String groupNumber;

	/**
	 * 组的总数
	 */
	private int totalNumber = 0;

	/**
	 * 该组下采购的功能的授权时间段
	 */
	private List<RangeDate> rangeDateList = new ArrayList<RangeDate>(1);

	/**
	 * 组的许可生效日期
	 */
	private Date licBeginDate;

	/**
	 * 组的许可失效日期
	 */
	private Date licEndDate;

	/**
	 * 表示该组是否可用。<br/>
	 * true: 表示组中所有模块禁止使用。<br/>
	 * false: 表示组中所有模块可以使用。<br/>
	 */
	private boolean stop = false;

	public LicGroupRuntime() {

	}

	/**
	 * Both dates are stored exactly as passed, so any day-boundary adjustment is up to the caller.
	 */
	public LicGroupRuntime(Long groupId, String groupNumber, int totalNumber, List<RangeDate> rangeDateList,
			Date licBeginDate, Date licEndDate, boolean stop) {
		this.groupId = groupId;
		this.groupNumber = groupNumber;
		this.totalNumber = totalNumber;
		// The caller's list replaces the default one-slot list by reference, so later changes to
		// that list show through here; a null argument leaves the field null.
		this.rangeDateList = rangeDateList;
		this.licBeginDate = licBeginDate;
		this.licEndDate = licEndDate;
		this.stop = stop;
	}

	public LicGroupRuntime(Long groupId, String groupNumber, int totalNumber, List<RangeDate> rangeDateList,
			Date licBeginDate, Date licEndDate) {
		this.groupId = groupId;
		this.groupNumber = groupNumber;
		this.totalNumber = totalNumber;
		this.rangeDateList = rangeDateList;
		// Unlike the seven-argument constructor, the begin date goes through
		// LicenseUtil.getDateStartTime and the end date through getDateEndTime; stop keeps its
		// default false.
		this.licBeginDate = LicenseUtil.getDateStartTime(licBeginDate);
		this.licEndDate = LicenseUtil.getDateEndTime(licEndDate);
	}

	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(String groupNumber) {
		this.groupNumber = groupNumber;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

	public List<RangeDate> getRangeDateList() {
		return rangeDateList;
	}

	public void setRangeDateList(List<RangeDate> rangeDateList) {
		this.rangeDateList = rangeDateList;
	}

	public Date getLicBeginDate() {
		return licBeginDate;
	}

	/**
	 * Stores the date as given, without the LicenseUtil adjustment the six-argument constructor
	 * applies.
	 */
	public void setLicBeginDate(Date licBeginDate) {
		this.licBeginDate = licBeginDate;
	}

	public Date getLicEndDate() {
		return licEndDate;
	}

	public void setLicEndDate(Date licEndDate) {
		this.licEndDate = licEndDate;
	}
}
