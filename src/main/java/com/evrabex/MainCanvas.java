package com.evrabex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.evrabex.adapter.Adapters;
import com.evrabex.net.ConnPool;

import javax.microedition.lcdui.Graphics;

/**
 * The game's view. It runs the loop on the UI thread: each frame the received packets are parsed,
 * MainController ticks and paints into an 800x480 back buffer, and the view is invalidated; the
 * next frame is posted MainController.getTimeVal() ms after this one began. The back buffer is drawn
 * scaled to the view (see Adapters). Touches go to MainController in design coordinates. The view
 * lies in a FrameLayout, over which screens lay their Android views (text input).
 */
public class MainCanvas extends View {

	private static MainCanvas instance;

	private final FrameLayout frameLayout;
	private final Bitmap buffer;
	private final Graphics graphics;
	private final Paint bufferPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!running) {
				return;
			}
			long begin = SystemClock.uptimeMillis();
			tick();
			if (!MainController.beRun) {
				running = false;
				MainMidlet.getInstance_2().quitGame();
				return;
			}
			if (running) {
				long wait = MainController.getInstance().getTimeVal() - (SystemClock.uptimeMillis() - begin);
				handler.postDelayed(this, Math.max(1, wait));
			}
		}
	};

	public MainCanvas(Context context) {
		super(context);
		instance = this;
		setFocusable(true);
		setFocusableInTouchMode(true);
		buffer = Bitmap.createBitmap(Adapters.DESIGN_W, Adapters.DESIGN_H, Bitmap.Config.ARGB_8888);
		graphics = new Graphics(new Canvas(buffer));
		frameLayout = new FrameLayout(context);
		frameLayout.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public static MainCanvas getInstance() {
		return instance;
	}

	/** The layout holding this view, over which screens add their Android views. */
	public FrameLayout getFrameLayout() {
		return frameLayout;
	}

	/** The 800x480 back buffer the screens paint into. */
	public Bitmap getBuffer() {
		return buffer;
	}

	/** Starts (or resumes) the loop. */
	public void start() {
		if (!running) {
			running = true;
			handler.post(frame);
		}
	}

	/** Stops the loop after the current frame. */
	public void stop() {
		running = false;
		handler.removeCallbacks(frame);
	}

	/** One frame: packets, tick, paint into the back buffer, then redraw the view. */
	private void tick() {
		ConnPool.parsePacket();
		MainController main = MainController.getInstance();
		main.doing();
		com.evrabex.common.DoingManager.getInstance().doing();
		graphics.setClip(0, 0, Adapters.DESIGN_W, Adapters.DESIGN_H);
		main.paint(graphics);
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Adapters.setViewSize(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(Adapters.OFFSET_X, Adapters.OFFSET_Y);
		canvas.scale(Adapters.SCALE, Adapters.SCALE);
		canvas.drawBitmap(buffer, 0, 0, bufferPaint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = Adapters.toDesignX((int) event.getX());
		int y = Adapters.toDesignY((int) event.getY());
		MainController main = MainController.getInstance();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			main.pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			main.pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			main.pointerReleased(x, y);
			break;
		default:
			break;
		}
		return true;
	}

	/** Removes every view laid over the canvas (text input) and hides the keyboard. */
	public void cleanInputAndEdit() {
		for (int i = frameLayout.getChildCount() - 1; i >= 0; i--) {
			if (frameLayout.getChildAt(i) != this) {
				frameLayout.removeViewAt(i);
			}
		}
		hideKeyboard();
	}

	/** Hides every view laid over the canvas and the keyboard; the views stay in the layout. */
	public void hideOtherView() {
		for (int i = 0; i < frameLayout.getChildCount(); i++) {
			View v = frameLayout.getChildAt(i);
			if (v != this) {
				v.setVisibility(View.INVISIBLE);
			}
		}
		hideKeyboard();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
		requestFocus();
	}
}
