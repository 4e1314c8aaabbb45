package com.evrabex;

import android.app.Activity;

import com.evrabex.net.ConnPool;
import com.evrabex.welcome.WelcomeController;

import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet. On its first start it puts MainCanvas (in its FrameLayout) into the
 * activity and shows the welcome controller (which starts with Splash) under MainController;
 * each start runs the canvas loop, each pause stops it.
 */
public class MainMidlet extends MIDlet {

	private static MainMidlet instance;

	private MainCanvas canvas;

	public MainMidlet() {
		instance = this;
	}

	/** The running MIDlet. */
	public static MainMidlet getInstance_2() {
		return instance;
	}

	@Override
	protected void startApp() {
		if (canvas == null) {
			Activity act = getActivity();
			canvas = new MainCanvas(act);
			act.setContentView(canvas.getFrameLayout());
			MainController.beRun = true;
			// A start after an earlier run in the same process (whose quit closed the connection)
			// opens the login connection again at the first loading screen, as the first start does.
			ConnPool.getLoginHandler().tipsEnable = 0;
			// the welcome controller shows Splash as its first screen
			MainController.getInstance().show(WelcomeController.getInstance());
		}
		canvas.start();
	}

	@Override
	protected void pauseApp() {
		if (canvas != null) {
			canvas.stop();
		}
	}

	@Override
	protected void destroyApp(boolean unconditional) {
		if (canvas != null) {
			canvas.stop();
		}
		ConnPool.close();
	}

	/** Ends the game: stops the loop, closes the connection and closes the activity. */
	public void quitGame() {
		MainController.beRun = false;
		destroyApp(true);
		notifyDestroyed();
	}
}
