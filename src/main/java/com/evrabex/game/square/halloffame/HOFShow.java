package com.evrabex.game.square.halloffame;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.halloffame.RoleChallengeData;
import com.evrabex.data.halloffame.RoleRankingListData;
import com.evrabex.game.square.community.CRoleEActivity;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;

import javax.microedition.lcdui.Graphics;

/**
 * The content of the hall of fame for one list (curState 1 roles, 2 guilds, 4 heroes) sorted one
 * way (sortBy; 5 is the pet list): the ranking list on the right and, on the left, the figure of
 * the player (or pet) chosen in it. The figure's button opens the details of the row's player,
 * asked for when a pet shows, since the pet's figure asks for none.
 */
public class HOFShow extends Control implements IEventCallback {

	/** The sort that ranks pets, whose rows show the pet instead of the player. */
	private static final byte SORT_PET = 5;

	private byte sortBy;
	private byte curState;
	private HRlist hrList;
	private HRoleDetailShow detailShow;
	/** The player of the row whose pet shows, or 0. */
	private int petOwnerId;
	private boolean waitDetail;

	public HOFShow(byte sortBy, byte curState, Activity activity) {
		this.sortBy = sortBy;
		this.curState = curState;
		this.activity = activity;
		hrList = new HRlist(sortBy, curState, activity);
		hrList.setEventCallback(this);
	}

	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}

	/** Shows the figure of the row chosen in the list; guild rows have none. */
	private void showSelected() {
		if (detailShow != null) {
			detailShow.destroy();
			detailShow = null;
		}
		petOwnerId = 0;
		waitDetail = false;
		if (curState == 2 || hrList.getSelectIndex() == -1) {
			return;
		}
		if (curState == 4) {
			RoleChallengeData cData = hrList.getCRoleData();
			detailShow = new HRoleDetailShow(cData.id);
		} else {
			RoleRankingListData rData = hrList.getRoleData();
			if (sortBy == SORT_PET && rData.petId != 0) {
				detailShow = new HRoleDetailShow(rData.id, rData.petId);
				petOwnerId = rData.id;
			} else {
				detailShow = new HRoleDetailShow(rData.id);
			}
		}
		detailShow.setEventCallback(this);
	}

	@Override
	public void doing() {
		hrList.doing();
		if (detailShow != null) {
			detailShow.doing();
		}
		RoleHandler roleHandler = ConnPool.getRoleHandler();
		if (waitDetail && roleHandler.friendsDetailEnable) {
			roleHandler.friendsDetailEnable = false;
			waitDetail = false;
			WaitingShow.cancel();
			if (roleHandler.friendsDetailOption == 0) {
				activity.show(new TipActivity(new CRoleEActivity(200, 54, roleHandler.rDetData), null));
			} else {
				MessageManager.getInstance().addMessageItem(new MessageItem(roleHandler.friendsDetailError));
			}
		}
	}

	@Override
	public void draw(Graphics g) {
		hrList.draw(g);
		if (detailShow != null) {
			detailShow.draw(g);
		}
	}

	@Override
	public void eventCallback(EventResult result, Object source) {
		if (source == hrList && result.event == 0) {
			showSelected();
			if (eventCallback != null) {
				eventCallback.eventCallback(new EventResult(0), this);
			}
		} else if (source == detailShow && result.event == 0) {
			if (petOwnerId != 0) {
				ConnPool.getRoleHandler().friendsDetailEnable = false;
				ConnPool.getRoleHandler().reqFriendsDetail(petOwnerId);
				waitDetail = true;
				WaitingShow.show();
			} else if (ConnPool.getRoleHandler().rDetData != null) {
				activity.show(new TipActivity(new CRoleEActivity(200, 54,
						ConnPool.getRoleHandler().rDetData), null));
			}
		}
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		hrList.pointerPressed(x, y);
		if (detailShow != null) {
			detailShow.pointerPressed(x, y);
		}
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerDragged(int x, int y) {
		hrList.pointerDragged(x, y);
		if (detailShow != null) {
			detailShow.pointerDragged(x, y);
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		hrList.pointerReleased(x, y);
		if (detailShow != null) {
			detailShow.pointerReleased(x, y);
		}
	}

	@Override
	public void destroy() {
		hrList.destroy();
		if (detailShow != null) {
			detailShow.destroy();
			detailShow = null;
		}
	}
}
