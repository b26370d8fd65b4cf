/*
 * One license synchronization record: its primary key and the detail entries written during the
 * sync. The detail list starts empty and is filled through getLogs().
 */
package kd.bos.license.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 许可同步记录。
 */
public class LicenseSyncLog implements Serializable {
	private static final long serialVersionUID = 1L;

	// 主键
	private Long pkId;

	// 同步明细
	private List<LicenseSyncDetailLog> logs = new ArrayList<>(16);

	public Long getPkId() {
		return pkId;
	}

	public void setPkId(Long pkId) {
		this.pkId = pkId;
	}

	public List<LicenseSyncDetailLog> getLogs() {
		return logs;
	}
}
