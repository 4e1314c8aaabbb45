package j2ab.android.appstar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.dorvafen.channelutil.FactoryChannel;
import com.evrabex.MainController;
import com.evrabex.MainMidlet;
import com.evrabex.tool.Channel;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;

import javax.microedition.midlet.MIDlet;

/**
 * The launcher activity. It names the game's channel, sets up in-app billing (iap_is_ok tells
 * whether it is usable) and runs MainMidlet through its own lifecycle: started on resume, paused
 * on pause, destroyed with the activity. Keys go to MainController; the
 * back key is the game's only.
 */
public class J2ABMIDletActivity extends Activity {

	/** The running launcher activity. */
	public static J2ABMIDletActivity DEFAULT_ACTIVITY;
	/** The channel this build runs for. */
	public static Channel channel;
	/** In-app billing. */
	public static IabHelper mHelper;
	/** True once in-app billing has been set up successfully. */
	public static boolean iap_is_ok;

	private MainMidlet midlet;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;
		MIDlet.setActivity(this);
		handler = new Handler(Looper.getMainLooper());
		channel = FactoryChannel.getChannelInstance();
		iap_is_ok = false;
		mHelper = new IabHelper(this, "");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				iap_is_ok = result.isSuccess();
			}
		});
		midlet = new MainMidlet();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			midlet.start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onPause() {
		midlet.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			midlet.destroy();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		mHelper = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MainController.getInstance().keyPressed(keyCode);
		// the back key is the game's own; other keys keep their system meaning too
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		MainController.getInstance().keyReleased(keyCode);
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
	}

	/** A handler of the UI thread. */
	public Handler getHandler() {
		return handler;
	}

	/** True when the phone holds a usable SIM card. */
	public static boolean hasSIM() {
		TelephonyManager tm = (TelephonyManager) DEFAULT_ACTIVITY.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
