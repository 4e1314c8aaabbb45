/*
 * Keeps client-side payment state for one handler. parse routes each incoming packet by the low
 * byte of its type to a res* method, which decodes the body into public fields and usually sets an
 * *Enable flag that callers can poll to see that a reply has arrived. The req* methods build
 * outgoing packets with fixed type numbers, write id, option and body fields in a set order, and
 * pass them to send. resPayPPS, resPayMI, resLunPlayCharge and resDenaID also notify the callback
 * field. reqLunPlayCharge shows a waiting indicator, and resLunPlayCharge cancels it.
 */
package com.evrabex.net.handler;

import com.dorvafen.channelutil.pay.PayData;
import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.data.pay.DenaData;
import com.evrabex.net.Packet;
import com.evrabex.window.WaitingShow;

import java.util.ArrayList;

public class PayHandler extends Handler {
	/**
	 * resData rebuilds the four lists below, keyed by the leading byte of each entry: 0 goes here,
	 * 1 to payDatasUnicom, 2 to payDatasTelecom and -1 to payDatasMessage.
	 */
	public ArrayList<PayData> payDatasMobile = new ArrayList<PayData>();// 移动
	public ArrayList<PayData> payDatasUnicom = new ArrayList<PayData>();// 联通
	public ArrayList<PayData> payDatasTelecom = new ArrayList<PayData>();// 电信
	public ArrayList<PayData> payDatasMessage = new ArrayList<PayData>();
	/**
	 * token and tradeNO are filled together by resPayBank.
	 */
	public String token = "";
	public String tradeNO = "";
	public int payYinlianChannel = 1;
	// 我们的其他支付信息
	public String mo9String;
	public String gfanString;
	public String payMycardString;
	public String molString;
	public String baiduOrderId;
	public String miOrderId;
	public String appChinaString;
	public String hwString;
	public boolean payInfoEnable;
	public boolean payBankEnable;
	public boolean gfanEnable;
	public boolean payMycardEnable;
	public boolean mo9Enable;
	public boolean molEnable;
	public boolean appChinaEnable;
	public byte payMycardOption;
	public byte mo9Option;
	public byte molOption;
	public byte gfanOption;
	public byte appChinaOption;
	public byte hwOption;

	/**
	 * Set by resPayCommon(Packet) to the same decoded id it stores in baiduOrderId.
	 */
	public String tn = "";
	/**
	 * resLunPlayCharge and resDenaID check this for null before calling it, but resPayPPS and
	 * resPayMI call it directly, so it must be set before their replies arrive.
	 */
	public IEventCallback callback;

	public byte miOption;
	public boolean miEnable;

	public String ckString;
	public String curTime;
	public String bainaOrderId;// 百纳
	public String bonaOrderId;// 搏纳
	public String OPPOOrderId;
	/**
	 * The count* fields hold the amount passed to the matching reqPayOPPO, reqPayBaiNa,
	 * reqPayBaidu or reqPayBoNa call.
	 */
	public int countOPPO;
	public int countBaina;
	public int countBaidu;
	public int countBona;

	public boolean googlePlayEnable;
	public String googlePlayOrderId;
	public int googlePlayRetCode;

	public PayHandler(int gpType) {
		super(gpType);
	}

	@Override
	public void parse(Packet p) {
		// Masking with 0xff keeps only the low eight bits, so only that byte picks the case. Any
		// other value matches no case and the packet is ignored.
		int type = p.getType() & 0xff;
		switch (type) {
		case 2: // 支付信息
			resData(p);
			break;
		case 4:
			resPayData(p);
			break;
		case 8:
			resPayBank(p);
			break;
		case 20:
			resPayMycard(p);
			break;
		case 26:// 摩9支付渠道
			resPayMo9(p);
			break;
		case 28:
			resPayMol(p);
			break;
		case 31:
			resPayGfan(p);
			break;
		case 76:
			resPayMI(p);
			break;
		case 78:// 阿里支付
			resPayAil(p);
			break;
		case 66:// 应用汇
			resPayAppChina(p);
			break;
		case 68:// 华为
			resPayHW(p);
			break;
		case 51:
			resLunPlayCharge(p);
			break;
		case 22:
			resDenaID(p);
			break;
		case 24:
			resDenaNO(p);
			break;
		case 32:
			resDenaList(p);
			break;
		case 52:
			resPayMethodOpen(p);
			break;
		case 89:
			resPayCommon(p);
			break;
		case 70:
			resPayPPS(p);
			break;
		case 87:
			resPayOPPO(p);
			break;
		case 81:
			resPayBoNa(p);
			break;
		case 85:
			resPayBaiNa(p);
			break;
		}
	}

	public boolean hwEnable;
	public boolean ppsEnable;
	public byte ppsOption;
	public String ppsOrderId;
	public String ppsServerId;

	/**
	 * @MethodName: resPayHW
	 * @params:
	 * @return: void
	 * @ReMark:华为支付
	 */
	private void resPayHW(Packet p) {

		// The payload string comes from the body and the option byte from the packet header.
		hwString = p.decodeString();
		hwOption = p.getOption();
		hwEnable = true;
	}

	/**
	 * @MethodName: resPayPPS
	 * @params:
	 * @return: void
	 * @ReMark:ppsMobile
	 */
	private void resPayPPS(Packet p) {

		ppsOrderId = p.decodeString();
		// Built from a fixed prefix and Consts.current_server_id at the time the reply arrives, so
		// it follows the current server rather than the one that sent the request.
		ppsServerId = "ppsmobile_s" + Consts.current_server_id;
		ppsEnable = true;
		// Sends the same EventResult(0, 5) that resPayMI sends.
		callback.eventCallback(new EventResult(0, 5), this);
	}

	private void resPayOPPO(Packet p) {

		OPPOOrderId = p.decodeString();
		// gfanEnable is shared with resPayBaiNa, resPayBoNa, resPayCommon and resPayGfan. A caller
		// polling it must know which request it sent in order to read the matching order id field.
		gfanEnable = true;

	}

	private void resPayBaiNa(Packet p) {
		bainaOrderId = p.decodeString();
		Debug.i("baina return is" + bainaOrderId);
		gfanEnable = true;
	}

	private void resPayBoNa(Packet p) {
		bonaOrderId = p.decodeString();
		Debug.i("bona return is" + bonaOrderId);
		gfanEnable = true;
	}

	/**
	 * @MethodName: resPayMethodOpen
	 * @params:
	 * @return: void
	 * @ReMark:控制安卓的支付点哪些会有
	 */
	public boolean isAndroidCardOpen = true;
	public boolean isAndroidIapOpen = true;
	public boolean isAndroidSMSOpen = true;

	private void resPayMethodOpen(Packet p) {
		// The three booleans are read in a fixed order (card, IAP, SMS), which must match the
		// order the server writes them.
		isAndroidCardOpen = p.decodeBoolean();
		isAndroidIapOpen = p.decodeBoolean();
		isAndroidSMSOpen = p.decodeBoolean();
		return;
	}

	/**
	 * @MethodName: resPayAppChina
	 * @params:
	 * @return: void
	 * @ReMark:应用汇
	 */
	private void resPayAppChina(Packet p) {

		appChinaString = p.decodeString();
		appChinaOption = p.getOption();
		appChinaEnable = true;
	}

	/**
	 * @MethodName: resPayAil
	 * @params:
	 * @return: void
	 * @ReMark:阿里支付
	 */
	public String aliInfo;
	public String pub_rsa;
	public boolean aliEnable;
	public byte aliOption;

	private void resPayAil(Packet p) {

		String aliInfoStr = p.decodeString();
		// A null or empty payload returns early and leaves the previous aliInfo, pub_rsa and
		// aliEnable untouched.
		if (aliInfoStr == null || "".equals(aliInfoStr))
			return;
		// String.split drops trailing empty parts. "a;b" gives aliInfo "a" and pub_rsa "b",
		// "a;b;c" ignores "c", and "a;" yields one part, so the method returns.
		String[] aliInfoArr = aliInfoStr.split(";");
		if (aliInfoArr.length < 2)
			return;
		aliInfo = aliInfoArr[0];
		pub_rsa = aliInfoArr[1];
		aliOption = p.getOption();
		aliEnable = true;
	}

	private void resPayMI(Packet p) {
		miOrderId = p.decodeString();
		miEnable = true;
		callback.eventCallback(new EventResult(0, 5), this);
	}

	private void resPayMo9(Packet p) {
		mo9String = p.decodeString();
		mo9Option = p.getOption();
		mo9Enable = true;

	}

	private void resPayMol(Packet p) {
		molString = p.decodeString();
		molOption = p.getOption();
		molEnable = true;
	}

	private void resPayGfan(Packet p) {
		gfanString = p.decodeString();
		gfanOption = p.getOption();
		gfanEnable = true;

	}

	private void resPayMycard(Packet p) {
		payMycardString = p.decodeString();
		payMycardOption = p.getOption();
		payMycardEnable = true;
	}

	private void resPayBank(Packet p) {
		// The flag is cleared before decoding and set only after both strings are read, so it
		// turns true only once token and tradeNO hold this reply's values.
		payBankEnable = false;
		token = p.decodeString();
		tradeNO = p.decodeString();
		payBankEnable = true;
	}

	private void resPayData(Packet p) {
		// The decoded result is only logged and is not stored in any field.
		boolean rsult = p.decodeBoolean();
		if (rsult) {
			Debug.d("payHandler=true");

		} else {
			Debug.d("payHandler=false");
		}
	}

	public void reqLunPlayCharge(String uId, String serverCode) {

		Packet p = new Packet(50);
		p.enter(uId);
		p.enter(serverCode);
		send(p);
		// The waiting indicator is shown after sending, and resLunPlayCharge cancels it when the
		// reply comes.
		WaitingShow.show();
		Debug.w("uID : " + uId + " serverCode: " + serverCode);
	}

	private void resLunPlayCharge(Packet p) {
		WaitingShow.cancel();
		// ckString and curTime are decoded in this order, which must match the server's order.
		ckString = p.decodeString();
		curTime = p.decodeString();
		if (callback != null) {
			callback.eventCallback(new EventResult(0), this);
		}
		Debug.w("ckString : " + ckString + " curTime: " + curTime);
	}
	
	/**
	 * @MethodName: reqPayCommon
	 * @params:    
	 * @return: void
	 * @ReMark:  通用的请求 百度，应用宝，谷歌
	 */
	public void reqPayCommon(int rid, double mon, int channel,
			String orderId, String datasignature, int identifying) {
		Packet p = new Packet(3416);
		p.enter("username=" + rid + "&money=" +mon + "&channel=" + channel
				+ "&orderId=" + orderId + "&datasignature=" + datasignature +"&identifying=" + identifying);
		send(p);
	}

	public void reqPayCommon(int rid, int mon, int channel,
			String orderId, String datasignature, int identifying) {
		Packet p = new Packet(3416);
		p.enter("username=" + rid + "&money=" +mon + "&channel=" + channel
				+ "&orderId=" + orderId + "&datasignature=" + datasignature +"&identifying=" + identifying);
		send(p);
	}
	
	/**
	 * Sends the same string with the orderId and datasignature fields left out.
	 */
	public void reqPayCommon(int rid, int mon, int channel,
			int identifying) {
		Packet p = new Packet(3416);
		p.enter("username=" + rid + "&money=" + mon + "&channel=" + channel
				+ "&identifying=" + identifying);
		send(p);
	}

	/**
	 * Sends orderId but leaves out datasignature and identifying.
	 */
	public void reqPayCommon(int rid, int mon, int channel, String orderId) {
		Packet p = new Packet(3416);
		p.enter("username=" + rid + "&money=" + mon + "&channel=" + channel
				+ "&orderId=" +orderId);
		send(p);
	}

	/**
	 * Sends only username, money and channel, the same string reqPayBaidu builds.
	 */
	public void reqPayCommon(int rid, int mon, int channel) {
		Packet p = new Packet(3416);
		p.enter("username=" + rid + "&money=" + mon + "&channel=" + channel);
		send(p);
	}

	public void reqPayGooglePlay(int rid, int momey, String orderId, String datasignature) {
		// Uses Consts.getCooperate() as the channel and a fixed identifying value of 2.
		reqPayCommon(rid, momey, Consts.getCooperate(), orderId, datasignature, 2);
	}

	public void reqPayVietGooglePlay(int rid, int momey, String orderId, String datasignature) {
		// The header id carries rid, and the body carries the amount, the literal "1" and orderId.
		Packet p = new Packet(3378);
		p.setId(rid);
		p.enter(momey);
		p.enter("1");
		p.enter(orderId);
		send(p);
	}

	public String gangsong_orderId = "";
	public boolean isRequestSucces = false;

	public String wandoujia_order_id = "";
	public boolean wandoujia_is_rs = false;

	/**
	 * One decoded id is stored in baiduOrderId and tn, and both gfanEnable and payBankEnable are
	 * raised. The id is then passed to the String overload.
	 */
	private void resPayCommon(Packet p) {
		baiduOrderId = p.decodeString();
		tn = baiduOrderId;
		gfanEnable = true;
		payBankEnable = true;
		resPayCommon(baiduOrderId);
	}

	/**
	 * isRequestSucces only ever becomes true here; it is never cleared. For a first call with "A",
	 * wandoujia_order_id is still "", so wandoujia_is_rs becomes true before wandoujia_order_id is
	 * set to "A".
	 */
	public void resPayCommon(String p) {
		gangsong_orderId = p;
		if (gangsong_orderId != null && !gangsong_orderId.equals("")) {
			isRequestSucces = true;
		}
		if (wandoujia_order_id != null && wandoujia_order_id.equals("")) {
			wandoujia_is_rs = true;
		}
		wandoujia_order_id = p;
		if (p != null && !"".equals(p)) {
			isRequestSucces = true;
		}
	}

	public void reqPay(int rid, byte type, String account, String pwd,
			int momey, int paychannel) {
		// The header carries rid as id and type as option. The body then carries account, pwd, the
		// amount and Consts.getCooperate().
		Packet p = new Packet(3331);
		p.setId(rid);
		p.setOption(type);
		p.enter(account);
		p.enter(pwd);
		p.enter(momey);
		p.enter(Consts.getCooperate());
		Debug.d("rid=" + rid + ",type=" + type + ",account" + account
				+ ",momey=" + momey + ",channel" + Consts.getCooperate());
		send(p);
	}

	public void reqData() {
		Packet p = new Packet(3329);
		send(p);
		Debug.d("pay=0x01");
	}

	public void reqPayBank(int rid, int money, int paychannel) {
		// Same layout as reqPayDL (id rid, body amount then cooperate value); only the packet type
		// differs.
		Packet p = new Packet(3335);
		p.setId(rid);
		p.enter(money);
		p.enter(Consts.getCooperate());
		Debug.d("rid=" + rid + ",money=" + money + ",=" + Consts.getCooperate());
		send(p);
	}

	public void reqPayDL(int rid, int money, int paychannel) {
		Packet p = new Packet(3345);
		p.setId(rid);
		p.enter(money);
		p.enter(Consts.getCooperate());
		Debug.d("rid=" + rid + ",money=" + money + ",=" + Consts.getCooperate());
		send(p);
	}

	public boolean denaEnable;
	public String denaInfo;
	/** 0是代表下单成功，1是下单失败 */

	public void reqDenaID(String rid, int money, int payChannelId) {
		// Unlike most requests here, rid is written into the body as a string rather than set as
		// the header id.
		Packet p = new Packet(3349);
		p.enter(rid);
		p.enter(money);
		p.enter(payChannelId);
		Debug.d("rid=" + rid + ",money=" + money + ",=" + Consts.getCooperate());
		send(p);

	}

	public void resDenaID(Packet p) {
		// denaEnable is reset first, so only option 0 leaves it true. Options other than 0 or 1
		// leave denaInfo unchanged and the body unread, but the callback still fires.
		denaEnable = false;
		if (p.getOption() == 0) {
			denaEnable = true;
			denaInfo = p.decodeString();
			Debug.d("denaInfo=" + denaInfo + ",denaEnable=" + denaEnable);
		} else if (p.getOption() == 1) {
			denaInfo = p.decodeString();
			Debug.d("denaInfo=" + denaInfo + ",denaEnable=" + denaEnable);
		}

		if (callback != null) {
			callback.eventCallback(new EventResult(0, 16), this);
		}
	}

	public void reqDenaNO(String batchNO) {
		Packet p = new Packet(3351);
		p.enter(batchNO);
		send(p);

	}

	public void resDenaNO(Packet p) {
		// The string is read and discarded.
		p.decodeString();
	}

	public int denaListCount;
	public boolean denaListEnable = false;
	public ArrayList<DenaData> denaList = new ArrayList<DenaData>();

	public void reqDenaList() {
		Packet p = new Packet(3360);
		send(p);
	}

	public void resDenaList(Packet p) {
		// A count of zero or less leaves the cleared list empty while denaListEnable is still set
		// to true.
		denaListCount = p.decodeInt();
		Debug.d("dena count" + denaListCount);
		denaListEnable = true;
		// denaList is cleared first, so each response replaces the earlier entries and matches
		// denaListCount.
		denaList.clear();
		for (int i = 0; i < denaListCount; i++) {
			// Java evaluates arguments left to right, so the wire order is string, string, string,
			// int, string, matching the constructor's parameter order.
			DenaData data = new DenaData(p.decodeString(), p.decodeString(),
					p.decodeString(), p.decodeInt(), p.decodeString());
			denaList.add(data);
		}
	}

	/**
	 * All four lists are cleared first, so a reply replaces the earlier data rather than adding to
	 * it.
	 */
	public void resData(Packet p) {

		payDatasMobile.clear();
		payDatasUnicom.clear();
		payDatasTelecom.clear();
		payDatasMessage.clear();
		// The count is a signed byte, so at most 127 entries are read, and a negative count reads
		// none.
		byte size = p.decodeByte();
		byte one = 0;
		PayData payData;
		while (size > 0) {
			one = p.decodeByte();
			// Arguments are decoded left to right: the key byte read above, then three ints.
			payData = new PayData(one, p.decodeInt(), p.decodeInt(),
					p.decodeInt());
			// An entry whose key is not -1, 0, 1 or 2 is still decoded and counted but is not
			// stored in any list.
			switch (one) {
			case -1:
				payDatasMessage.add(payData);
				break;
			case 0:
				payDatasMobile.add(payData);
				break;
			case 2:
				payDatasTelecom.add(payData);
				break;
			case 1:
				payDatasUnicom.add(payData);
				break;
			}
			--size;
		}
		payInfoEnable = true;
	}

	public void reqPayMo9(int rid, int momey, int paychannel, String cooper) {
		// reqPayMo9, reqPayGfan, reqPayAli, reqPayHW, reqPayMol and reqPayAppChina share this
		// layout (id rid; body amount, cooperate value, paychannel, cooper) and differ only in
		// packet type.
		Packet p = new Packet(3353);
		p.setId(rid);
		p.enter(momey);
		p.enter(Consts.getCooperate());
		p.enter(paychannel);
		p.enter(cooper);
		Debug.d("PayHandler rid=" + rid + ", momey=" + momey + ", paychannel="
				+ paychannel);
		send(p);

	}

	public void reqPayGfan(int rid, int momey, int paychannel, String cooper) {
		Packet p = new Packet(3357);
		p.setId(rid);
		p.enter(momey);
		p.enter(Consts.getCooperate());
		p.enter(paychannel);
		p.enter(cooper);
		Debug.d("PayHandler rid=" + rid + ", momey=" + momey + ", paychannel="
				+ paychannel);
		send(p);

	}

	public void reqPayAli(int rid, int momey, int paychannel, String cooper
			) {
		Packet p = new Packet(3405);
		p.setId(rid);
		p.enter(momey);
		p.enter(Consts.getCooperate());
		p.enter(paychannel);
		p.enter(cooper);
		Debug.d("PayHandler rid=" + rid + ", momey=" + momey + ", paychannel="
				+ paychannel);
		send(p);

	}

	public void reqPayPPS(int rid, int paychannel, String cooper) {
		// Same layout as reqPayMo9 but without the amount field.
		Packet p = new Packet(3397);
		p.setId(rid);
		p.enter(Consts.getCooperate());
		p.enter(paychannel);
		p.enter(cooper);
		Debug.d("PayHandler rid=" + rid + ", paychannel=" + paychannel);
		send(p);

	}

	public void reqPayHW(int rid, int momey, int paychannel, String cooper) {
		Packet p = new Packet(3395);
		p.setId(rid);
		p.enter(momey);
		p.enter(Consts.getCooperate());
		p.enter(paychannel);
		p.enter(cooper);
		Debug.d("PayHandler rid=" + rid + ", momey=" + momey + ", paychannel="
				+ paychannel);
		send(p);

	}

	public void reqPayMI(int rid, int paychannel, int cardType,String cooper) {
		Packet p = new Packet(3403);
		p.setId(rid);
		// cardType takes the place the amount holds in reqPayMo9.
		p.enter(cardType);
		p.enter(Consts.getCooperate());
		p.enter(paychannel);
		p.enter(cooper);
		Debug.d("PayHandler rid=" + rid + ", paychannel=" + paychannel);
		send(p);

	}

	public void reqPayMol(int rid, int momey, int paychannel, String cooper) {
		Packet p = new Packet(3355);
		p.setId(rid);
		p.enter(momey);
		p.enter(Consts.getCooperate());
		p.enter(paychannel);
		p.enter(cooper);
		Debug.d("PayHandler rid=" + rid + ", momey=" + momey + ", paychannel="
				+ paychannel);
		send(p);

	}

	public void reqPayAppChina(int rid, int momey, int paychannel, String cooper) {
		Packet p = new Packet(3393);
		p.setId(rid);
		p.enter(momey);
		p.enter(Consts.getCooperate());
		p.enter(paychannel);
		p.enter(cooper);
		Debug.d("PayHandler rid=" + rid + ", momey=" + momey + ", paychannel="
				+ paychannel);
		send(p);

	}

	public void reqPayMycard(byte type, int rid, int momey, int paychannel,
			String account, String pwd) {
		Packet p = new Packet(3347);
		p.setOption(type);
		p.setId(rid);
		p.enter(momey);
		p.enter(Consts.getCooperate());
		p.enter(paychannel);
		// The account and pwd fields are appended only for type 2, so the server must use the
		// option byte to know whether they are present.
		if (type == 2) {
			p.enter(account);
			p.enter(pwd);
		}
		Debug.d("rid=" + rid + ",momey=" + momey + ",paychannel" + paychannel);
		send(p);
	}

	public void reqPayBaidu(int rid, int momey, int paychannel) {
		Packet p = new Packet(3416);
		p.enter("username=" + rid + "&money=" + momey + "&channel="
				+ paychannel);
		// Sent as a 3416 query string like reqPayCommon, with the amount also recorded in
		// countBaidu.
		countBaidu = momey;
		Debug.d("PayHandler Baidu rid=" + rid + ", CHANNEL_BAIDU paychannel="
				+ paychannel);
		send(p);
	}

	public void reqPayOPPO(int rid, int momey, int paychannel) {
		// reqPayOPPO, reqPayBaiNa and reqPayBoNa send the id, amount and paychannel without the
		// cooperate value, and each records the amount in its count* field.
		Packet p = new Packet(3414);
		p.setId(rid);
		p.enter(momey);
		p.enter(paychannel);
		countOPPO = momey;
		Debug.d("PayHandler OPPO rid=" + rid + ", CHANNEL_OPPO paychannel="
				+ paychannel);
		send(p);
	}

	public void reqPayBaiNa(int rid, int momey, int paychannel) {
		Packet p = new Packet(3412);
		p.setId(rid);
		p.enter(momey);
		p.enter(paychannel);
		countBaina = momey;
		Debug.d("PayHandler Baina rid=" + rid + ", CHANNEL_BAINA paychannel="
				+ paychannel);
		send(p);
	}

	public void reqPayBoNa(int rid, int momey, int paychannel) {
		Packet p = new Packet(3408);
		p.setId(rid);
		p.enter(momey);
		p.enter(paychannel);
		countBona = momey;
		Debug.d("PayHandler Bona rid=" + rid + ", CHANNEL_BONA paychannel="
				+ paychannel);
		send(p);
	}
}
