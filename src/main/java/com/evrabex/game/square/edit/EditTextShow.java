/*
 * Places an Android EditText over a canvas-drawn game screen. The constructor inflates
 * R.layout.text_input on the UI thread and adds it to the canvas FrameLayout. It converts the
 * game-coordinate rect to screen pixels through Adapters. Nearly every setter wraps its widget
 * call in invokeAndWait, so the change runs on the UI thread while the game thread waits. While
 * the native view is hidden, draw(Graphics) paints its text or hint with MultiText so the field
 * still appears; resume and pointerReleased show the native view again. Editor actions pass the
 * text through calcInput, which filters it and writes it back, and destroy removes the view.
 */
package com.evrabex.game.square.edit;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrabex.MainCanvas;
import com.evrabex.MainMidlet;
import com.evrabex.adapter.Adapters;
import com.evrabex.adapter.Debug;
import com.evrabex.common.EventResult;
import com.evrabex.common.IEventCallback;
import com.evrabex.common.Rectangle;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.evrabex.window.androidUI.IInputFilter;
import com.evrabex.window.control.Control;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class EditTextShow extends Control{
	private EditText editText;
	public Rectangle rect;
	/**
	 * Initial visibility only, applied once in addInput.
	 */
	private boolean visible;
	/**
	 * Set by a press inside rect and consumed by the next release.
	 */
	private boolean pressed;
	/**
	 * Initial text, later replaced by the last result of calcInput.
	 */
	private String defStr;
	/**
	 * Guards inputText against starting a second write-back while one is running.
	 */
	private boolean isInputed;
	/**
	 * Maximum length, used by the LengthFilter and by the truncation in calcInput.
	 */
	private int strLength;
	private View inputView;
	/**
	 * True while inputView is attached to the frame; addInput and cleanInput check it so that each
	 * runs only once per state.
	 */
	private boolean isInputAdd;
	/**
	 * When set, it takes over from the built-in filtering in calcInput.
	 */
	private IInputFilter inputStrFilter;
	private InputFilter[] inputFilter;
	
	private MultiText mt;
	private Font curFont;

	/**
	 * Visible by default.
	 */
	public EditTextShow(final String defStr, Rectangle rect, int strLength) {
		this(defStr, rect, strLength, true);
	}

	public EditTextShow(final String defStr, Rectangle rect, int strLength, boolean isvisible) {
		this.rect = rect;
		this.visible = isvisible;
		this.defStr = defStr;
		this.strLength = strLength;
		this.isInputAdd = false;
		this.inputFilter = new InputFilter[1];
		this.inputFilter[0] = new InputFilter.LengthFilter(strLength);
		Debug.i("EditTextShow create");
		curFont = SimpleUtil.SSMALL_FONT;
		addInput();
	}

	/**
	 * Same as the four-argument constructor, but with the font used when the text is painted by
	 * draw(Graphics).
	 */
	public EditTextShow(final String defStr, Rectangle rect, int strLength, boolean isvisible, Font font) {
		this.rect = rect;
		this.visible = isvisible;
		this.defStr = defStr;
		this.strLength = strLength;
		this.isInputAdd = false;
		this.inputFilter = new InputFilter[1];
		this.inputFilter[0] = new InputFilter.LengthFilter(strLength);
		Debug.i("EditTextShow create");
		curFont = font;
		addInput();
	}

	/**
	 * Three cases, in priority order. A custom filter decides alone. A number field with a leading
	 * zero is normalised by parseInt, so "007" becomes "7"; parseInt throws NumberFormatException
	 * beyond the int range. Otherwise '<', '>' and ';' are dropped and the rest cut to strLength:
	 * with length 8, "a<b>cdefghij" becomes "abcdefghij" and then "abcdefgh". The result is then
	 * written back to the widget.
	 */
	private void calcInput() {
		if (inputStrFilter != null) {
			defStr = inputStrFilter.inputFilter(editText.getText().toString());
		}else if (editText.getInputType() == InputType.TYPE_CLASS_NUMBER &&
				editText.getText().toString().length() > 0 && editText.getText().toString().charAt(0) == '0') {
			defStr = String.valueOf(Integer.parseInt(editText.getText().toString()));
		}else {
			String input = stringFilter(editText.getText().toString());
			if (input.length() > 
			strLength){
				input = input.substring(0, strLength);
			}else if (input.length() == 0) {
				input = "";
			}
			defStr = input;
		}
		inputText();
	}
	
	private void addInput() {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				if (!isInputAdd) {
					FrameLayout frame = MainCanvas.getInstance().getFrameLayout();
					inputView =(View)LayoutInflater.from(MIDlet.getActivity().getApplicationContext()).inflate(R.layout.text_input, null);
					inputView.setVisibility(visible?View.VISIBLE : View.INVISIBLE);
					editText=(EditText) inputView.findViewById(R.id.tInput);
					editText.setText(defStr);
					// Scales the layout's own pixel size by Adapters.SCALE / 1.5.
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize() * Adapters.SCALE / 1.5F);
					editText.setFilters(inputFilter);
					editText.setFocusable(true);
					// The params are changed in place before addView, so the view is attached
					// already positioned.
					FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)editText.getLayoutParams();
					param.leftMargin = Adapters.convertX(rect.x);
					param.topMargin = Adapters.convertY(rect.y);
					param.width = Adapters.convertWH(rect.w);
					param.height = Adapters.convertWH(rect.h);
					frame.addView(inputView);
					isInputAdd = true;
					editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
							calcInput();
							// Returning false leaves the action unconsumed, so the default IME
							// handling still runs.
							return false;
						}
					});
				}
			}
		});
	}
	
	/**
	 * Resetting isInputAdd lets addInput attach the view again later.
	 */
	private void cleanInput() {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				if (isInputAdd) {
					FrameLayout frame = MainCanvas.getInstance().getFrameLayout();
					frame.removeView(inputView);
					Debug.i("EditTextShow cleanInput");
					isInputAdd = false;
				}
			}
		});
	}

	/**
	 * The flag is set before posting and cleared only after setText, so a call made during the
	 * write-back is skipped.
	 */
	private void inputText() {
		if (!isInputed) {
			isInputed = true;
			MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
				public void run() {
					editText.setText(defStr);
					isInputed = false;
				}
			});
		}
	}

	private boolean isIn(int x, int y) {
		return Rectangle.isIn(x, y, rect);
	}

	/**
	 * Keeps every character except '<', '>' and ';', in their original order.
	 */
	private String stringFilter(String str){
		StringBuffer sbf = new StringBuffer();  
        for (int i = 0; i < str.length(); i++) {  
            if (  str.charAt(i) != '<' &&   
            		str.charAt(i) != '>' &&   
            		str.charAt(i) != ';' )  
            {  
                sbf.append(str.charAt(i));  
            }  
        }
		return sbf.toString();
	}
	
	/**
	 * Sets the inherited callback; only the listener installed by changeReturn notifies it.
	 */
	public void SetIEventCallback(IEventCallback eventCallback) {
		this.eventCallback = eventCallback;
	}
	
	/**
	 * Reads the current text on the calling thread and appends to it, so "ab" plus "c" becomes
	 * "abc"; the result is then written on the UI thread.
	 */
	public void addStr(String str){
		str = editText.getText().toString() + str;
		setInputStr(str);
	}
	
	public void addTextChangedListener(TextWatcher watcher){
		editText.addTextChangedListener(watcher);
	}
	
	/**
	 * Replaces the listener set in addInput: calcInput no longer runs. On IME_ACTION_DONE the text
	 * is filtered in place and the callback receives event 0.
	 */
	public void changeReturn(){
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							String inputString = v.getText().toString();
							v.setText(stringFilter(inputString));
							if (eventCallback != null) {
								eventCallback.eventCallback(new EventResult(0), EditTextShow.this);
							}
						}
						return false;
					}
				});
			}
		});
	}

	public void destroy() {
		cleanInput();
	}

	/**
	 * Paints only while the view is attached but not shown. Empty text falls back to the hint and
	 * its colour. Text wraps to rect.w minus the left padding and is centred vertically; a
	 * single-line field draws just its first line. The graphics font is restored afterwards.
	 */
	public void draw(Graphics g) {
		if (this.isInputAdd && this.isVisible() == false) {
			String txt = editText.getText().toString();
			int color = editText.getCurrentTextColor();
			if ("".equals(txt)) {
				txt = editText.getHint().toString();
				color = editText.getCurrentHintTextColor();
			}
			mt = MultiText.parse(txt, curFont, rect.w - editText.getPaddingLeft());
			HighGraphics.clipGame(g);
			Font font = g.getFont();
			g.setFont(curFont);
			if (isSingleLine() && mt.getLineCount() > 0) {
				mt.drawLine(g, 0, rect.x + editText.getPaddingLeft(), rect.y + rect.h / 2 - curFont.getHeight() / 2, color);
			}else {
				mt.draw(g, rect.x, rect.y + rect.h / 2 - curFont.getHeight() / 2, curFont.getHeight(), color);
			}
			g.setFont(font);
		}
	}

	/**
	 * Moves the native field to (absX, absY) when y changed or it is hidden. It is then shown only
	 * if rect overlaps con and y is not 0. rect is updated on the calling thread before the UI
	 * thread reads it.
	 */
	public void draw(Graphics g, int absX, int absY, final Rectangle con) {
		if (!this.isInputAdd) {
			return;
		}
			if (this.rect.y != absY|| !this.isVisible()) {
				rect.x = absX;
				rect.y = absY;
				MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
					public void run() {
						FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)editText.getLayoutParams();
						param.leftMargin = Adapters.convertX(rect.x);
						param.topMargin = Adapters.convertY(rect.y);
						param.width = Adapters.convertWH(rect.w);
						param.height = Adapters.convertWH(rect.h);
						editText.setLayoutParams(param);
						isInputAdd = true;
						Debug.i("y is " + rect.y);
						if (Rectangle.collision(con, rect) && rect.y != 0) {
							setVisible(true);
						}else {
							setVisible(false);
						}
					}
				});
			}
	}
	
	/**
	 * 获得绘制区域
	 * @return
	 */
	public Rectangle getDrawRect() {
		return rect;
	}
	
	public EditText getEditText() {
		return editText;
	}
	
	public String getInputStr() {
		return editText.getText().toString();
	}
	
	public IInputFilter getInputStrFilter() {
		return inputStrFilter;
	}
	
	public boolean isSingleLine() {
		// Uses the widget's current laid-out line count, not whether setSingleLine was called.
		return editText.getLineCount() == 1;
	}
	
	public boolean isVisible() {
		// isShown is true only when the view and all its ancestors are visible.
		return editText.isShown();
	}

	public boolean pointerPressed(int x, int y) {
		return pressed = isIn(x, y);
	}

	/**
	 * The native field is shown only when both the press and the release fall inside rect. Any
	 * other release hides it, and draw(Graphics) then takes over painting.
	 */
	public void pointerReleased(int x, int y) {
		if (pressed) {
			setVisible(isIn(x, y));
			pressed = false;
		}else {
			setVisible(false);
		}
	}

	public void requestFocus(){
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				editText.requestFocus();
			}
		});
	}
	
	/**
	 * 回覆
	 */
	public void resume() {
		setVisible(true);
		Debug.i("EditTextShow  resume");
	}

	public void setBackGround(final int id) {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				editText.setBackgroundResource(id);
			}
		});
	}
	
	public void setBackGroundColor(final int color) {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				editText.setBackgroundColor(color);
			}
		});
	}
	
	public void setEnabled(final boolean isEnabled) {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				editText.setEnabled(isEnabled);
			}
		});
	}
	
	public void setGravity(final int gravity) {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				editText.setGravity(gravity);
			}
		});
	}
	
	public void setHintStr(String str, int color){
		// -1 is mapped to an opaque grey; the final copies carry the values into the runnable.
		if (color == -1) {
			color = 0xffaaaaaa;
		}
		final String hint = str;
		final int tempColor = color;
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				editText.setHint(hint);
				editText.setHintTextColor(tempColor);
			}
		});
	}
	
	/**
	 * Replaces every filter, including the constructor's LengthFilter; calcInput still truncates
	 * to strLength.
	 */
	public void setInputFilter(final InputFilter[] filter) {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				editText.setFilters(filter);
			}
		});
	}
	
	public void setInputStr(final String str) {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				editText.setText(str);
			}
		});
	}
	
	public void setInputStrFilter(IInputFilter inputStrFilter) {
		this.inputStrFilter = inputStrFilter;
	}
	
	public void setInputType(final int type) {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				editText.setInputType(type);
			}
		});
	}
	
	/**
	 * Only updates rect; the native view does not move until draw(Graphics, int, int, Rectangle)
	 * rewrites its layout params.
	 */
	public void setPosition(final int x, final int y) {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				rect.x = x;
				rect.y = y;
			}
		});
	}
	
	public void setSingleLine() {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				editText.setSingleLine(true);
			}
		});
	}
	
	public void setTextColor(final int color) {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				editText.setTextColor(color);
			}
		});
	}
	
	public void setTextSize(final float size) {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				// This overload of setTextSize takes scaled-pixel units, unlike the pixel size set
				// in addInput.
				editText.setTextSize(size * Adapters.SCALE / 1.5F);
			}
		});
	}

	public void setTextSize(final Font font) {
		// The font is also used by draw(Graphics) while the field is hidden.
		this.curFont = font;
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				editText.setTextSize(font.getRealTextSize() * Adapters.SCALE / 1.5F);
			}
		});
	}
	
	public void setVisible(final boolean visible) {
		MainMidlet.getInstance_2().invokeAndWait(new Runnable() {
			public void run() {
				if (visible) {
					inputView.setVisibility(View.VISIBLE);
					// Requesting layout makes the shown view pick up any layout params changed
					// while it was hidden.
					MainCanvas.getInstance().getFrameLayout().requestLayout();
				}else {
					inputView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	public void showEditAuto(){
		// Focus is moved on the UI thread first; the soft keyboard is then forced open from the
		// calling thread.
		requestFocus();
		InputMethodManager imm = (InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}
	

}
