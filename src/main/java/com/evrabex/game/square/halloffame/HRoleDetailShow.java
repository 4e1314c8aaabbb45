/*
 * Shows the detail panel for a player or a pet: a name, a rendered character or an animated pet,
 * and one button. The constructor with the petId argument selects pet mode; each constructor sends
 * its request through RoleHandler or PetHandler and shows a waiting indicator. doing() polls the
 * matching enable flag, then builds the RoleShow or stores the pet, and builds the pet animation
 * once its image and animation data have downloaded. Pressing the button sends event 0 to the
 * parent set with setEventCallback().
 */
package com.evrabex.game.square.halloffame;

import android.graphics.Canvas;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.pet.PetInfoPo;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.PetHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiPlayer;
import com.evrabex.resource.show.RoleShow;
import com.evrabex.tool.HighGraphics;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.Control;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HRoleDetailShow extends Control implements
		IAbsoluteLayoutItem, IEventCallback {

	/**
	 * Name drawn under the portrait; it stays empty until a reply arrives.
	 */
	public String selectName = "";
	
	private RoleShow roleShow;
	private PetInfoPo currentPet;

	/**
	 * Built in doing() once the pet's image and animation data are both downloaded; null until
	 * then.
	 */
	private AnimiPlayer petAni;

	/**
	 * True only after the pet constructor; it decides which handler reply doing() consumes.
	 */
	private boolean isPetShow = false;

	private Image btn_4t_y;
	private Image h_check_text;
	private Image btn_bg_4t_2;
	
	private ButtonLayout btnLayout;
	private RoleHandler roleHandler;

	private PetHandler petHandler;
	
	/**
	 * Role mode; option is passed to reqFriendsDetail().
	 */
	public HRoleDetailShow(int option) {
		petHandler = ConnPool.getPetHandler();
		btn_4t_y = ImagesUtil.createImage(R.drawable.btn_4t_y);
		h_check_text = ImagesUtil.createImage(R.drawable.h_check_text);
		btn_bg_4t_2 = ImagesUtil.createImage(R.drawable.btn_bg_4t_2);
		roleHandler = ConnPool.getRoleHandler();
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		init(option);
	}

	public HRoleDetailShow(int option, int petId) {
		isPetShow = true;
		petHandler = ConnPool.getPetHandler();
		btn_4t_y = ImagesUtil.createImage(R.drawable.btn_4t_y);
		// Pet mode loads the same images as role mode except the button label.
		h_check_text = ImagesUtil.createImage(R.drawable.ui_cw_ckcw);
		btn_bg_4t_2 = ImagesUtil.createImage(R.drawable.btn_bg_4t_2);
		roleHandler = ConnPool.getRoleHandler();
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		init(option, petId);
	}

	/**
	 * The flag is cleared before the request, so doing() reacts only to this reply. The single
	 * button sits at 204, 353 and takes half the height of btn_4t_y, which stacks two button
	 * states.
	 */
	private void init(int option) {
		roleHandler.friendsDetailEnable = false;
		roleHandler.reqFriendsDetail(option);
		btnLayout.addItem(204, 353, btn_4t_y.getWidth(),
				btn_4t_y.getHeight() / 2);
		WaitingShow.show();
	}

	private void init(int option, int petId) {
		this.petAni = null;
		petHandler.petInfoEnable = false;
		petHandler.reqPetInfo(option, petId);
		btnLayout.addItem(204, 353, btn_4t_y.getWidth(),
				btn_4t_y.getHeight() / 2);
		WaitingShow.show();
	}

	@Override
	public void destroy() {
		// btn_4t_y stands as the marker for all three images, so a second destroy() skips
		// recycling them.
		if (btn_4t_y != null) {
			btn_4t_y.recycle();
			btn_4t_y = null;
			h_check_text.recycle();
			h_check_text = null;
			btn_bg_4t_2.recycle();
			btn_bg_4t_2 = null;
		}
		if (roleShow != null) {
			roleShow.destroy();
			roleShow = null;
		}
		btnLayout.removeALl();
	}

	@Override
	public void doing() {
		if (roleHandler.friendsDetailEnable && !isPetShow) {
			WaitingShow.cancel();
			roleHandler.friendsDetailEnable = false;
			// Option 0 carries the role data for RoleShow, and option 1 carries an error text
			// shown as a message.
			if (roleHandler.friendsDetailOption == 0) {
				this.selectName = roleHandler.rDetData.name;
				roleShow = new RoleShow(roleHandler.rDetData.gender,
						roleHandler.rDetData.equipData,
						roleHandler.rDetData.level);
			} else if (roleHandler.friendsDetailOption == 1) {
				MessageManager.getInstance().addMessageItem(
						new MessageItem(roleHandler.friendsDetailError));
			}
		}
		if (roleShow != null) {
			roleShow.doing();
		}
		if (petHandler.petInfoEnable && isPetShow) {
			WaitingShow.cancel();
			petHandler.petInfoEnable = false;
			this.currentPet = petHandler.petInfo;
			this.selectName = this.currentPet.name;
		}
		// Build the pet animation once both its image and animation data are downloaded
		if (currentPet != null && currentPet.petIconImage.isDownloaded()
				&& currentPet.petIconAni.isDownloaded() && this.petAni == null) {
			this.petAni = new AnimiPlayer(this.currentPet.petIconAni.getAnimi());
			this.petAni.setImage(currentPet.petIconImage.getImg());
		}
		// Advances the pet animation by one frame on each doing() call.
		if (currentPet != null && this.petAni != null) {
			this.petAni.nextFrame();
		}
	}

	@Override
	public void draw(Graphics g) {
		UIUtil.drawTraceString(g, selectName, 0, 127,
				358, 0xffffff, 0xf5c7a, 1);
		if (roleShow != null) {
			roleShow.draw(g, 186, 205);
		} 
		if (this.petAni != null) {
			this.petAni.draw(g, 186, 255);
		}
		btnLayout.draw(g);
	}

	@Override
	public void drawLayoutItem(Graphics g, int itemIndex,
			int x, int y, int w, int h, boolean isSelect) {
		switch (itemIndex) {
		case 0:
			Canvas canvas = g.getCanvas();
			canvas.save();
			// Draws the button at 80% around its centre, then scales a further 1.1 times (88% in
			// all) for the label; restore() undoes both scalings.
			canvas.scale(0.8f, 0.8f, (float) (x +(w / 2)) , (float)(y + (h / 2)));
			HighGraphics.drawImage(g, btn_bg_4t_2, x + (w / 2), y + (h / 2), 3);
			// The selected state reads the lower half of btn_4t_y, starting at source y h.
			HighGraphics.drawImage(g, btn_4t_y, x, y, 0, isSelect ? h : 0, w, h);
			canvas.scale(1.1f, 1.1f, (float) (x +(w / 2)) , (float)(y + (h / 2)));
			HighGraphics.drawImage(g, h_check_text, x + (w / 2), y + (h / 2), 3);
			canvas.restore();
			break;

		default:
			break;
		}
	}

	@Override
	public void eventCallback(EventResult result, Object target) {
		// Only a press on item 0 of btnLayout is forwarded, as event 0 with this control as the
		// target.
		if (target.equals(btnLayout)
				&& result.event == 0) {
			switch (result.value) {
			case 0:
				if (eventCallback != null) {
					eventCallback
							.eventCallback(new EventResult(0), this);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		return super.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
	}
	
	public void setEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}
	
}
