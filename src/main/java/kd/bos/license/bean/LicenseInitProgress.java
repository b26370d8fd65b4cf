/*
 * Progress snapshot for license initialization: a numeric progress value and a text describing the
 * current task. Both are set through constructors or setters.
 */
package kd.bos.license.bean;

public class LicenseInitProgress {

private static final long serialVersionUID = 1L;
//当前进度
private int currentProgress;
//当前任务描述
private String currentTaskDes;

/**
 * Starts at progress 0 with an empty description, not null.
 */
public LicenseInitProgress() {
	this.currentProgress = 0;
	this.currentTaskDes = "";
}


public LicenseInitProgress(int currentProgress, String currentTaskDes) {
	super();
	this.currentProgress = currentProgress;
	this.currentTaskDes = currentTaskDes;
}


/**
 * Unlike the no-argument constructor, which sets an empty description, this one leaves the
 * description null.
 */
public LicenseInitProgress(int currentProgress) {
	super();
	this.currentProgress = currentProgress;
}


public int getCurrentProgress() {
	return currentProgress;
}

public void setCurrentProgress(int currentProgress) {
	this.currentProgress = currentProgress;
}

public String getCurrentTaskDes() {
	return currentTaskDes;
}

public void setCurrentTaskDes(String currentTaskDes) {
	this.currentTaskDes = currentTaskDes;
}
}
