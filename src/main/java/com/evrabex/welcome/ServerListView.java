/*
 * Shows the list of login servers and carries the player from picking a server into the game. The
 * player picks an entry from loginHandler.serverVoList, and reqLogin opens the game connection and
 * asks for that server's role list. doing() then polls flags on the login, role and room handlers
 * each frame and decides the next step. Leaving the screen goes through setStateClose, which
 * starts menuAnimi's closing animation and records currState. When menuAnimi reports event 0,
 * eventCallback opens the screen that matches currState.
 */
package com.evrabex.welcome;

import android.graphics.Canvas;

import com.evrabex.MainController;
import com.evrabex.MainMidlet;
import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.welcome.ServerVo;
import com.evrabex.game.GameController;
import com.evrabex.game.square.set.Setting;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.net.handler.RoleHandler;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.resource.animi.AnimiModules;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.main.MMBgAnimi;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.welcome.main.MenuAnimi;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessItem;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.list.IListDrawLine;
import com.evrabex.window.control.list.RectList;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;
import com.evrabex.window.layout.IAbsoluteLayoutItem;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.vngame.gunny.R;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ServerListView extends Activity implements IEventCallback,IAbsoluteLayoutItem,IListDrawLine,IDrawUIEditor {
	/**
	 * Values kept in currState; each one picks the screen that eventCallback opens once the
	 * closing animation ends.
	 */
	private static final byte STATE_LOGIN		= 0;
	private static final byte STATE_CRATE_ROLE	= 1;
	private static final byte STATE_FIRST_IN 	= 2;
	private static final byte STATE_GAME		= 3;

	/**
	 * These images are loaded when the screen is built and recycled and set to null in clean(), so
	 * nothing may draw them after clean() has run.
	 */
	private Image ui_fwq_xintuijian	= ImagesUtil.createImage(R.drawable.ui_fwq_xintuijian);
	private Image ui_fwq_zhuangtai	= ImagesUtil.createImage(R.drawable.ui_fwq_zhuangtai);
	private Image server_btn1		= ImagesUtil.createImage(R.drawable.server_btn1);
	private Image server_btn2		= ImagesUtil.createImage(R.drawable.server_btn2);
	private Image reg_text6			= ImagesUtil.createImage(R.drawable.reg_text6);
	private Image server_btn3		= ImagesUtil.createImage(R.drawable.server_btn3);
	private Image server_bg1		= ImagesUtil.createImage(R.drawable.server_bg1);
	private Image server_bg2		= ImagesUtil.createImage(R.drawable.server_bg2);
	private Image server_bg3		= ImagesUtil.createImage(R.drawable.server_bg3);
	/**
	 * Draws one of four status icons; specialDraw picks the icon with ServerVo.state, so that
	 * state has to be 0 to 3.
	 */
	private AnimiModules animiServerState	= new AnimiModules();
	private LoginHandler	loginHandler;
	private RoleHandler		roleHandler;
	
	private ButtonLayout	btnLayout;
	private RectList		rectList;
	private MessageBox		verSionBox;
	
	private MMBgAnimi			mmBgAnimi;
	/**
	 * Index into serverVoList of the highlighted server; it starts at 0, so the first server
	 * counts as chosen before any tap, and only taps on rectList change it.
	 */
	private int					selectIndex;

	/**
	 * Set only by setStateClose and read when menuAnimi reports its event 0.
	 */
	private byte		currState = 0;

	private MenuAnimi           menuAnimi;
	
	public ServerListView() {
		animiServerState.img	= ui_fwq_zhuangtai;
		// Four source rectangles in the status image, one per server state value drawn by
		// animiServerState.
		animiServerState.module	= new short[][]{
				{202,4,70,56},
				{68,4,60,56},
				{2,5,60,56},
				{136,4,70,56},
		};
		// The button layout spans the whole 800x480 screen; its buttons are added in init(), and
		// their order there gives the ids used in eventCallback.
		btnLayout = new ButtonLayout(null, this);
		btnLayout.setDrawRect(0, 0, 800, 480);
		btnLayout.setIEventCallback(this);
		
		loginHandler = ConnPool.getLoginHandler();
		roleHandler = ConnPool.getRoleHandler();
		// The row count comes from serverVoList's size when the screen is built, with rows 75 px
		// high.
		rectList	= new RectList(245, 87, 310, 307, loginHandler.serverVoList.size(), 75);
		rectList.setListDrawLine(this);
		rectList.setEventCallback(this);
		
		mmBgAnimi = new MMBgAnimi();
		mmBgAnimi.setIEventCallback(this);
		
		menuAnimi = new MenuAnimi();
		menuAnimi.setIEventCallback(this);
	}
	
	/**
	 * Releases every image and tears down the list and background animation; each exit path calls
	 * it before showing the next screen.
	 */
	private void clean(){
		ui_fwq_xintuijian.recycle();
		ui_fwq_xintuijian = null;
		ui_fwq_zhuangtai.recycle();
		ui_fwq_zhuangtai = null;
		server_btn1.recycle();
		server_btn1 = null;
		server_btn2.recycle();
		server_btn2 = null;
		reg_text6.recycle();
		reg_text6 = null;
		server_btn3.recycle();
		server_btn3 = null;
		server_bg1.recycle();
		server_bg1 = null;
		server_bg2.recycle();
		server_bg2 = null;
		server_bg3.recycle();
		server_bg3 = null;
		rectList.destroy();
		mmBgAnimi.destroy();
	}
	
	/**
	 * A server whose state is not 0 is entered: the game connection is reopened at host:port,
	 * Consts records the server id, address and name, and the role list is requested with the
	 * saved user id and token. State 0 is handled as a closed server, and only its closed-server
	 * info is requested.
	 */
	private void reqLogin() {
		if (loginHandler.serverVoList.get(selectIndex).state != 0){
			ConnPool.getGameConn().close();
			ConnPool.getGameConn().openDirect(loginHandler.serverVoList.get(selectIndex).getHost() + ":" + loginHandler.serverVoList.get(selectIndex).port, false);
			Consts.current_server_id = loginHandler.serverVoList.get(selectIndex).serverID;
			Consts.curr_ip_port = loginHandler.serverVoList.get(selectIndex).getHost() + ":" + loginHandler.serverVoList.get(selectIndex).port;
			Consts.current_server_name =  loginHandler.serverVoList.get(selectIndex).name;
			
			Debug.i("serverList.ip=" + loginHandler.serverVoList.get(selectIndex).getHost() + ":" + loginHandler.serverVoList.get(selectIndex).port);
			// Cleared before the request so that doing() only reacts to the reply to this request.
			loginHandler.roleListEnable = false;
			Debug.i("userId=" + loginHandler.userId);
			loginHandler.reqRoleList(loginHandler.userId , loginHandler.loginToken);
			WaitingShow.show();
			
			loginHandler.setServerId(loginHandler.serverVoList.get(selectIndex).serverID);
		}else{
			// When the reply sets this flag, doing() takes down the waiting indicator.
			loginHandler.closeServerEnable = false;
			loginHandler.reqCloseServerInfo(loginHandler.serverVoList.get(selectIndex).serverID);
			WaitingShow.show();
		}
	}
	
	/**
	 * Only starts the closing animation and remembers the target; the screen changes later, in
	 * eventCallback, when menuAnimi reports event 0.
	 */
	private void setStateClose(byte state) {
		menuAnimi.setClose();
		currState = state;
		Debug.w("update MainMenuState --- ");
	}
	
	
	/**
	 * Draws one server row: a centred background, a half of the bar image, the status icon, the
	 * name at 80% size and an optional badge.
	 */
	private void specialDraw(Graphics g, ServerVo data, int index, int x, int y, boolean focus) {
		HighGraphics.drawImage(g, server_bg2, x + rectList.getRectArea().w / 2, y + rectList.getLineHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		// The focused row draws the top half of server_bg3 and the others draw the bottom half;
		// for a height of 100, focus shows rows 0 to 49, otherwise rows 50 to 99. A state-0 server
		// is drawn grey.
		HighGraphics.drawImage(g, server_bg3, x + rectList.getRectArea().w / 2 + 28, y + rectList.getLineHeight() / 2 + (focus?3:2), 0,	focus?0 : server_bg3.getHeight() / 2, server_bg3.getWidth(), server_bg3.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER, data.state == 0 ? UIUtil.getGrayPaint(): null);
		animiServerState.drawModule(g, x + 15, y + rectList.getLineHeight() / 2, data.state, Graphics.VCENTER);
		g.setFont(SimpleUtil.MEDIUM_FONT);
		
		Canvas can = g.getCanvas();
		// save/restore keeps the 0.8 scale, centred on the row, limited to the name text.
		can.save();
		can.scale(0.8f, 0.8f, x + rectList.getRectArea().w / 2 + 28,	y + rectList.getLineHeight() / 2);
		// Open servers get outlined text with colours that depend on focus; closed servers get
		// plain dark text placed 3 px further left.
		if (data.state != 0){
			UIUtil.drawTraceString(g, data.name, 0, x + rectList.getRectArea().w / 2 + 28,	y + (rectList.getLineHeight() - SimpleUtil.MEDIUM_FONT_HEIGHT) / 2,
					focus ? 0xfdfb47 : 0xe0f1fe ,focus ? 0x593516 : 0x4C73 , Graphics.HCENTER);
		}else{
			HighGraphics.drawString(g, data.name, x + rectList.getRectArea().w / 2 + 25,
					y + (rectList.getLineHeight() - SimpleUtil.MEDIUM_FONT_HEIGHT) / 2, Graphics.HCENTER, 0x313131);
		}
		can.restore();
		g.setFont(SimpleUtil.SMALL_FONT);
		
		// Label values 2 and 1 draw different parts of the badge image; any other value draws no
		// badge.
		if (data.lable == 2){
			HighGraphics.drawImage(g, ui_fwq_xintuijian,	x + 240, y - 10, 0, 0, 80, 70);
		}else if (data.lable == 1){
			HighGraphics.drawImage(g, ui_fwq_xintuijian,	x + 225, y - 10, 80, 0, 102, 70);
		}
		
	}
	
	@Override
	public void back() {
		clean();
		ConnPool.getGameConn().close();
		WelcomeController.getInstance().show(new MainMenu());
	}
	
	@Override
	public void destroy() {
		clean();
		super.destroy();
		Debug.w("ServerList destroy");
	}
	
	@Override
	public void doing() {
		mmBgAnimi.doing();
		menuAnimi.doing();
		if(loginHandler.roleListEnable){
			loginHandler.roleListEnable = false;
			Debug.w("loginHandler.roleListOption:" + loginHandler.roleListOption);
			// Option 0 means roles exist, 1 leads to role creation, 3 shows the error in a message
			// box whose confirmation opens the update link, and any other value shows the error as
			// a message.
			if (loginHandler.roleListOption == 0){
				
				Debug.i("ServerListView.roleCount = " + loginHandler.roleVoList.size());
				// With exactly one role the game logs straight in with it; otherwise the player
				// picks one in RoleListView.
				if (loginHandler.roleCount == 1){
					roleHandler.roleLoginEnable = false;
					roleHandler.reqRoleLogin(loginHandler.roleVoList.get(0).id);
				}else{
					WaitingShow.cancel();
					clean();
					show(new RoleListView());
				}
			}else if (loginHandler.roleListOption == 1){
				WaitingShow.cancel();
				setStateClose(STATE_CRATE_ROLE);
			}else if (loginHandler.roleListOption == 3){
				WaitingShow.cancel();
				// Kept in a field so eventCallback can tell this box's reply apart by identity.
				verSionBox = new MessageBox();
				verSionBox.init(loginHandler.roleListError, (byte) 1, 63231);
				TipActivity tip = new TipActivity(verSionBox, this);
				show(tip);
			}else {
				WaitingShow.cancel();
				MessageManager.getInstance().addMessageItem(
						new MessItem(loginHandler.roleListError +""));
			}
		}
		if (roleHandler.roleLoginEnable){
			roleHandler.roleLoginEnable = false;
			WaitingShow.cancel();
			// Option 0 enters the game, 1 shows the login error, and 2 tells the channel but waits
			// for the match reply handled below.
			if (roleHandler.roleLoginOption == 0){
				
				if (J2ABMIDletActivity.channel != null) {
					J2ABMIDletActivity.channel.enterGame(Consts.current_server_id+ "");
				}
				
				setStateClose(STATE_GAME);
			}else if (roleHandler.roleLoginOption == 1){
				MessageManager.getInstance()
				.addMessageItem(new MessageItem(roleHandler.roleLoginError));
			}else if (roleHandler.roleLoginOption == 2){
				if (J2ABMIDletActivity.channel != null) {
					J2ABMIDletActivity.channel.enterGame(Consts.current_server_id+ "");
				}
				 Debug.w("从服务器列表进入状态2");
			}
			
		}
		if (ConnPool.getRoomHandler().matchHandlerEnable) {
			ConnPool.getRoomHandler().matchHandlerEnable = false;
			WaitingShow.cancel();
			// A match reply with option 0 after login option 2 leads to STATE_FIRST_IN, which
			// starts GameController in mode 1.
			if (ConnPool.getRoomHandler().matchOption == 0 && roleHandler.roleLoginOption == 2) {
				setStateClose(STATE_FIRST_IN);
			}
		}
		
		if(loginHandler.closeServerEnable){
			WaitingShow.cancel();
			loginHandler.closeServerEnable =false;
		}
		rectList.doing();
		
		// A static request set by MainMenu: it is reset here and a fresh server list is requested.
		if(MainMenu.showServer){
			MainMenu.showServer=false;
			ConnPool.getLoginHandler().serverListEnable = false;
			ConnPool.getLoginHandler().reqServerList();
			Debug.d("渠道");
		}
		
		if(ConnPool.getLoginHandler().serverListEnable){
			ConnPool.getLoginHandler().serverListEnable = false;
		}
	}
	
	@Override
	public void drawLayoutItem(Graphics g, int id, int x, int y, int w, int h,boolean ht) {
		Canvas canvas = g.getCanvas();
		canvas.save();
		if(menuAnimi.canPress()){
			canvas.scale(ht?0.9f:1f, ht?0.9f:1f, x+w/2, y+h/2);
		}else{
			canvas.scale(1f, 1f, x+w/2, y+h/2);
		}
		switch (id) {
		case 0:
			
			break;
		case 1:
			HighGraphics.drawImage(g, server_btn2, x + w / 2,	y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
			break;
		case 2:
			HighGraphics.drawImage(g, reg_text6, x + w / 2,	y + h / 2+menuAnimi.getUpdateY(), Graphics.HCENTER | Graphics.VCENTER);
			break;
		case 3:
			HighGraphics.drawImage(g, server_btn3, x + w / 2,	y + h / 2+menuAnimi.getUpdateY(), Graphics.HCENTER | Graphics.VCENTER);
			break;
		}
		canvas.restore();
	}

	@Override
	public void drawLine(Graphics g, int index, int x, int y, boolean focus) {
		if (index < loginHandler.serverVoList.size())
			specialDraw(g, loginHandler.serverVoList.get(index), index, x, y,
					selectIndex == index);
	}
	
	@Override
	public void drawUIEditor(Graphics g, short id, int x, int y, short w,short h) {
		switch (id) {
		case 6:
			HighGraphics.fillRect(g, x, y, w, h, 0x199df);
			break;
		}
	}
	
	@Override
	public void eventCallback(EventResult e, Object sourcw) {
		if (sourcw == btnLayout) {
			// Buttons are ignored while menuAnimi does not accept presses, so a transition that
			// has already started can't be triggered again.
			if(menuAnimi.canPress()){
				if (e.event == 0) {
					switch (e.value) {
					case 0:
						if(J2ABMIDletActivity.channel != null && J2ABMIDletActivity.channel.isHas_user()){
							J2ABMIDletActivity.channel.showUser();
						}
						break;
					case 1:
						show(new Setting(false));
						break;
					case 2:
						setStateClose(STATE_LOGIN);
						break;
					case 3:
						reqLogin();
						break;
					}
				}
			}
		} else if (sourcw == rectList) {
			if (e.event == 0) {
				// A first tap on a row only selects it, and a second tap on the same row enters
				// that server; -1 means no row was hit.
				if (rectList.getSelectedIndex() != -1) {
					if (selectIndex != rectList.getSelectedIndex())
						selectIndex = rectList.getSelectedIndex();
					else {
						reqLogin();
					}
				}
			}
		}else if(sourcw == verSionBox){
			// The box is destroyed and its field cleared first, so later events can't match it
			// again.
			verSionBox.destroy();
			verSionBox =null;
			if(e.event == 0){
				// An empty update link shows a failure message, and any other link is opened
				// through platformRequest; either way MainController.beRun is then set to false.
				if(loginHandler.updateLinkStr.equals("")){
					MessageManager.getInstance().addMessageItem(
					new MessageItem(Strings.getString(R.string.login_link_failure)));
				}else{
					
					try {
						MainMidlet.getInstance_2().platformRequest(loginHandler.updateLinkStr);
					} catch (ConnectionNotFoundException e1) {
						e1.printStackTrace();
					}
				}
				MainController.beRun = false;
			}
		}else if (sourcw == menuAnimi) {
			if (e.event == 0) {
				switch (currState) {
				case STATE_LOGIN:
					clean();
					ConnPool.getGameConn().close();
					WelcomeController.getInstance().show(new MainMenu());
					break;
				case STATE_CRATE_ROLE:
					// The parent is read before destroy() and then used to show CreateRoleView.
					Activity parent = getParent();
					destroy();
					parent.show(new CreateRoleView());
					break;
				case STATE_FIRST_IN:
					clean();
					Debug.w("准备进入新手引导");
					MainController.getInstance().show(new GameController((byte) 1));
					break;
				case STATE_GAME:
					clean();
					Debug.w("从服务器列表进入状态0");
					MainController.getInstance().show(new GameController((byte) 0));
					break;
				}
			}
		}
	}
	@Override
	public void init() {
		menuAnimi.setCanStart();
		btnLayout.addItem(30, 20, server_btn1.getWidth(),server_btn1.getHeight(),J2ABMIDletActivity.channel == null || J2ABMIDletActivity.channel.getChannel_id() != 500);
		btnLayout.addItem(718, 20, server_btn2.getWidth(),server_btn2.getHeight());
		btnLayout.addItem(35, 398, reg_text6.getWidth(),reg_text6.getHeight());
		btnLayout.addItem(610, 394, server_btn3.getWidth(),server_btn3.getHeight());
		if (J2ABMIDletActivity.channel != null && J2ABMIDletActivity.channel .getChannel_id() == 11) {
			url = "http://bbs.d.cn/topic_list_all_8899.html";
		}else if(J2ABMIDletActivity.channel != null && J2ABMIDletActivity.channel .getChannel_id() == 1000){
			url = "https://play.google.com/store/apps/details?id=com.lunplay.ddt";
		}else{
			url = "http://www.vendor.example";
		}
	}
	
	private String url;

	@Override
	public void paint(Graphics g) {
		mmBgAnimi.draw(g);
		UIUtil.drawShadowFrame(g, 0, 0, 800, 480, 0, 0x7F);
		
		HighGraphics.drawImage(g, server_bg1, 400, 16, Graphics.HCENTER);
		btnLayout.draw(g);
		rectList.draw(g);
	}
	
	@Override
	public void pointerDragged(int x, int y) {
		btnLayout.pointerDragged(x, y);
		rectList.pointerDragged(x, y);
	}

	@Override
	public void pointerPressed(int x, int y) {
		btnLayout.pointerPressed(x, y);
		rectList.pointerPressed(x, y);
	}
	
	@Override
	public void pointerReleased(int x, int y) {
		btnLayout.pointerReleased(x, y);
		rectList.pointerReleased(x, y);
	}
}
