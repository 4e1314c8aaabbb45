/*
 * Stand-in for the J2ME bridge's javax.microedition.midlet.MIDlet (outside code): the MIDlet
 * lifecycle run by an Android activity, with the bridge's extra MIDlet.getActivity().
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * A MIDlet hosted by an Android activity. The activity calls setActivity, then start(), pause()
 * and destroy() from its own lifecycle; they call startApp, pauseApp and destroyApp.
 */
public abstract class MIDlet {

	private static Activity activity;

	/** The activity hosting the MIDlet. */
	public static Activity getActivity() {
		return activity;
	}

	/** Sets the activity hosting the MIDlet (called by the launcher activity). */
	public static void setActivity(Activity a) {
		activity = a;
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	/** Starts (or resumes) the MIDlet. */
	public final void start() throws MIDletStateChangeException {
		startApp();
	}

	/** Pauses the MIDlet. */
	public final void pause() {
		pauseApp();
	}

	/** Destroys the MIDlet. */
	public final void destroy() throws MIDletStateChangeException {
		destroyApp(true);
	}

	/** The MIDlet has ended: closes the activity. */
	public void notifyDestroyed() {
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * Runs r on the activity's UI thread and returns once it has run; called on the UI thread, it
	 * runs r at once.
	 */
	public void invokeAndWait(final Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
			return;
		}
		final Object lock = new Object();
		final boolean[] done = new boolean[1];
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					r.run();
				} finally {
					synchronized (lock) {
						done[0] = true;
						lock.notifyAll();
					}
				}
			}
		});
		synchronized (lock) {
			while (!done[0]) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/** Hands a URL to the platform (the Android viewer for it). */
	public boolean platformRequest(String url) throws ConnectionNotFoundException {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			throw new ConnectionNotFoundException(url);
		}
		return false;
	}
}
