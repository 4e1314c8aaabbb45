/*
 * Base of the panels shown inside a PayMainView. It keeps the container and the offset each panel
 * is drawn at, owns an Images holder that destroy releases, and draws the subclass's UIEditor at
 * that offset, so subclasses must set ue before draw. smsSentIntent routes the outcome of an SMS
 * send back to container.showResult.
 */
package com.dorvafen.channelutil.pay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evrabex.tool.Images;
import com.evrabex.window.uieditor.IDrawUIEditor;
import com.evrabex.window.uieditor.UIEditor;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.lcdui.Graphics;

public abstract class PayMainUI implements IDrawUIEditor {
	
	protected Images imgs;
	protected UIEditor ue;
	protected PayMainView container;
	protected int offX;
	protected int offY;

	protected PayMainUI(PayMainView container, int offX, int offY) {
		this.container = container;
		imgs = new Images();
		this.offX = offX;
		this.offY = offY;
	}

	public void destroy() {
		imgs.destroy();
	}

	/**
	 * The sent intent for a pay SMS: when the phone reports the send, a one-shot receiver shows
	 * okResult if the SMS went out, else the refusal.
	 */
	protected PendingIntent smsSentIntent(final int okResult) {
		final String action = "com.dorvafen.channelutil.pay.SMS_SENT";
		// Each call registers a new receiver that unregisters itself on its first broadcast, so
		// each pay SMS gets one answer.
		J2ABMIDletActivity.DEFAULT_ACTIVITY.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				J2ABMIDletActivity.DEFAULT_ACTIVITY.unregisterReceiver(this);
				container.showResult(getResultCode() == Activity.RESULT_OK ? okResult : PayMainChannel.RESULT_FAILE);
			}
		}, new IntentFilter(action));
		return PendingIntent.getBroadcast(J2ABMIDletActivity.DEFAULT_ACTIVITY, 0, new Intent(action), 0);
	}

	public void draw(Graphics g) {
		ue.draw(g,offX,offY);
	}

	public abstract boolean pointerDragged(int x, int y);

	public abstract boolean pointerPressed(int x, int y);

	public abstract boolean pointerReleased(int x, int y);

}
