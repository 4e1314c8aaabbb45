package com.evrabex.square;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.adapter.Adapters;
import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 13: EditTextShow lays an EditText over the canvas where the screen draws its field (the
 * search box's, 8 characters), cleans the text when the keyboard's action key is pressed, and
 * hands it on to the screen, whose search the server answers.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextInputTest {

	@Test
	public void theFieldLiesOverTheCanvasAndHandsItsCleanedTextOn() throws Exception {
		Player player = Player.start();
		player.enterGame();
		player.tap(687, 453);
		Square.open(player, "CInfoView");
		player.frames(10);
		player.tap(380, 420);
		Square.until(player, 20, () -> player.edits().size() == 1);
		EditText field = player.edits().get(0);
		FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) field.getLayoutParams();
		assertEquals(Adapters.convertX(280), at.leftMargin);
		assertEquals(Adapters.convertY(220), at.topMargin);
		assertEquals(Adapters.convertWH(240), at.width);

		// at most 8 characters; the action key drops '<', '>' and ';'
		player.type(0, "ab<c>;defgh");
		assertEquals("ab<c>;de", field.getText().toString());
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("abcde", field.getText().toString());

		// the search sends that text: no player is called so, and the field is gone
		player.tap(400, 325);
		Square.untilMessage(player, 60, Strings.getString(R.string.square_tip16));
		assertEquals(0, player.edits().size());
	}
}
