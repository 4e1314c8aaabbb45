package com.evrabex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrabex.adapter.Adapters;
import com.evrabex.net.Packet;
import com.evrabex.window.Activity;
import com.evrabex.window.control.MessageItem;
import com.evrabex.window.MessageManager;
import com.evrabex.window.Controller;

import j2ab.android.appstar.J2ABMIDletActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Field;
import java.net.Socket;

import stubserver.GameServer;
import stubserver.HttpStub;

/**
 * Plays the game as a person would: starts the stand-in servers, launches the launcher activity,
 * runs the real loop by letting the UI thread's clock run (one frame about every 50 ms), taps the
 * canvas, types into the EditTexts laid over it and saves the screen as PNG files under
 * target/screens. A script holds one command a line: "frames N", "wait Screen [N]", "tap X Y",
 * "drag X1 Y1 X2 Y2", "down X Y" and "up X Y" (a finger held, then lifted), "type I TEXT" (the
 * I-th shown EditText), "key CODE", "shot NAME", "enter" (enterGame), "dialog yes|no" (answers
 * the Android dialog shown last, printing its message), "sms" (prints the last SMS the phone
 * sent, then the phone reports it sent), "friend NAME" (another player, see friend); "#" starts
 * a comment. The phone has 100 MB of free storage.
 */
public class Player {

	public final ActivityController<J2ABMIDletActivity> launcher;

	/** The phone reports the last SMS as sent, through its sent intent, as the radio does. */
	public static void smsSent() {
		android.content.Intent sent = org.robolectric.Shadows.shadowOf(org.robolectric.Shadows
				.shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent())
				.getSavedIntent();
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(sent, null, null, null,
				android.app.Activity.RESULT_OK, null, null);
		ShadowLooper.idleMainLooper();
	}

	public static Player start() throws Exception {
		GameServer.start(Integer.getInteger("stub.port", GameServer.PORT));
		HttpStub.start();
		return new Player();
	}

	private Player() {
		// a start in a JVM that played before (another test method) begins without its waiting sign
		com.evrabex.window.WaitingShow.cancel();
		// 25600 blocks of 4 KB wherever a download may go
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 25600, 25600, 25600);
		ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 25600, 25600, 25600);
		launcher = Robolectric.buildActivity(J2ABMIDletActivity.class).setup();
		frames(1);
	}

	/** Lets n frames of the loop run, with the socket's replies arriving in between. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			// gives the socket's reader thread a moment, as a real frame would
			SystemClock.sleep(0);
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** The screen that paints and takes input now. */
	public Activity screen() {
		Activity a = MainController.getInstance();
		while (a instanceof Controller && ((Controller) a).getTop() != null) {
			a = ((Controller) a).getTop();
		}
		return a;
	}

	/** Runs frames until the screen is of the named class (simple name), at most max frames. */
	public Activity waitFor(String simpleName, int max) {
		for (int i = 0; i < max; i++) {
			Activity a = screen();
			if (a != null && a.getClass().getSimpleName().equals(simpleName)) {
				return a;
			}
			frames(1);
		}
		throw new AssertionError("no " + simpleName + " after " + max + " frames; screen is " + name(screen()));
	}

	public <T extends Activity> T waitFor(Class<T> type, int max) {
		return type.cast(waitFor(type.getSimpleName(), max));
	}

	private static String name(Activity a) {
		return a == null ? "none" : a.getClass().getName();
	}

	/** Taps the canvas at a point of the 800x480 design, as a finger down and up. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	public void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * Adapters.SCALE + Adapters.OFFSET_X,
				y * Adapters.SCALE + Adapters.OFFSET_Y, 0);
		MainCanvas.getInstance().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Drags a finger from (x1, y1) to (x2, y2), about 20 design pixels a frame, and lifts it. */
	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		int steps = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 20);
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	/** The EditTexts shown over the canvas, in layout order. */
	public ArrayList<EditText> edits() {
		ArrayList<EditText> list = new ArrayList<EditText>();
		collect(MainCanvas.getInstance().getFrameLayout(), list);
		return list;
	}

	private static void collect(View v, ArrayList<EditText> list) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof EditText) {
			list.add((EditText) v);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), list);
			}
		}
	}

	/** Types text into the i-th shown EditText, replacing what it held. */
	public void type(int i, String text) {
		EditText e = edits().get(i);
		e.requestFocus();
		e.setText(text);
		frames(1);
	}

	/** Saves what the player sees (canvas and the views over it) as target/screens/NAME.png. */
	public File shot(String name) throws Exception {
		View root = MainCanvas.getInstance().getFrameLayout();
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		File f = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/** The account enterGame logs in with (made on the stand-in server when missing). */
	public static final String ACCOUNT = "player1";
	public static final String PASSWORD = "secret1";
	/** The name of the role enterGame creates when the account has none. */
	public static final String ROLE = "Hero1";

	/**
	 * From a fresh start, plays the welcome screens as a player: keeps the performance level the
	 * tip names, types ACCOUNT and PASSWORD into the main menu's fields and logs in, picks the
	 * first server, enters with the first role (or creates ROLE), and returns once the town square
	 * (CitySquareView) is the screen. When the town square does not come, it returns the screen
	 * once the GameController has been shown, so a caller can tell the two apart by screen().
	 */
	public Activity enterGame() {
		GameServer.addAccount(ACCOUNT, PASSWORD);
		String s = waitForAny(400, "PerformanceTip", "MainMenu", "RegisterView");
		if (s.equals("PerformanceTip")) {
			tap(400, 281);
			// the first start's quality choice: confirm the preselected level
			waitFor("Performance", 400);
			tap(400, 400);
			s = waitForAny(400, "MainMenu", "RegisterView");
		}
		if (s.equals("RegisterView")) {
			// no saved account: the register screen comes first; its back button leads to the menu
			tap(100, 45);
			waitFor("MainMenu", 200);
		}
		for (int i = 0; i < 300 && edits().size() < 2; i++) {
			frames(1);
		}
		type(0, ACCOUNT);
		type(1, PASSWORD);
		tap(400, 385);
		waitFor("ServerListView", 300);
		frames(20);
		tap(685, 422);
		s = waitForAny(300, "RoleListView", "CreateRoleView", "GameController", "CitySquareView");
		if (s.equals("RoleListView")) {
			frames(5);
			tap(680, 419);
		} else if (s.equals("CreateRoleView")) {
			frames(5);
			type(0, ROLE);
			tap(400, 445);
		}
		for (int i = 0; i < 600; i++) {
			if (screen() instanceof com.evrabex.game.square.subview.CitySquareView) {
				return screen();
			}
			frames(1);
		}
		for (Activity a = screen(); a != null; a = a.getParent()) {
			if (a instanceof com.evrabex.game.GameController) {
				return screen();
			}
		}
		throw new AssertionError("no town square after entering; screen is " + name(screen()));
	}

	private static final List<Socket> friends = new ArrayList<Socket>();

	/**
	 * Another player, on a connection of its own to the stand-in server: a role of the name (and
	 * its account, the name in lower case) enters the game and opens an arena room, which invites
	 * every other role online. The connection stays open (held in friends).
	 */
	public static GameServer.Role friend(String name) throws Exception {
		GameServer.Account other = GameServer.addAccount(name.toLowerCase(), PASSWORD);
		GameServer.Role role = GameServer.addRole(other, name, (byte) 1);
		Socket socket = new Socket(GameServer.HOST, GameServer.port());
		friends.add(socket);
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		Packet roles = new Packet(20); // the role list of the token's account
		roles.enter(other.token);
		roles.write(out);
		Packet login = new Packet((1 << 8) | 1); // the role enters the game
		login.enter(role.id);
		login.write(out);
		Packet room = new Packet((3 << 8) | 13); // opens an arena room
		room.setOption((byte) 0);
		room.write(out);
		return role;
	}

	/** Runs frames until the screen is of one of the named classes; returns that name. */
	private String waitForAny(int max, String... simpleNames) {
		for (int i = 0; i < max; i++) {
			Activity a = screen();
			if (a != null) {
				for (String n : simpleNames) {
					if (a.getClass().getSimpleName().equals(n)) {
						return n;
					}
				}
			}
			frames(1);
		}
		throw new AssertionError("none of " + java.util.Arrays.toString(simpleNames) + " after " + max
				+ " frames; screen is " + name(screen()));
	}

	/** Runs a script file (see the class comment). */
	public void run(File script) throws Exception {
		BufferedReader in = new BufferedReader(new FileReader(script));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] w = line.split("\\s+", 3);
			switch (w[0]) {
			case "frames":
				frames(Integer.parseInt(w[1]));
				break;
			case "wait":
				waitFor(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 400);
				break;
			case "tap":
				tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "enter":
				enterGame();
				break;
			case "friend":
				friend(w[1]);
				break;
			case "down":
			case "up":
				// a finger held down (and later lifted) without frames in between
				touch(w[0].equals("down") ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, Integer.parseInt(w[1]),
						Integer.parseInt(w[2].trim()));
				break;
			case "drag": {
				String[] d = line.split("\\s+");
				drag(Integer.parseInt(d[1]), Integer.parseInt(d[2]), Integer.parseInt(d[3]), Integer.parseInt(d[4]));
				break;
			}
			case "type":
				type(Integer.parseInt(w[1]), w.length > 2 ? w[2] : "");
				break;
			case "dialog": {
				android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
				System.out.println("dialog: " + org.robolectric.Shadows.shadowOf(d).getMessage() + " -> " + w[1]);
				d.getButton(w[1].equals("yes") ? android.content.DialogInterface.BUTTON_POSITIVE
						: android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
				frames(2);
				break;
			}
			case "sms": {
				org.robolectric.shadows.ShadowSmsManager.TextSmsParams m = org.robolectric.Shadows
						.shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
				System.out.println(m == null ? "sms: none sent" : "sms to " + m.getDestinationAddress() + ": " + m.getText());
				if (m != null) {
					smsSent();
				}
				break;
			}
			case "key":
				MainController.getInstance().keyPressed(Integer.parseInt(w[1]));
				frames(1);
				MainController.getInstance().keyReleased(Integer.parseInt(w[1]));
				frames(1);
				break;
			case "shot":
				System.out.println("screen " + w[1] + ": " + shot(w[1]) + " (" + name(screen()) + ")");
				break;
			default:
				throw new IllegalArgumentException("unknown command: " + line);
			}
		}
		in.close();
	}

	/** A field of an object, however declared. */
	public static Object field(Class<?> c, String name, Object o) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** How many pixels of the screen's rectangle (x, y, w, h) are in the colour (ARGB). */
	public static int pixels(int color, int x, int y, int w, int h) {
		Bitmap screen = MainCanvas.getInstance().getBuffer();
		int seen = 0;
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				seen += screen.getPixel(i, j) == color ? 1 : 0;
			}
		}
		return seen;
	}

	/** The texts of the message shown at the top and of those waiting, oldest first. */
	public static List<String> messages() throws Exception {
		MessageManager m = MessageManager.getInstance();
		ArrayList<String> texts = new ArrayList<String>();
		Field current = MessageManager.class.getDeclaredField("current");
		current.setAccessible(true);
		Field items = MessageManager.class.getDeclaredField("items");
		items.setAccessible(true);
		synchronized (m) {
			if (current.get(m) != null) {
				texts.add(((MessageItem) current.get(m)).text);
			}
			for (Object o : (List<?>) items.get(m)) {
				texts.add(((MessageItem) o).text);
			}
		}
		return texts;
	}
}
