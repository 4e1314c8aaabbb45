/*
 * Shows an image in a framed bubble above a battle role, with the frame set 20 pixels outside the
 * image on every side.
 */
package com.evrabex.game.battle.role.dialog;

import com.evrabex.common.Rectangle;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.resource.Boxes;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageDialog extends RoleDialog {

    private Image img;
    private Rectangle rect;
    private Rectangle border;

    private boolean initTime;

    public ImageDialog(BattleRole role, boolean lookOnce, Image image) {
        super(role, lookOnce);
        img = image;
        // Offsets are relative to the role: y puts the image's bottom 60 plus the role's height
        // above the role's position.
        rect = new Rectangle(0, -img.getHeight() - 60 - role.getHeight(), img.getWidth(), img.getHeight());
        border = new Rectangle(rect.x - 20, rect.y - 20, rect.w + 40, rect.h + 40);
    }

    @Override
    protected void doingDialog() {
        if (!initTime) {
            time = System.currentTimeMillis();
            initTime = true;
        } else {
            //延迟消失
            if (System.currentTimeMillis() - time > 10) {
                time = System.currentTimeMillis();
                over = true;
            }
        }
    }

    @Override
    public void draw(Graphics g) {
        int sX = role.getScreenX();
        int sY = role.getScreenY();
        boxes.draw(g, (byte) 4, sX + border.x, sY + border.y, border.w, border.h);
        HighGraphics.drawFillImage(g, Boxes.imgBoxDialog, border.x + sX + 36, border.y + sY + 33, border.w - 72, border.h - 66, 89, 98, 15, 16);
        // The tail is always drawn 30 in from the left edge, never flipped or clamped.
        HighGraphics.drawImage(g, Boxes.imgBoxDialog, border.x + sX + 30, border.y + sY + border.h - 33, 18, 82, 48, 61);
        HighGraphics.clipGame(g);
        HighGraphics.drawImage(g, img, rect.x + sX, rect.y + sY);
    }

}
