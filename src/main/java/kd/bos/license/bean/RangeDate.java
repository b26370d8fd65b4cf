/*
 * One authorized date range of a license group or module: its begin date and its end date.
 */
package kd.bos.license.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 授权时间段
 */
public class RangeDate implements Serializable {
	private static final long serialVersionUID = 1L;

	// 开始日期
	private Date beginDate;

	// 结束日期
	private Date endDate;

	public RangeDate() {

	}

	public RangeDate(Date beginDate, Date endDate) {
		this.beginDate = beginDate;
		this.endDate = endDate;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
