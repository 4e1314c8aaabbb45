/*
 * Shows a message above a battle role as a typewriter bubble: doingDialog advances charCount with
 * a click sound until the whole text is out, then sets over. The layout follows the chat bubble's
 * rules: wrap at 300, at least 150 wide for one line, at least two lines tall, and shifted left to
 * stay 30 inside the map.
 */
package com.evrabex.game.battle.role.dialog;

import com.evrabex.adapter.Debug;
import com.evrabex.common.Rectangle;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.Boxes;
import com.evrabex.resource.SoundManager;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Graphics;

public class TextDialog extends RoleDialog {

    private String msg;
    private MultiText mt;

    /**
     * Total characters across the wrapped lines; revealing stops once charCount equals it.
     */
    private int mtCharCount;

    private Rectangle rect;
    private Rectangle border;

    public TextDialog(BattleRole role, String msg) {
        this(role, true, msg);
    }

    public TextDialog(BattleRole role, boolean lookOnce, String msg) {
        super(role, lookOnce);
        this.msg = msg;
        Debug.d("TextDialog...msg = " + msg);
        mt = MultiText.parse(msg, SimpleUtil.SMALL_FONT, 300);
        mtCharCount = mt.getLinesCharCount();
        int lineCount = mt.getLineCount();
        int w = lineCount == 1 ? Math.max(150, mt.getLineLength(0, SimpleUtil.SMALL_FONT)) : 300;
        int h = (lineCount >= 2 ? lineCount : 2) * lineHeight;

        rect = new Rectangle(0, -h - 60 - role.getHeight(), w, h);
        if (rect.x + role.getMapX() + rect.w > BattleController.getInstance().getMap().getMapWidth() - 30) {
            rect.x = BattleController.getInstance().getMap().getMapWidth() - 30 - role.getMapX() - rect.w;
        }
        border = new Rectangle(rect.x - 20, rect.y - 20, rect.w + 40, rect.h + 40);
    }

    @Override
    protected void doingDialog() {
        if (charCount == mtCharCount) {
            over = true;
            time = System.currentTimeMillis();
        } else {
            speedLimit++;
            // speedLimit is reset to 0 after each reveal, so the increment makes it 1, and 1 / 2
            // is 0, which reveals one character per call.
            if (speedLimit / 2 == 0) {
                charCount++;
                SoundManager.getInstance().playEffect(R.raw.sfx_405, false);
                speedLimit = 0;
            }
        }
    }

    @Override
    public void draw(Graphics g) {
        int sX = role.getScreenX();
        int sY = role.getScreenY();

        boxes.draw(g, (byte) 4, sX + border.x, sY + border.y, border.w, border.h);
        HighGraphics.drawFillImage(g, Boxes.imgBoxDialog, border.x + sX + 36, border.y + sY + 33, border.w - 72, border.h - 66, 89, 98, 15, 16);
        int roleX = border.x + 30 > 0 ? border.x + 30 : (border.x + border.w - 60 < 0 ? border.x + border.w - 60 : 0);
        int rotate = border.x + border.w / 2 > 0 ? 0 : 2;
        HighGraphics.drawImageRotate(g, Boxes.imgBoxDialog, roleX + sX, border.y + sY + border.h - 33, 48, 61, 18, 82, rotate);
        HighGraphics.clipGame(g);
        // While the guide is enabled, the full text is drawn at once whatever the reveal count.
        if (Guide.getInstance().isEnable()) {
            mt.drawInCount(g, sX + rect.x, sY + rect.y, SimpleUtil.SMALL_FONT_HEIGHT, 0, mtCharCount);
        } else {
            mt.drawInCount(g, sX + rect.x, sY + rect.y, SimpleUtil.SMALL_FONT_HEIGHT, 0, charCount);
        }
    }

}
