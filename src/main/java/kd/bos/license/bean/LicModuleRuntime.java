/*
 * Runtime state of one license module: its number, its authorized date ranges and a stop flag,
 * where true marks the module unusable. It is a plain serializable bean; the two-argument
 * constructor leaves stop at its default false.
 */
package kd.bos.license.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 许可模块的运行期信息。
 *
 */
public class LicModuleRuntime implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 许可中的模块号码
	 */
	private String moduleNumber;

	/**
	 * 授权时间段
	 */
	private List<RangeDate> rangeDates = new ArrayList<>(1);

	/**
	 * 标记模块是否可用，true为不可用，false为可用,默认可用
	 */
	private boolean stop = false;

	public LicModuleRuntime() {

	}

	public LicModuleRuntime(String moduleNumber, List<RangeDate> rangeDates, boolean stop) {
		this.moduleNumber = moduleNumber;
		// Keeps the caller's list by reference in place of the default empty list, so edits made
		// through either reference are shared; a null argument is stored as null.
		this.rangeDates = rangeDates;
		this.stop = stop;
	}

	public LicModuleRuntime(String moduleNumber, List<RangeDate> rangeDates) {
		this.moduleNumber = moduleNumber;
		this.rangeDates = rangeDates;
	}

	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public String getModuleNumber() {
		return moduleNumber;
	}

	public void setModuleNumber(String moduleNumber) {
		this.moduleNumber = moduleNumber;
	}

	public List<RangeDate> getRangeDates() {
		return rangeDates;
	}

	public void setRangeDates(List<RangeDate> rangeDates) {
		this.rangeDates = rangeDates;
	}
}
