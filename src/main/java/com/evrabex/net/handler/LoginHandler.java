/*
 * Runs the login phase of the client's network protocol. Request methods build a Packet of a
 * numbered type, append fields in the order the server expects, and pass it to send(). parse()
 * routes incoming packets by their unsigned type to res* methods. Those methods decode fields into
 * the public fields and set *Enable flags for other code to poll, or report through callback.
 * Account-based requests remember the account in tempAccount, and a successful login or register
 * response turns it into username. reqRoleList later reads that username and userid through
 * ConnPool.getLoginHandler().
 */
package com.evrabex.net.handler;

import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.RegLogin;
import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.data.welcome.RegErrorMsg;
import com.evrabex.data.welcome.RoleVo;
import com.evrabex.data.welcome.ServerVo;
import com.evrabex.game.square.subview.base.SLimitLevel;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.net.socket.WriteThread;
import com.evrabex.region.Region;
import com.evrabex.tool.Imei;
import com.evrabex.tool.ResController;
import com.evrabex.tool.ResSetting;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;

import java.util.ArrayList;

public class LoginHandler extends Handler {

	/**
	 * Event codes passed to callback: ONE by the token response and two channel login results, TWO
	 * by the session response, THREE by the login response.
	 */
	public static final byte	CALLBACK_ONE	= 1, CALLBACK_TWO = 2,
			CALLBACK_THREE = 3;

	/**
	 * The response handlers only ever set these flags to true. The exceptions are tokenEnable and
	 * sessionEable, which their handlers first clear.
	 */
	public boolean				closeEnable;
	public boolean				sessionEable;
	public boolean				tokenEnable;
	public boolean				loginEnable;
	public boolean				login360Enable;
	public boolean				registerEnable;
	public boolean				roleListEnable;
	public boolean				roleCreateEnable;
	public boolean				serverListEnable;
	public boolean				versionCheckEnable;
	public boolean				closeServerEnable;
	public String				updateLinkStr	= "";
	public byte					versionCheckOption;
	public String				versionUpdateLink;
	public byte					versionMain;
	public byte					versionSub;
	public byte					registerOption;
	public IEventCallback		callback;
	/**
	 * Taken from the packet header id on a successful login or register, and sent back by
	 * reqServerList.
	 */
	public int					userId;
	public byte					loginOption;
	/**
	 * Decoded from a successful login or register body, and resent by reqRetry.
	 */
	public String				loginToken, loginError;
	public String				UCSid;
	/**
	 * Filled only on login or register success and left untouched on failure.
	 */
	public short				lastServerId, lastRoleLocation;
	public int					lastRoleId, fileSize;
	public String				token, sessionError;
	public boolean				needAcitiveEnable;

	public short				serverCount;
	public ArrayList<ServerVo>	serverVoList	= new ArrayList<ServerVo>();

	public String				roleListError;
	public byte					roleListOption;
	public short				roleCount;
	public ArrayList<RoleVo>	roleVoList		= new ArrayList<RoleVo>();

	public int					roleId;
	public byte					roleCreateOption;
	public String				roleCreateError;

	/**
	 * Entry count from the SMS info response; each entry is decoded into regLogins.
	 */
	public byte					count;
	public ArrayList<RegLogin>	regLogins		= new ArrayList<RegLogin>();
	public String				closeServerStr;
	public byte					closeServerOption;

	public ArrayList<RegErrorMsg>	errorMsg	= new ArrayList<RegErrorMsg>();
	/**
	 * Set by the account-based requests so the later success response can pass it to Imei and keep
	 * it as username. The token-only request sets it to an empty string.
	 */
	private String				tempAccount;
	/**
	 * The raw type 193 response, kept undecoded for other code to read.
	 */
	public Packet				retryPacket;
	/**
	 * Starts at 0, and resTips sets it to 2 once the tips array is filled.
	 */
	public byte					tipsEnable		= 0;
	public String[]				tips;
	/**
	 * Written and read only through setServerId and getServerId.
	 */
	private short				serverId;
	/**
	 * String form of the user id that the pay-side getters expose; see resLogin for how it is
	 * derived.
	 */
	private String				userid;
	private String				username;
	public String				activeStr;
	public boolean				bind;
	public boolean				activeEnable;
	public String				uidchannel;
	public String				login360UserId;

	public LoginHandler(int type){
		super(type);
	}

	/**
	 * The server answers with type 36, which parse routes to resSmsInfo.
	 */
	public void reqSmsInfo() {
		Packet packet = new Packet(35);
		send(packet);
	}

	/**
	 * Clears the previous entries first, so a repeated response replaces the list rather than
	 * appending to it. The two SMS strings are written into Consts, where they are shared
	 * globally.
	 */
	private void resSmsInfo(Packet packet) {
		regLogins.clear();
		Consts.SMS_PREFIX = packet.decodeString();
		Consts.SMS_NO = packet.decodeString();
		count = packet.decodeByte();
		for (int i = 0; i < count; i++) {
			regLogins.add(new RegLogin(packet));
		}
	}

	/**
	 * Follows the common type 16 layout: the token goes in the account slot, the password slot is
	 * empty and the flag byte is 1. After cooperate and SERIES_ID come l and gameId. Unlike the
	 * other channel forms, it sets no option on the packet.
	 */
	public void reqLoginBoNa(String token, String sessionToken, String l,
			String gameId) {
		Packet packet = new Packet(16);
		packet.enter(token);
		packet.enter("");
		packet.enter((byte) 1);
		packet.enter(Consts.getCooperate());
		packet.enter(Consts.SERIES_ID);
		packet.enter(l);
		packet.enter(gameId);
		send(packet);
	}

	public void reqLoginBaidu(String token, String sessionToken,
			String accessToken) {
		// Most requests put Region.CURRENT_REGION in the packet option, so the server sees the
		// region outside the body.
		Packet packet = new Packet(16);
		packet.setOption(Region.CURRENT_REGION);
		packet.enter(token);
		packet.enter("");
		packet.enter((byte) 1);
		packet.enter(Consts.getCooperate());
		packet.enter(Consts.SERIES_ID);
		packet.enter(sessionToken);
		packet.enter(accessToken);
		send(packet);
	}

	/**
	 * Sends the client version pair, and the reply of type 249 lands in resCheckVersion.
	 */
	public void reqCheckVersion() {
		Packet packet = new Packet(248);
		packet.setOption(Region.CURRENT_REGION);
		packet.enter(Region.VERSION_MAIN);
		packet.enter(Region.VERSION_SUB);
		packet.enter(Consts.getCooperate());
		packet.enter(Consts.SERIES_ID);
		Debug.w("first version: " + Region.VERSION_MAIN
				+ " second version: " + Region.VERSION_SUB
				+ " cooperate: " + Consts.getCooperate()
				+ " currentRegion: " + Region.CURRENT_REGION);

		send(packet);
	}

	public void reqDENAToken() {
		Packet packet = new Packet(1);
		packet.setOption(Region.CURRENT_REGION);
		send(packet);
		Debug.w("11111111111" + " ----- waiting for request");
	}

	public void reqComment() {
		Packet packet = new Packet(49);
		send(packet);
		Debug.w("LoginHandler reqComment");
	}

	public void reqTips() {
		Packet packet = new Packet(96);
		send(packet);
		Debug.w("LoginHandler reqTips");
	}

	/**
	 * The session string comes back as type 2 and is handled by resDENASession, which fires
	 * CALLBACK_TWO.
	 */
	public void reqDENASession(String sessionString) {
		Packet packet = new Packet(2);
		packet.setOption(Region.CURRENT_REGION);
		packet.enter(sessionString);
		send(packet);
		Debug.w("3333333333" + " ----- " + sessionString);
	}

	/**
	 * Keeps name in uidchannel before sending, so it can be read after the reply arrives.
	 */
	public void reqLoginBaiNa(String name, String id) {
		uidchannel = name;
		Packet packet = new Packet(16);
		packet.setOption(Region.CURRENT_REGION);
		packet.enter(name);
		packet.enter("");
		packet.enter((byte) 1);
		packet.enter(Consts.getCooperate());
		packet.enter(Consts.SERIES_ID);
		packet.enter(id);
		send(packet);
	}
	
	/**
	 * The numeric id is sent as text in the account slot, for example 123456 becomes "123456".
	 */
	public void reqLoginMI(long id, String token) {
		Packet packet = new Packet(16);
		packet.setOption(Region.CURRENT_REGION);
		packet.enter(Long.toString(id));
		packet.enter("");
		packet.enter((byte) 1);
		packet.enter(Consts.getCooperate());
		packet.enter(Consts.SERIES_ID);
		packet.enter(token);
		send(packet);
	}

    /**
     * product_id is also converted to its decimal string and sent before the token.
     */
    public void reqLoginPPS( String id,int product_id, String token) {
		Packet packet = new Packet(16);
		packet.setOption(Region.CURRENT_REGION);
		packet.enter(id);
		packet.enter("");
		packet.enter((byte) 1);
		packet.enter(Consts.getCooperate());
		packet.enter(Consts.SERIES_ID);
		packet.enter(Integer.toString(product_id));
		packet.enter(token);
		send(packet);
	}

	public void reqLoginOPPO(String name, String id,String key) {
		Packet packet = new Packet(16);
		packet.setOption(Region.CURRENT_REGION);
		packet.enter(name);
		packet.enter("");
		packet.enter((byte) 1);
		packet.enter(Consts.getCooperate());
		packet.enter(Consts.SERIES_ID);
		packet.enter(id);
		packet.enter(key);
		packet.enter("OPPO_APP_SECRET_PLACEHOLDER");
		send(packet);
	}

	/**
	 * Sends an empty account and empty password with flag 1, so the server identifies the player
	 * from the token alone.
	 */
	public void reqLunPlayLogin(String token) {
		tempAccount = "";
		Packet packet = new Packet(16);
		packet.setOption(Region.CURRENT_REGION);
		packet.enter("");
		packet.enter("");
		packet.enter((byte) 1);
		packet.enter(Consts.getCooperate());
		packet.enter(Consts.SERIES_ID);
		packet.enter(token);
		send(packet);
		Debug.w("send lunplay info");
	}

	/**
	 * The plain account form: flag 0, with nothing after SERIES_ID.
	 */
	public void reqLogin(String account, String password) {
		tempAccount = account;
		Packet packet = new Packet(16);
		packet.setOption(Region.CURRENT_REGION);
		packet.enter(account);
		packet.enter(password);
		packet.enter((byte) 0);
		packet.enter(Consts.getCooperate());
		packet.enter(Consts.SERIES_ID);
		send(packet);
		Debug.w("reqLogin account" + account);
	}

	/**
	 * The same fields as the two-argument form, but with flag 1 and a trailing byte taken from
	 * verition.
	 */
	public void reqLoginDLNew(String account, String password, byte verition) {
		tempAccount = account;
		Packet packet = new Packet(16);
		packet.setOption(Region.CURRENT_REGION);
		packet.enter(account);
		packet.enter(password);
		packet.enter((byte) 1);
		packet.enter(Consts.getCooperate());
		packet.enter(Consts.SERIES_ID);
		packet.enter(verition);
		send(packet);
		Debug.w("reqLogin account" + account
				+ " pid=" + verition + "  cooperate=" + Consts.getCooperate());
	}

	/**
	 * Builds the same body as reqLogin(account, password) but sets no region option on the packet.
	 */
	public void reqLogin(String account, String password, int channel) {
		tempAccount = account;
		Packet packet = new Packet(16);
		packet.enter(account);
		packet.enter(password);
		packet.enter((byte) 0);
		packet.enter(Consts.getCooperate());
		Debug.d("channel=" + Consts.getCooperate());
		packet.enter(Consts.SERIES_ID);
		send(packet);
	}

	public void reqLogin(String account, String password, int channel,
			int typeIndex) {
		tempAccount = account;
		Packet packet = new Packet(16);
		packet.enter(account);
		Debug.w("account:" + account);
		packet.enter(password);
		packet.enter((byte) 1);
		packet.enter(Consts.getCooperate());
		Debug.d("channel=" + Consts.getCooperate());
		packet.enter(Consts.SERIES_ID);
		// The account type is appended only when it is 0 or 1; any other value leaves the packet
		// one field shorter.
		if (typeIndex == 0 || typeIndex == 1) {
			packet.enter(typeIndex);
		}
		send(packet);
		Debug.w("reqLogin account" + " ----- begin req channel=" + channel
				+ "  accountType=" + typeIndex);
	}

	public void reqCloseServerInfo(short worldId) {

		Packet packet = new Packet(244);
		packet.enter(worldId);
		send(packet);
	}

	/**
	 * Requires userId from a prior successful login or register. The option carries
	 * Consts.APPLE_CHECK_VERSION instead of the region.
	 */
	public void reqServerList() {
		Packet packet = new Packet(28);
		packet.setOption(Consts.APPLE_CHECK_VERSION);
		packet.enter(userId);
		packet.enter(Consts.getCooperate());
		send(packet);
		Debug.w("req serverList ----- waiting for request");
	}

	public void reqRoleList(int serverId, String accounts) {
		Packet packet = new Packet(20);
		// serverId is not written into the packet body; it only reaches WriteThread.
		WriteThread.setHeroID(serverId);
		Debug.w("check id -- " + serverId);
		packet.enter(accounts);
		packet.enter(Region.VERSION_MAIN);
		packet.enter(Region.VERSION_SUB);
		packet.enter(Region.VERSION_SUB_SUB);
		packet.enter(Consts.FULL_RES_VERSION);
		packet.enter(Consts.getCooperate());
		// These come from a successful login or register, from reqLogin(userid, username,
		// serverName), or from the setters. Until one of those runs they hold their initial value.
		packet.enter(ConnPool.getLoginHandler().getUserid());
		packet.enter(ConnPool.getLoginHandler().getUsername());
		packet.enter(Consts.getEnvironment());
		Debug.d("LoginHandler.reqRolesList version = ",
				Short.valueOf(Region.VERSION_SUB_SUB));
		Debug.w("send type cooperate : " + Consts.getCooperate());
		send(packet);
	}

	public void reqRoleCreate(String roleName, byte heroId) {
		Packet packet = new Packet(22);
		packet.enter(roleName);
		packet.enter(heroId);
		send(packet);
	}

	/**
	 * Flags 0 and then 1 follow the password. Unlike login, the body also carries the version
	 * string, the IMEI from Region and the invite code.
	 */
	public void reqRegister(String account, String password, String tuijian) {
		tempAccount = account;
		Packet packet = new Packet(18);
		packet.setOption(Region.CURRENT_REGION);
		packet.enter(account);
		packet.enter(password);
		packet.enter((byte) 0);
		packet.enter((byte) 1);
		packet.enter(Consts.getCooperate());
		packet.enter(Consts.SERIES_ID);
		// The numbers are joined as decimal text, so 1, 2 and 3 give "1.2.3".
		String currentVersion = Region.VERSION_MAIN + "." + Region.VERSION_SUB
				+ "." + Region.VERSION_SUB_SUB;
		packet.enter(currentVersion);
		packet.enter(Region.getIMEI());
		packet.enter(tuijian);
		Debug.w("invite code == " + tuijian);
		send(packet);
	}

	/**
	 * The caller's option replaces the region in the packet option. The reply of type 34 sets
	 * activeEnable.
	 */
	public void reqActiveAccount(String account, String password,
			String activeCode, byte option) {
		Packet packet = new Packet(33);
		packet.setOption(option);
		packet.enter(account);
		packet.enter(password);
		packet.enter(activeCode);
		send(packet);

	}

	/**
	 * Reached for incoming type 49, and records the channel user id string.
	 */
	private void resLoginResult360(Packet packet) {
		this.login360Enable = true;
		login360UserId = packet.decodeString();
		Debug.i("LoginHandler  channer login360UserId=" + login360UserId);
	}

	/**
	 * Decodes nothing and calls callback without a null check, unlike resLogin and the token and
	 * session handlers.
	 */
	private void resLoginResultMI(Packet packet) {
		callback.eventCallback(new EventResult(0, CALLBACK_ONE), this);
		Debug.i("LoginHandler  channer MI resLoginResultMI...");
	}

	private void resLoginResultPPS(Packet packet) {
		callback.eventCallback(new EventResult(0, CALLBACK_ONE), this);
		Debug.i("LoginHandler  channer PPS resLoginResultPPS...");
	}

	public void reqBindState(String userid) {
		Packet packet = new Packet(37);
		packet.enter(userid);
		send(packet);
	}

	/**
	 * Resends the stored loginToken, and the type 193 reply is kept whole in retryPacket.
	 */
	public void reqRetry() {
		Packet packet = new Packet(192);
		packet.enter(loginToken);
		send(packet);
	}

	public void reqQuitGame() {
		Packet packet = new Packet(224);
		send(packet);
	}

	/**
	 * The server-name form has no flag byte: userid, username and serverName fill the first three
	 * slots. Because it stores userid and username directly, reqRoleList can use them without a
	 * login response.
	 */
	public void reqLogin(String userid, String username, String serverName) {
		this.userid = userid;
		this.username = username;
		Packet packet = new Packet(16);
		packet.setOption(Region.CURRENT_REGION);
		packet.enter(userid);
		packet.enter(username);
		packet.enter(serverName);
		packet.enter(Consts.getCooperate());
		packet.enter(Consts.SERIES_ID);
		packet.enter(Consts.getEnvironment());
		send(packet);
	}

	@Override
	public void parse(Packet packet) {
		Debug.d("origin type is" + packet.getType());
		// packet type is handled as an unsigned byte
		int type = packet.getType() & 0xFF;
		Debug.d("received type is" + type);
		switch (type) {
		case 17:
			resLogin(packet);
			break;
		case 2:
			resDENASession(packet);
			break;
		case 1:
			resDENAToken(packet);
			break;
		case 25:
			resCloseLogin(packet);
			break;
		case 19:
			resRegister(packet);
			break;
		case 29:
			resServerList(packet);
			break;
		case 21:
			resRoleList(packet);
			break;
		case 23:
			resRoleCreate(packet);
			break;
		case 10:
			resVersionUpdate(packet);
			break;
		case 249:
			resCheckVersion(packet);
			break;
		case 97:
			resTips(packet);
			break;
		case 243:
			Debug.d("LoginHandler.parse:receive pong.....");
			break;
		case 36:
			resSmsInfo(packet);
			break;
		case 245:
			resCloseServerInfo(packet);
			break;
		case 193:
			resRetry(packet);
			break;
		case 32:
			needActive(packet);
			break;
		case 34:
			resActiveAccount(packet);
			break;
		case 38:
			resBindState(packet);
			break;
		case 251:
			resDuplcateDatas(packet);
			break;
		case 252:
			resLimitLevels(packet);
			break;
		case 49:
			this.resLoginResult360(packet);
			break;
		case 221:
			this.resLoginResultMI(packet);
			break;
		case 65:
			this.resLoginResultPPS(packet);
			break;
		}
	}

	/**
	 * The body is not read; only the flag records that the close-login packet arrived.
	 */
	private void resCloseLogin(Packet packet) {
		closeEnable = true;
	}

	/**
	 * The new sub-sub version is stored and written out before any resources are deleted. Two
	 * counted lists follow: the first holds type bytes deleted whole, and the second holds type
	 * and name pairs deleted one by one. Reading them in this order keeps the packet cursor
	 * aligned.
	 */
	private void resVersionUpdate(Packet packet) {
		Region.VERSION_SUB_SUB = packet.decodeShort();
		ResSetting.getInstance().writeVersion();
		Debug.d("LoginHandler.resRolesList version = ",
				Short.valueOf(Region.VERSION_SUB_SUB));
		int deleteCount = packet.decodeInt();
		for (int i = 0; i < deleteCount; i++) {
			byte type = packet.decodeByte();
			ResController.delete(type);
			Debug.d("LoginHandler.resVersionUpdate delete resid = ", type);
		}
		deleteCount = packet.decodeInt();
		for (int i = 0; i < deleteCount; i++) {
			byte type = packet.decodeByte();
			String name = packet.decodeString();
			ResController.delete(type, name);
			Debug.d("LoginHandler.resVersionUpdate delete resid = ", type,
					",name=", name);
		}
		Debug.d("LoginHandler.resVersionUpdate");
	}

	/**
	 * Option 0 replaces the role list. Option 3 reads an error and an update link, and any option
	 * above 3 reads only an error. Options 1, 2 and negative bytes read nothing, yet the flag is
	 * still set.
	 */
	private void resRoleList(Packet packet) {
		roleListOption = packet.getOption();
		if (roleListOption == 0) {
			roleVoList.clear();
			roleCount = packet.decodeShort();
			for (int i = 0; i < roleCount; i++) {
				RoleVo vo = new RoleVo(packet);
				roleVoList.add(vo);
			}
		} else if (roleListOption == 3) {
			roleListError = packet.decodeString();
			updateLinkStr = packet.decodeString();
		} else if (roleListOption > 3) {
			roleListError = packet.decodeString();
		}
		roleListEnable = true;
	}

	/**
	 * On success the new role id comes from the packet header id rather than the body.
	 */
	private void resRoleCreate(Packet packet) {
		roleCreateOption = packet.getOption();
		if (roleCreateOption == 0) {
			roleId = packet.getId();
		} else {
			roleCreateError = packet.decodeString();
		}
		roleCreateEnable = true;
	}

	/**
	 * The list is replaced, not appended to. A zero or negative count leaves it empty, but
	 * serverListEnable is still set.
	 */
	private void resServerList(Packet packet) {
		serverVoList.clear();
		serverCount = packet.decodeShort();
		for (int i = 0; i < serverCount; i++) {
			ServerVo vo = new ServerVo(packet);
			serverVoList.add(vo);
		}
		serverListEnable = true;
		Debug.w("receive serverList ----- success");
	}

	/**
	 * Option 0 is success; any other option carries only an error string.
	 */
	private void resLogin(Packet packet) {
		loginOption = packet.getOption();
		if (loginOption == 0) {
			serverVoList.clear();
			userId = packet.getId();
			loginToken = packet.decodeString();
			lastServerId = packet.decodeShort();
			lastRoleId = packet.decodeInt();
			lastRoleLocation = packet.decodeShort();
			boolean isHasUCSid = packet.decodeBoolean();
			// Reset on every success so an id from an earlier login does not survive when the flag
			// is false.
			UCSid = null;
			if (isHasUCSid) {
				UCSid = packet.decodeString();
				Debug.w("UCSID=" + UCSid);
			}
			new Imei(tempAccount, (byte) 2);
			// the pay channels name the player by these (getUserid, getUsername)
			userid = String.valueOf(userId);
			username = tempAccount;
			Debug.w("loginToken is" + loginToken);
			Debug.w("login success ----- " + "begin reqserverList");
		} else {
			loginError = packet.decodeString();
		}
		// The flag and callback fire for both success and failure, so listeners must check
		// loginOption. WaitingShow.cancel then hides the waiting display that resDENAToken shows.
		loginEnable = true;
		if (callback != null) {
			callback.eventCallback(new EventResult(0, CALLBACK_THREE), this);
		}
		WaitingShow.cancel();
		Debug.w("resLogin loginOption=" + loginOption);
	}

	/**
	 * Mirrors resLogin's success decode without the UCSid field and passes mode 1 to Imei. Failure
	 * reads a byte count of error entries, and errorMsg is cleared on every response.
	 */
	private void resRegister(Packet packet) {
		registerOption = packet.getOption();
		errorMsg.clear();
		if (registerOption == 0) {
			serverVoList.clear();
			userId = packet.getId();
			loginToken = packet.decodeString();
			lastServerId = packet.decodeShort();
			lastRoleId = packet.decodeInt();
			lastRoleLocation = packet.decodeShort();
			new Imei(tempAccount, (byte) 1);
			userid = String.valueOf(userId);
			username = tempAccount;
			Debug.w("register success ----- " + "begin req serverList");
		} else {
			byte msgCount = packet.decodeByte();
			for (int i = 0; i < msgCount; i++) {
				Debug.w("error msg " + i + " ------");
				RegErrorMsg vo = new RegErrorMsg(packet);
				errorMsg.add(vo);
			}
		}
		registerEnable = true;
	}

	/**
	 * tokenEnable stays false while the string is decoded, so a poller never sees true with the
	 * previous token.
	 */
	public void resDENAToken(Packet packet) {
		WaitingShow.show();
		tokenEnable = false;
		token = packet.decodeString();
		tokenEnable = true;
		if (callback != null) {
			callback.eventCallback(new EventResult(0, CALLBACK_ONE), this);
		}
		Debug.w("2222222222" + " ----- waiting for request" + token);
	}

	/**
	 * The callback fires on both outcomes, so its receiver must test sessionEable and read
	 * sessionError when it is false.
	 */
	public void resDENASession(Packet packet) {
		sessionEable = false;
		if (packet.getOption() == 0) {
			sessionEable = true;
		} else {
			sessionError = packet.decodeString();
		}
		Debug.w("resDENASession ----- " + "sessionEable=" + sessionEable);
		if (callback != null) {
			callback.eventCallback(new EventResult(0, CALLBACK_TWO), this);
		}
	}

	/**
	 * The close notice is queued in MessageManager with 5000L as well as being stored for polling.
	 */
	private void resCloseServerInfo(Packet packet) {
		closeServerOption = packet.getOption();
		closeServerStr = packet.decodeString();
		MessageManager.getInstance()
				.addMessageItem(new MessageItem(closeServerStr, 5000L));
		closeServerEnable = true;

	}

	/**
	 * The array is sized by the count byte, and each entry is a string decoded in order.
	 */
	private void resTips(Packet packet) {
		byte size = packet.decodeByte();
		tips = new String[size];
		for (byte i = 0; i < size; i++) {
			tips[i] = packet.decodeString();
		}
		tipsEnable = 2;
		Debug.w("LoginHandler resTips count=" + size);
	}

	private void resRetry(Packet packet) {
		Debug.i("LoginHandler resRetry");
		this.retryPacket = packet;
	}

	private void needActive(Packet packet) {
		this.needAcitiveEnable = true;

	}

	private void resActiveAccount(Packet packet) {
		this.activeEnable = true;
		this.activeStr = packet.decodeString();
	}

	/**
	 * On a nonzero option, bind keeps its previous value and that value is what gets logged.
	 */
	private void resBindState(Packet packet) {
		if (packet.getOption() == 0) {
			this.bind = packet.decodeBoolean();
		}
		Debug.w("get account bindState by option -- " + bind);
	}

	private void resDuplcateDatas(Packet packet) {
		MainlandDatas.getInstance().pasre(packet);
	}

	/**
	 * Option 0 means no update. Option 1 reads the link, a main and a sub version byte, and the
	 * file size. Other options read nothing, and versionCheckEnable is set in every case.
	 */
	private void resCheckVersion(Packet packet) {
		this.versionCheckOption = packet.getOption();
		if (versionCheckOption == 0) {
			Debug.w("don`t need update");
		} else if (versionCheckOption == 1) {
			this.versionUpdateLink = packet.decodeString();
			Debug.w("update link:" + versionUpdateLink);
			this.versionMain = packet.decodeByte();
			this.versionSub = packet.decodeByte();
			this.fileSize = packet.decodeInt();
		}
		versionCheckEnable = true;
	}

	private void resLimitLevels(Packet packet) {
		SLimitLevel.getInstance().setLimitLevel(packet);
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public short getServerId() {
		return serverId;
	}

	public void setServerId(short serverId) {
		this.serverId = serverId;
	}

}
