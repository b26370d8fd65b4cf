/*
 * Records one license check: who ran it, when, under which trace, for which business app and
 * object, plus an optional cancel note. It also keeps an ordered set of detail messages. addLog
 * wraps each message and level in LicenseCheckLogDetail and adds it to a LinkedHashSet, so the
 * detail class's equality decides which entries survive.
 */
package kd.bos.license.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import kd.bos.context.RequestContext;

public class LicenseCheckLog implements Serializable {
	private static final long serialVersionUID = 1L;
	// 主键
	private Long id;
	
	// 业务方应用id
	private String bizAppId;
	
	// 业务方对象id
	private String bizObjId;

	// 检查人id
	private Long checkUserID;

	// 检查时间
	private Date checkTime;

	// 链路id
	private String traceID;
	
	// 取消网控备注信息
	private String cancelMessage;
	
	/**
	 * A detail whose non-blank message equals one already present is dropped whatever its level,
	 * and the first occurrence keeps its place. Adding ("x","INFO") then ("x","WARN") leaves one
	 * entry, the INFO one.
	 */
	public void addLog(String logMessage, String logLevel) {
		logs.add(new LicenseCheckLogDetail(logMessage, logLevel));
	}

	/**
	 * LinkedHashSet keeps insertion order, so details read back in the order they were first
	 * added.
	 */
	private Set<LicenseCheckLogDetail> logs = new LinkedHashSet<>();

	/**
	 * Takes the user id and trace id from RequestContext.get() and stamps the current time. It
	 * therefore relies on a request context being available; the three-argument constructor avoids
	 * that dependency.
	 */
	public LicenseCheckLog() {
		checkUserID = RequestContext.get().getCurrUserId();
		checkTime = new Date();
		traceID = RequestContext.get().getTraceId();
	}

	public LicenseCheckLog(Long checkUserID, Date checkTime, String traceID) {
		this.checkUserID = checkUserID;
		this.checkTime = checkTime;
		this.traceID = traceID;
	}

	public Long getCheckUserID() {
		return checkUserID;
	}

	public void setCheckUserID(Long checkUserID) {
		this.checkUserID = checkUserID;
	}

	public Date getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(Date checkTime) {
		this.checkTime = checkTime;
	}

	public String getTraceID() {
		return traceID;
	}

	public void setTraceID(String traceID) {
		this.traceID = traceID;
	}

	public String getBizAppId() {
		return bizAppId;
	}

	public void setBizAppId(String bizAppId) {
		this.bizAppId = bizAppId;
	}

	public String getBizObjId() {
		return bizObjId;
	}

	public void setBizObjId(String bizObjId) {
		this.bizObjId = bizObjId;
	}

	public Set<LicenseCheckLogDetail> getLogs() {
		return logs;
	}

	/**
	 * Replaces the set by reference; deduplication and ordering then depend on the kind of set
	 * passed in.
	 */
	public void setLogs(Set<LicenseCheckLogDetail> logs) {
		this.logs = logs;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCancelMessage() {
		return cancelMessage;
	}

	public void setCancelMessage(String cancelMessage) {
		this.cancelMessage = cancelMessage;
	}
}
