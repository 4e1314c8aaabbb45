/*
 * Runs the startup version check and the in-app APK update as a state machine that advances one
 * step per frame. For channels 499 and 500 the constructor creates nothing and init hands off at
 * once to showNext. Otherwise checkStep goes from 1 (send the version request) to 2 (wait for
 * LoginHandler's answer and show a query box), then 3 (poll an HttpDownloadApk that runs on its
 * own thread), then 4 (open the package installer) and finally 5. Answers from the message boxes
 * arrive in eventCallback, which starts the download thread and moves checkStep forward.
 * drawPercent draws the text for each step over the gradient that paint fills in.
 */
package com.evrabex.welcome;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;

import com.evrabex.MainController;
import com.evrabex.MainMidlet;
import com.evrabex.adapter.Debug;
import com.evrabex.common.Consts;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.net.ConnPool;
import com.evrabex.net.handler.LoginHandler;
import com.evrabex.resource.Strings;
import com.evrabex.resource.UIUtil;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.ResSetting;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.evrabex.window.MessageManager;
import com.evrabex.window.TipActivity;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.control.popbox.MessageBox;
import com.su2.apkRun.annotation.RemoveMethod;
import com.vngame.gunny.R;

import j2ab.android.appstar.J2ABMIDletActivity;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class DownloadApk extends ResActivity implements IEventCallback{
	private LoginHandler loginHandler;
	private MessageBox checkMsgBox;
	private MessageBox tip1MsgBox;
	private MessageBox tip2MsgBox;
	private MessageBox tip3MsgBox;

	private int checkStep;
	/**
	 * Dot-animation counter set by doing(). It cycles 1, 2, 3, 1 and drawPercent appends that many
	 * dots.
	 */
	private int dick;
	private Thread updateThread;
	private HttpDownloadApk runnable;
	private Paint shaderPaint;
	/**
	 * Static flag that doing() reads and clears on its next frame. With versionCheckOption 0 it
	 * reopens the direct connection and requests the version check again; otherwise it only clears
	 * MainController.beRun.
	 */
	public static boolean downloadGoon;

	public DownloadApk() {
		// When no update is needed, loginHandler and shaderPaint stay null. init then replaces
		// this screen right away.
		if (!isNeedUpdate()) {
			return;
		}
		loginHandler = ConnPool.getLoginHandler();
		shaderPaint = new Paint();
		// The gradient runs diagonally from (0,480) to (800,0), across the 800x480 rectangle that
		// paint fills.
		shaderPaint.setShader(new LinearGradient(0, 480,800, 0,0xff005d8a,0xff03001c,Shader.TileMode.CLAMP));
	}

	/**
	 * When true, accepting the update opens versionUpdateLink through platformRequest instead of
	 * downloading in-app. init resets it to false.
	 */
	private boolean jumpOuntDownload;
	
	@RemoveMethod(returnValue = "false")
	private boolean isNeedUpdate() {
		// Only channel ids 499 and 500 skip the update. A null channel or any other id needs it.
		if(J2ABMIDletActivity.channel != null) {
			switch(J2ABMIDletActivity.channel.getChannel_id()) {
			case 499:
			case 500:
				return false;
			}
		}
		return true;
	}
	private void clean() {
		Debug.w("clean res");
	}

	private void goToMainMenu() {
		Debug.w("jump mainmenu activity");
		clean();
		showNext(this);
	}

	/**
	 * True only while none of the four query boxes is open.
	 */
	public boolean canShowPop() {
		return checkMsgBox == null && tip1MsgBox == null && tip2MsgBox == null
				&& tip3MsgBox == null;
	}

	public void clearPop() {
		if (checkMsgBox != null) {
			checkMsgBox.destroy();
			checkMsgBox = null;
		}
		if (tip1MsgBox != null) {
			tip1MsgBox.destroy();
			tip1MsgBox = null;
		}
		if (tip2MsgBox != null) {
			tip2MsgBox.destroy();
			tip2MsgBox = null;
		}
		if (tip3MsgBox != null) {
			tip3MsgBox.destroy();
			tip3MsgBox = null;
		}
	}
	@Override
	public void doing() {
		super.doing();
		// Resetting before the increment keeps the counter in 1..3. For example 3 becomes 0 and
		// then 1.
		if (dick > 2) {
			dick = 0;
		}
		dick++;
		if (checkStep == 1) {
			// Clearing the flag before sending the request makes step 2 react only to the reply to
			// this request.
			loginHandler.versionCheckEnable = false;
			loginHandler.reqCheckVersion();
			checkStep++;
		} else if (checkStep == 2) {
			// Option 0 goes on without updating and option 1 offers the download. Any other value
			// drops the reply and leaves the screen waiting in step 2.
			if (loginHandler.versionCheckEnable) {
				WaitingShow.cancel();
				loginHandler.versionCheckEnable = false;
				switch (loginHandler.versionCheckOption) {
				case 0:
					Debug.w("jump mainmenu activity");
					goToMainMenu();
					break;
				case 1:
					runnable = new HttpDownloadApk(
							loginHandler.versionUpdateLink,
							loginHandler.versionMain, loginHandler.versionSub);
					// done is non-zero only when the stored version matches versionMain_versionSub
					// and the file already holds bytes.
					if (runnable.getDone() > 0) {
						// a partial download exists: offer to resume it
						tip3MsgBox = new MessageBox();
						tip3MsgBox.initQuery(Strings
								.getString(R.string.welcome_updatetip1));
						show(new TipActivity(tip3MsgBox, this));
					} else {
						// For a fresh download, the query shows the target version as its main and
						// sub numbers.
						checkMsgBox = new MessageBox();
						checkMsgBox.initQuery(Strings.format(
								R.string.welcome_updatetip2,
								loginHandler.versionMain,
								loginHandler.versionSub));
						show(new TipActivity(checkMsgBox, this));
					}
					break;
				}
			}
		} else if (checkStep == 3) {
			Debug.d("DownloadApk...done = " + runnable.getDone(), ", size = ",
					runnable.getFileSize());
			// This step only advances at exactly 100 percent. If the download thread stops
			// earlier, the step stays at 3.
			if (runnable.getPercent() == 100) {
				Debug.w("update version end");
				checkStep++;
			}
		} else if (checkStep == 4) {
			Debug.w("launch again");
			// Hands the finished file to the system installer by its APK MIME type. The increment
			// to 5 makes this block run only once.
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(runnable.getFile()),
					"application/vnd.android.package-archive");

			MIDlet.getActivity().startActivity(intent);
			MainController.beRun = false;
			checkStep++;
		}
		if(downloadGoon) {
			downloadGoon = false;
			Debug.w("update check again");
			// Option 0 closes the pool and requests the version check again over a new direct
			// connection to the default IP.
			if(loginHandler.versionCheckOption == 0) {
				MainController.beRun = false;

				ConnPool.close();
				ConnPool.getGameConn().openDirect(Consts.DEFAULT_IP, false);
				loginHandler.versionCheckEnable = false;
				loginHandler.reqCheckVersion();
			}else {
				MainController.beRun = false;
			}
		}
	}

	@Override
	public void eventCallback(EventResult e, Object sender) {
		// Each box is destroyed and its field set to null before acting, so canShowPop becomes
		// true again. Event 0 goes ahead and event 1 clears MainController.beRun.
		if (sender == checkMsgBox) {
			checkMsgBox.destroy();
			checkMsgBox = null;
			if (e.event == 0) {
				Debug.w("begin update new version");
				// fileSize is 0 for a fresh download, so in that case the check only needs more
				// than 4 MB free.
				if (runnable.checkSufficientStorage()) {
					if(jumpOuntDownload) {
						// An empty link shows a failure message instead. beRun is cleared in both
						// cases.
						if(loginHandler.versionUpdateLink.equals("")) {
							MessageManager.getInstance().addMessageItem(
									new MessageItem(Strings
											.getString(R.string.login_link_failure)));
						}else {
							try {
								MainMidlet.getInstance_2().platformRequest(loginHandler.versionUpdateLink);
							} catch (ConnectionNotFoundException e1) {
								e1.printStackTrace();
							}
						}
						MainController.beRun = false;
					}else {
						// checkStep moves from 2 to 3, so doing and drawPercent start tracking the
						// percentage.
						updateThread = new Thread(runnable);
						updateThread.start();
						checkStep++;
					}
				} else {
					// There is not enough storage; answering this box clears beRun.
					tip1MsgBox = new MessageBox();
					tip1MsgBox.initQuery(Strings
							.getString(R.string.welcome_updatetip7));
					show(new TipActivity(tip1MsgBox, this));
				}
			} else if (e.event == 1) {
				MainController.beRun = false;
			}
		} else if (sender == tip1MsgBox) {
			tip1MsgBox.destroy();
			tip1MsgBox = null;
			MainController.beRun = false;
		} else if (sender == tip2MsgBox) {
			tip2MsgBox.destroy();
			tip2MsgBox = null;
			if (e.event == 0) {
				ConnPool.close();
				ConnPool.getGameConn().openDirect(Consts.DEFAULT_IP, false);
				if (updateThread == null) {
					updateThread = new Thread(runnable);
				}
				updateThread.start();
			} else if (e.event == 1) {
				MainController.beRun = false;
			}
		} else if (sender == tip3MsgBox) {
			tip3MsgBox.destroy();
			tip3MsgBox = null;
			if (e.event == 0) {
				// A new thread over the same runnable resumes from done bytes through its Range
				// header.
				updateThread = new Thread(runnable);
				updateThread.start();
				checkStep++;
			} else if (e.event == 1) {
				MainController.beRun = false;
			}
		}
	}

	@Override
	protected void drawPercent(Graphics g, int x, int y) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < dick; i++) {
			sb.append(".");
		}
		// Steps 1 and 2 draw the text with animated dots. x is shifted left by half the width of
		// the text without dots, so the text stays put while the dots grow to the right.
		if (checkStep <= 2) {
			setViewLoadingIndex(false);
			UIUtil.drawTraceString(
					g,
					new StringBuilder()
							.append(Strings
									.getString(R.string.welcome_updatetip3))
							.append(sb.toString()).toString(), 0,
					x
							- SimpleUtil
									.getStringLength(
											Strings.getString(R.string.welcome_updatetip3),
											SimpleUtil.SMALL_FONT) / 2, y,
					0xffffff, 0, Graphics.TOP
							| Graphics.LEFT);
		} else if (checkStep == 3) {
			setViewLoadingIndex(true);
			// step receives the percentage; for example 512 KB of 2048 KB gives 25.
			step = runnable.getPercent();
			HighGraphics.drawString(
					g,
					new StringBuilder()
							.append(Strings
									.getString(R.string.welcome_updatetip5))
							.append(step).append("%").toString(), x, y,
					Graphics.HCENTER | Graphics.TOP, 0xffffff);
		} else if (checkStep >= 4) {
			// The text is placed by hand around the 800x480 centre: x is 400 minus half the text
			// width, and y is (480 minus the small font height) / 2.
			HighGraphics.drawString(
					g,
					new StringBuilder()
							.append(Strings
									.getString(R.string.welcome_updatetip6))
							.append(sb.toString()).toString(),
					(400 - SimpleUtil.getStringLength(Strings.getString(R.string.welcome_updatetip6),
							SimpleUtil.SMALL_FONT)/2), (480-SimpleUtil.SMALL_FONT_HEIGHT)/2, 0xffffff);
		}
	}

	@Override
	public void init() {
		if (!isNeedUpdate()) {
			// checkStep stays 0 here, so none of the steps in doing run.
			goToMainMenu();
			return;
		}
		checkStep = 1;
		jumpOuntDownload = false;
	}
	/**
	 * Goes to registration when there is no saved first account and no channel. It goes to
	 * Performance once if the controller flag is set, clearing that flag, and otherwise to
	 * MainMenu. In each case the given activity is replaced.
	 */
	public static void showNext(Activity activity) {
		ResSetting.getInstance().readAccount();
		if (ResSetting.getInstance().getFristAccount().equals("")
				&& J2ABMIDletActivity.channel == null) {
			activity.replace(new RegisterView());
		} else if (WelcomeController.getInstance().choosePerformance) {
			WelcomeController.getInstance().choosePerformance = false;
			activity.replace(new Performance());
		} else {
			activity.replace(new MainMenu());
		}
	}
	@Override
	public void paint(Graphics g) {
		// Clips to the whole screen before filling the gradient, so super.paint draws on top of
		// it.
		g.setClip(0, 0, 800, 480);
		Canvas canvas = g.getCanvas();
		canvas.save();
		canvas.drawRect(0, 0, 800, 480, shaderPaint);
		canvas.restore();
		super.paint(g);
	}
}
