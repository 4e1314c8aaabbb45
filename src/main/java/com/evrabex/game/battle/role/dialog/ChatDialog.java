/*
 * Shows a chat bubble with a wrapped message above a battle role for about two seconds, then
 * removes itself from the role. The constructor sizes and places the bubble relative to the role.
 * doingDialog runs the timer, and draw paints the frame, tail and text at the role's screen
 * position.
 */
package com.evrabex.game.battle.role.dialog;

import com.evrabex.adapter.Debug;
import com.evrabex.common.Rectangle;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.Boxes;
import com.evrabex.tool.HighGraphics;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;

import javax.microedition.lcdui.Graphics;

public class ChatDialog extends RoleDialog {

    private int step;

    private String msg;
    private MultiText mt;

    private Rectangle rect;
    private Rectangle border;

    public ChatDialog(BattleRole role, String msg) {
        super(role, false);
        this.msg = msg;

        Debug.d("ChatDialog...msg = " + msg);
        mt = MultiText.parse(msg, SimpleUtil.SMALL_FONT, 300);
        int lineCount = mt.getLineCount();
        // One line gets the width of its text but at least 150; more lines use the full wrap width
        // of 300. The height always counts at least two lines.
        int w = lineCount == 1 ? Math.max(150, mt.getLineLength(0, SimpleUtil.SMALL_FONT)) : 300;
        int h = (lineCount >= 2 ? lineCount : 2) * lineHeight;

        rect = new Rectangle(0, -h - 60 - role.getHeight(), w, h);
        // Pulls the bubble left so its right edge stays 30 inside the map; for example, map width
        // 1000, role at 900 and width 150 give x = 970 - 900 - 150 = -80.
        if (rect.x + role.getMapX() + rect.w > BattleController.getInstance().getMap().getMapWidth() - 30) {
            rect.x = BattleController.getInstance().getMap().getMapWidth() - 30 - role.getMapX() - rect.w;
        }
        border = new Rectangle(rect.x - 20, rect.y - 20, rect.w + 40, rect.h + 40);
    }

    @Override
    protected void doingDialog() {
        if (0 == step) {
            time = System.currentTimeMillis();
            step++;
        } else if (1 == step) {
            //2秒之后会消失
            if (System.currentTimeMillis() - time > 2000) {
                over = true;
                role.setDialog(null);
            }
        }
    }

    @Override
    public void draw(Graphics g) {
        int sX = role.getScreenX();
        int sY = role.getScreenY();
        boxes.draw(g, (byte) 4, sX + border.x, sY + border.y, border.w, border.h);
        HighGraphics.drawFillImage(g, Boxes.imgBoxDialog, border.x + sX + 36, border.y + sY + 33, border.w - 72, border.h - 66, 89, 98, 15, 16);
        // The tail sits 30 in from the border's left edge when that is right of the role, 60 in
        // from its right edge when that is left of the role, and otherwise at the role's x. It is
        // flipped when the bubble's center lies left of the role.
        int roleX = border.x + 30 > 0 ? border.x + 30 : (border.x + border.w - 60 < 0 ? border.x + border.w - 60 : 0);
        int rotate = border.x + border.w / 2 > 0 ? 0 : 2;
        HighGraphics.drawImageRotate(g, Boxes.imgBoxDialog, roleX + sX, border.y + sY + border.h - 33, 48, 61, 18, 82, rotate);
        HighGraphics.clipGame(g);
        mt.draw(g, sX + rect.x, sY + rect.y, SimpleUtil.SMALL_FONT_HEIGHT, 0);
    }

}
