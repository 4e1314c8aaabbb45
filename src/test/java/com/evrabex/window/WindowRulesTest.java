package com.evrabex.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evrabex.GameRunner;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.window.control.popbox.MessageBox;
import com.evrabex.window.layout.ButtonLayout;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The screen stack the screens rest on, a box's events reaching their callback, and hit-tests. */
@RunWith(GameRunner.class)
public class WindowRulesTest {

	private final List<String> log = new ArrayList<String>();

	/** A screen that logs what it is called for. */
	private class Screen extends Activity {
		final String name;

		Screen(String name) {
			this.name = name;
		}

		public void init() {
			log.add("init " + name);
		}

		public void doing() {
			log.add("doing " + name);
		}

		public void paint(Graphics g) {
			log.add("paint " + name);
		}

		public void pointerPressed(int x, int y) {
			log.add("tap " + name);
		}

		public void resume() {
			log.add("resume " + name);
		}
	}

	private static class Root extends Controller {
	}

	/** Runs one tick, one paint and one tap of root, and returns what the screens were called for. */
	private List<String> tick(Controller root, Graphics g) {
		log.clear();
		root.doing();
		root.paint(g);
		root.pointerPressed(1, 1);
		return new ArrayList<String>(log);
	}

	@Test
	public void onlyTheTopScreenPaintsAndTakesTapsWhileEveryScreenBelowKeepsDoing() {
		Graphics g = Image.createImage(800, 480).getGraphics();
		Root root = new Root();
		Screen a = new Screen("a");
		Screen b = new Screen("b");
		root.show(a);
		a.show(b);
		assertEquals("[doing a, doing b, paint b, tap b]", tick(root, g).toString());

		// replace: c takes b's place, a is not resumed in between
		Screen c = new Screen("c");
		log.clear();
		b.replace(c);
		assertEquals("[init c]", log.toString());
		assertSame(a, c.getParent());
		assertSame(c, a.getChild());
		assertEquals("[doing a, doing c, paint c, tap c]", tick(root, g).toString());

		// back closes the top screen and resumes the one beneath
		log.clear();
		root.keyPressed(4);
		assertEquals("[resume a]", log.toString());
		assertEquals("[doing a, paint a, tap a]", tick(root, g).toString());

		// a nested controller takes the part of the chain below it
		Root inner = new Root();
		Screen d = new Screen("d");
		a.show(inner);
		inner.show(d);
		assertSame(inner, root.getTop());
		assertEquals("[doing a, doing d, paint d, tap d]", tick(root, g).toString());

		// destroying a screen destroys everything over it; the root is left empty, not resumed
		log.clear();
		a.destroy();
		assertEquals("[]", log.toString());
		assertNull(root.getTop());
		assertNull(inner.getTop());
		assertEquals("[]", tick(root, g).toString());
	}

	@Test
	public void aMessageBoxReportsItsButtonToTheCallbackAndCloses() {
		final List<String> events = new ArrayList<String>();
		IEventCallback cb = new IEventCallback() {
			public void eventCallback(EventResult result, Object source) {
				events.add(result.event + ":" + result.value);
			}
		};
		Root root = new Root();
		Screen a = new Screen("a");
		root.show(a);
		// a query: confirm reports (0, okValue), cancel (1, cancelValue), outside nothing
		int[] xs = { -80, 80 };
		for (int x : xs) {
			int before = events.size();
			MessageBox box = new MessageBox();
			box.init("Sell?", 0xffffff, (byte) 5, (byte) 7);
			a.show(new TipActivity(box, cb));
			Rectangle r = box.getRect();
			int bx = r.x + r.w / 2 + x;
			int by = r.y + r.h - 42;
			root.pointerPressed(5, 5);
			root.pointerReleased(5, 5);
			assertEquals(before, events.size());
			assertTrue(root.getTop() instanceof TipActivity);
			// a press that is dragged off the button and released there is no tap
			root.pointerPressed(bx, by);
			root.pointerDragged(bx, r.y + 5);
			root.pointerReleased(bx, r.y + 5);
			assertEquals(before, events.size());
			log.clear();
			root.pointerPressed(bx, by);
			root.pointerReleased(bx, by);
			assertSame(a, root.getTop());
			assertEquals("[resume a]", log.toString());
		}
		assertEquals("[0:5, 1:7]", events.toString());

		// a tip closed by the back key reports its one button's event
		events.clear();
		MessageBox tip = new MessageBox();
		tip.initTip("Saved");
		a.show(new TipActivity(tip, cb));
		root.keyPressed(4);
		assertEquals("[1:0]", events.toString());
		assertSame(a, root.getTop());
	}

	@Test
	public void aLayoutReportsTheItemATapLandsOnAndNoneOutside() {
		final List<Integer> ids = new ArrayList<Integer>();
		ButtonLayout layout = new ButtonLayout(null, null);
		layout.setDrawRect(100, 50, 300, 200);
		layout.addItem(0, 0, 100, 40);
		layout.addItem(120, 0, 100, 40);
		layout.addItem(60, 20, 100, 40); // overlaps both; the last added wins
		layout.addItem(0, 100, 100, 40, false);
		layout.setIEventCallback(new IEventCallback() {
			public void eventCallback(EventResult result, Object source) {
				ids.add(result.value);
			}
		});
		int[][] taps = { { 110, 55 }, { 240, 55 }, { 170, 75 }, { 110, 155 }, { 99, 55 }, { 400, 49 } };
		int[] want = { 0, 1, 2, -1, -1, -1 };
		for (int i = 0; i < taps.length; i++) {
			assertEquals("tap " + i, want[i], layout.getItemAt(taps[i][0], taps[i][1]));
			assertEquals(want[i] != -1, layout.pointerPressed(taps[i][0], taps[i][1]));
			layout.pointerReleased(taps[i][0], taps[i][1]);
			assertEquals(want[i], layout.getSelectedID());
		}
		assertEquals("[0, 1, 2]", ids.toString());
		// pressed on one item, released on another: nothing is selected
		layout.pointerPressed(110, 55);
		assertFalse(layout.pointerReleased(240, 55));
		assertEquals(-1, layout.getSelectedID());
		assertEquals(3, ids.size());
	}
}
