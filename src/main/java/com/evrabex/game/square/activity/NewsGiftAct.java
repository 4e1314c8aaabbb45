/*
 * Shows a code-entry screen on top of its parent activity, with a close button, a submit button
 * and a text field. The constructor loads every image first and then calls init(), which sizes the
 * two buttons from those images. doing() runs every frame: it creates the edit field once about
 * 200 ms have passed, and it shows the handler's reply message when the handler raises its flag.
 * The submit button sends the field's text through the shared handler. destroy() recycles each
 * image and empties the button layout.
 */
package com.evrabex.game.square.activity;

import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.game.square.edit.EditTextShow;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.InvitedFriHandler;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 
 * 邀请好友
 * 
 */
public class NewsGiftAct extends Activity implements IEventCallback {
	/**
	 * Shared with the network layer: eventCallback sends codes through it, and doing() polls its
	 * inputCodeOption flag and inputMess.
	 */
	private InvitedFriHandler handler = ConnPool.getInvitedHandler();

	private String strs;
	private ButtonLayout btnLayout;
	private AnimiModules menuText;
	
	private Image reg_bg;
	private Image btn_2t_wave;//按钮背景
	private Image as_back_btn;
	private Image vip_bg;
	private Image firpay_wing;
	private Image cloud_bg;
	private Image friends_plat;
	private Image friends_invited_font;
	private Image dup_border_bg;
	private Image friends_gift;
	
	/*
	 * 输入邀请框
	 */
	public EditTextShow editTextAccount;
	
	/**
	 * Timer state for creating the edit field late: showEdit is true while the wait runs, and
	 * showTime marks its start.
	 */
	private boolean showEdit;
	private long showTime;
	
	Boxes boxes;
	
	public NewsGiftAct() {
		as_back_btn=ImagesUtil.createImage(R.drawable.box_close);
		cloud_bg=ImagesUtil.createImage(R.drawable.ac_bg1);
		friends_plat=ImagesUtil.createImage(R.drawable.friends_plat);
		friends_gift=ImagesUtil.createImage(R.drawable.friends_gift);
		friends_invited_font=ImagesUtil.createImage(R.drawable.friends_invited_font);
		btn_2t_wave=ImagesUtil.createImage(R.drawable.btn_2t_wave);
		dup_border_bg=ImagesUtil.createImage(R.drawable.dup_border_bg);
		reg_bg=ImagesUtil.createImage(R.drawable.reg_bg);
		vip_bg=ImagesUtil.createImage(R.drawable.vip_re_bg_top);
		firpay_wing=ImagesUtil.createImage(R.drawable.firpay_invited);
		
		menuText=new AnimiModules();
		menuText.img=friends_invited_font;
		// Six modules, each 28 px high: rows 0 and 28 hold the normal and selected frames of three
		// labels, at x 0, 52 and 163. drawLayoutItem uses only modules 0 and 1.
		menuText.setModule(new short[][]{{0,0,50,28},{0,28,50,28},{52,0,111,28},{52,28,111,28},{163,0,99,28},{163,28,99,28}});
		boxes=new Boxes();
		boxes.loadBoxImg24();
		boxes.loadBoxImg27();
		
		// Must run after the images are created, because init() reads the sizes of as_back_btn and
		// btn_2t_wave.
		init();
		
		strs=Strings.getString(R.string.square_tip3);
	
	}
	
	
	@Override
	public void back() {
		destroy();
	}

	@Override
	public void destroy() {
		super.destroy();
		// The edit field exists only once doing() has made it, so it may still be null here.
		if (editTextAccount != null) {
			editTextAccount.destroy();
			editTextAccount = null;
		}
		as_back_btn.recycle();
		as_back_btn=null;
		cloud_bg.recycle();
		cloud_bg=null;
		friends_plat.recycle();
		friends_plat=null;
		friends_gift.recycle();
		friends_gift=null;
		friends_invited_font.recycle();
		friends_invited_font=null;
		btn_2t_wave.recycle();
		btn_2t_wave=null;
		dup_border_bg.recycle();
		dup_border_bg=null;
		reg_bg.recycle();
		vip_bg.recycle();
		vip_bg=null;
		firpay_wing.recycle();
		firpay_wing=null;
		reg_bg=null;
		menuText=null;
		btnLayout.removeALl();
	}

	@Override
	public void doing() {
		if (parent != null) {
			parent.doing();
		}
		// 延迟显示EDIT控件
				if (!showEdit && editTextAccount == null) {
					showEdit = true;
					showTime = System.currentTimeMillis();
				}
				
				if (showEdit) {
					long sub = System.currentTimeMillis() - showTime;
					if (sub > 200) {
						showEdit = false;
						createEditAccount("", 290, 262, 260, 41); //帐号输入框
					}
				}
		
		// The flag is cleared once the message is queued, so each reply is shown once.
		if(handler.inputCodeOption){
			MessageManager.getInstance().addMessageItem(new MessageItem(handler.inputMess));
			handler.inputCodeOption=false;
		}

	}

	@Override
	public void eventCallback(EventResult eventResult, Object obj) {
		// Only events from btnLayout are handled. Values follow the order of addItem calls in
		// init(): 0 is close and 1 is submit.
		if (obj.equals(btnLayout)) {
			if (eventResult.event == 0) {
				switch (eventResult.value) {
				case 0:
					destroy();
					break;
				case 1:
					// A press in the first ~200 ms, before the field exists, sends nothing.
					if (editTextAccount != null) {
						handler.reqInputCode(editTextAccount.getInputStr());
					}
					
					break;
				}

			}
		}

	}

	@Override
	public void init() {
		// btnItem is a field initializer, so it is already set here even though it is declared
		// lower down: initializers run before the constructor body.
		btnLayout= new ButtonLayout(null, btnItem); 
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		// The close image holds two frames side by side, so its hit width is half the image. The
		// submit image stacks two frames, so its height is halved instead.
		btnLayout.addItem(650, 70, as_back_btn.getWidth()/2,as_back_btn.getHeight());
		btnLayout.addItem(362, 346, btn_2t_wave.getWidth(), btn_2t_wave.getHeight()/2);

	}

	@Override
	public void paint(Graphics g) {
		// The parent is painted first, so this screen draws over it.
		if (parent != null) {
			parent.paint(g);
		}
		HighGraphics.drawImage(g, vip_bg, 117, 52);
		boxes.draw(g, (byte) 49, 121, 92, 573, 340);
		boxes.draw(g, (byte) 52, 139, 102, 538, 300);
		
		HighGraphics.drawImage(g, firpay_wing, 144, 104);
		
		g.setFont(SimpleUtil.SSMALL_FONT);
		HighGraphics.drawStringX(g,strs, 201, 167, 0x3cf2ff);
		g.setFont(SimpleUtil.SMALL_FONT);
		
		HighGraphics.drawImage(g, cloud_bg, 330, 33);
		// Only the top half of friends_gift is drawn.
		HighGraphics.drawImage(g, friends_gift, 330, 50,0,0,friends_gift.getWidth(),friends_gift.getHeight()/2);
		HighGraphics.drawImage(g, friends_plat, 225, 235);
		
		btnLayout.draw(g);
		
	}

	
	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
	}
	@Override
	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		btnLayout.pointerPressed(x, y);
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		btnLayout.pointerReleased(x, y);
	}
	
	@Override
	public void resume() {
		super.resume();
		// Relies on doing() having already created the field.
		editTextAccount.resume();
	}

	private void createEditAccount(String content, int x, int y, int w, int h) {
		editTextAccount = new EditTextShow(content, new Rectangle(x, y, w, h),
				72);
		// A text colour of -1 sets every ARGB bit, which is opaque white.
		editTextAccount.setBackGround(0);
		editTextAccount.setTextColor(-1);
		editTextAccount.setSingleLine();
		
		
	}
	
	
	private IAbsoluteLayoutItem btnItem = new IAbsoluteLayoutItem() {
		@Override
		public void drawLayoutItem(Graphics g, int layoutId, int x, int y,
				int w, int h, boolean select) {
			switch (layoutId) {
			case 0:
				//返回
				HighGraphics.drawImage(g, as_back_btn, x, y, select ? w : 0, 0, w, h);
				break;
			
			case 1:
				// Pressed uses the top frame, idle the bottom one. The label switches to module 1
				// when pressed.
				HighGraphics.drawImage(g, btn_2t_wave, x, y, 0, select ? 0 : h, w, h);
				menuText.drawModule(g, x+15, y+5, select ? 1 : 0);			
				break;
			
			}
		
		
		}
	};
	
}
