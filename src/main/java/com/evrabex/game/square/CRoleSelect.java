package com.evrabex.game.square;

/**
 * The player a gift is bought for: the role chosen as receiver in the store's pay box.
 */
public class CRoleSelect {

	public int selectId;
	public String selectName;

	public CRoleSelect(int selectId, String selectName) {
		this.selectId = selectId;
		this.selectName = selectName;
	}
}
