/*
 * One row of t_lic_userbitmapindex: a user id, that user's bitmap index and its ciphertext. All
 * three are set once, through the constructor.
 */
package kd.bos.license.bean;

import java.io.Serializable;

/**
 * 用户位图索引
 */
public class UserIndex implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long userId;

	// 位图索引
	private Integer index;

	// 密文
	private String ciphertext;

	public UserIndex(Long userId, Integer index, String ciphertext) {
		this.userId = userId;
		this.index = index;
		this.ciphertext = ciphertext;
	}

	public Long getUserId() {
		return userId;
	}

	public Integer getIndex() {
		return index;
	}
}
