/*
 * One entry in a license synchronization record. It holds the user, phone and email strings,
 * whether the step succeeded and why, the operation, a description, a log type and the id of the
 * sync task it belongs to. It is a plain serializable bean filled either by the nine-argument
 * constructor or by setters.
 */
package kd.bos.license.bean;

import java.io.Serializable;

/**
 * 许可同步明细记录。
 * 
 */
public class LicenseSyncDetailLog implements Serializable {

	private static final long serialVersionUID = -3495242859495150423L;
	
	public static final String REDUCETOTAL = "reduceTotal";
	public static final String REDUCEGROUP = "reduceGroup";

	private String user;
	
	private String phone;
	
	private String email;
	
	/**
	 * Defaults to false when the no-argument constructor is used, so an entry reads as failed
	 * until setSuccess(true) is called.
	 */
	private boolean success;
	
	private String reason;
	
	// 操作类型
	private String operation;
	
	// 操作信息
	private String description;
	
	// 日志类型
	private String logType;
	
	// 所属同步任务
	private String taskId;
	
	/**
	 * The parameter order differs from the field order: logType comes before description. Both are
	 * Strings, so swapping them compiles without any warning.
	 */
	public LicenseSyncDetailLog(String user, String phone, String email, boolean success, String reason,
			String operation, String logType, String description, String taskId) {
		super();
		this.user = user;
		this.phone = phone;
		this.email = email;
		this.success = success;
		this.reason = reason;
		this.operation = operation;
		this.logType = logType;
		this.description = description;
		this.taskId = taskId;
	}
	
	/**
	 * Leaves every String null and success false until the setters run.
	 */
	public LicenseSyncDetailLog() {
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
