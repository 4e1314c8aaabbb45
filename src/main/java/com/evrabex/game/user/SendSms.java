/*
 * Builds command text messages and sends them through Android's default SmsManager, then shows an
 * optional toast. Each builder method joins Consts.SMS_PREFIX, "dd", a two-digit code and its
 * arguments, and passes the result with Consts.SMS_NO to sendSms.
 */
package com.evrabex.game.user;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.evrabex.MainMidlet;
import com.evrabex.common.Consts;

import java.util.List;

import javax.microedition.midlet.MIDlet;

public class SendSms {

	public static SendSms instance;

	/**
	 * The instance is created on the first call, and later calls return that same object.
	 */
	public static SendSms getInstance() {
		if (instance == null) {
			instance = new SendSms();
		}
		return instance;
	}

	public void sendBindMsg(String bindStr, String password, final String tipStr) {
		StringBuffer sb = new StringBuffer();
		// Bind "abc" with password "pw" gives SMS_PREFIX + "dd01abc#pw"; only this command carries
		// a "#" separator.
		sb.append(Consts.SMS_PREFIX).append("dd" + "01" + bindStr).append("#").append(password);
		sendSms(Consts.SMS_NO, sb.toString(), tipStr);
	}

	public void sendCancelBindMsg(String unBindStr, final String tipStr) {
		StringBuffer sb = new StringBuffer();
		sb.append(Consts.SMS_PREFIX).append("dd" + "04" + unBindStr);
		sendSms(Consts.SMS_NO, sb.toString(), tipStr);
	}

	public void sendResetPassMsg(String resetStr, final String tipStr) {
		StringBuffer sb = new StringBuffer();
		sb.append(Consts.SMS_PREFIX).append("dd" + "03" + resetStr);
		sendSms(Consts.SMS_NO, sb.toString(), tipStr);
	}

	public void sendSms(String phoneNumber, String content, final String tipStr) {
		SmsManager smsManager = SmsManager.getDefault();// 默认收发信息的工具类初始化

		PendingIntent pi = PendingIntent.getBroadcast(MIDlet.getActivity(), 0, new Intent(), 0);

		// Text over 70 characters, one message's length in the 16-bit encoding, is split by
		// divideMessage, and each part goes out with the same pending intent.
		if (content.length() > 70) {
			List<String> divideContents = smsManager.divideMessage(content);
			for (String sms : divideContents) {
				smsManager.sendTextMessage(phoneNumber, null, sms, pi, null);
			}

		} else {
			smsManager.sendTextMessage(phoneNumber, null, content, pi,// content具体的短信内容，pi意向，回执
					null);
		}

		// A null or empty tip shows nothing; otherwise the toast runs through MainMidlet's
		// invokeAndWait.
		if (tipStr != null && !tipStr.equals("")) {
			MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(MIDlet.getActivity(), tipStr, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Code "02" followed by the account string.
	 */
	public void setFindAccountMsg(String accountStr, final String tipStr) {
		StringBuffer sb = new StringBuffer();
		sb.append(Consts.SMS_PREFIX).append("dd" + "02" + accountStr);
		sendSms(Consts.SMS_NO, sb.toString(), tipStr);
	}
}
