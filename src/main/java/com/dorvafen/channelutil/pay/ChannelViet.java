package com.dorvafen.channelutil.pay;

import android.os.Build;
import android.util.Base64;

import com.evrabex.MainMidlet;
import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.data.role.HeroData;
import com.evrabex.net.ConnPool;
import com.evrabex.region.Region;
import com.evrabex.tool.Channel;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * The channel of the Vietnamese build. The official build offers card (web) pay, SMS pay and
 * in-app billing; the partner channel (id 11) only SMS pay with its own numbers.
 */
public class ChannelViet extends Channel {

	/** Channel id of the partner build; every other id is the official build. */
	public static final int CHANNEL_SUB = 11;

	/**
	 * The client's device description (model, Android release, device id), Base64 encoded, as the
	 * pay confirmation sends it.
	 */
	public static String encodeClientInfo = encode((Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + Region.getIMEI())
			.getBytes());

	public ChannelViet(int channelId) {
		super(channelId);
	}

	/** True for the official build, false for the partner channel. */
	public static boolean isOfficialCh() {
		return J2ABMIDletActivity.channel == null || J2ABMIDletActivity.channel.getChannel_id() != CHANNEL_SUB;
	}

	/** Base64 (no line breaks) of the bytes, as the pay server reads its data fields. */
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** Opens the card (web) pay page of the pay server for this player in the browser. */
	public static void webPay() {
		String url = new StringBuilder(Consts.HTTP_BASE).append("/webpay")
				.append("?userid=").append(ConnPool.getLoginHandler().getUserid())
				.append("&serverID=").append(ConnPool.getLoginHandler().getServerId())
				.append("&roleid=").append(HeroData.getInstance().id).toString();
		Debug.i("ChannelViet.webPay " + url);
		try {
			MainMidlet.getInstance_2().platformRequest(url);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}
}
