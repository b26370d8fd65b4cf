/*
 * Mutable holder of three sets: group ids for the current version, group ids for the latest
 * version, and module codes. Each starts as an empty HashSet. Getters return the live sets, so
 * callers may add to them directly, and setters replace them by reference.
 */
package kd.bos.license.bean;

import java.util.HashSet;
import java.util.Set;

public class LicenseGroupCtrl {
	
	// 当前版本的组ID
	private Set<Long> curVersionGroups = new HashSet<>(2);
	
	// 最新版本的组ID
	private Set<Long> latestVersionGroups = new HashSet<>(2);
	
	// 模块集合
	private Set<String> modules = new HashSet<>(2);

	public Set<Long> getCurVersionGroups() {
		return curVersionGroups;
	}

	public void setCurVersionGroups(Set<Long> curVersionGroups) {
		this.curVersionGroups = curVersionGroups;
	}

	public Set<Long> getLatestVersionGroups() {
		return latestVersionGroups;
	}

	public void setLatestVersionGroups(Set<Long> latestVersionGroups) {
		this.latestVersionGroups = latestVersionGroups;
	}

	public Set<String> getModules() {
		return modules;
	}

	public void setModules(Set<String> modules) {
		this.modules = modules;
	}

}
