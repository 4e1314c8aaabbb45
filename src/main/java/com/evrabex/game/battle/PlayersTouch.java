/*
 * Builds tappable areas over player portraits in the versus header and routes touch events to
 * them. init() gives every shown role a slot, self roles stepping left and enemies stepping right
 * from windCX, but keeps arrayRoles and arrayTouchs index-aligned for PlayerRole entries only.
 * Each pointer handler stops at the first TouchRect that reports handling the event, and a release
 * that leaves it selected opens ViewPlayer for that role.
 */
package com.evrabex.game.battle;

import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.PlayerRole;
import com.evrabex.resource.SoundManager;
import com.evrabex.tool.TouchRect;
import com.vngame.gunny.R;

import java.util.ArrayList;

public class PlayersTouch {

    private BattleController battle;
    private ArrayList<BattleRole> arrayRoles;
    private ArrayList<TouchRect> arrayTouchs;

    public PlayersTouch(BattleController battle) {
        this.battle = battle;
        arrayRoles = new ArrayList<BattleRole>();
        arrayTouchs = new ArrayList<TouchRect>();
        init();
    }

    public void init() {
        // Clearing first lets init() run again without duplicating entries.
        arrayRoles.clear();
        arrayTouchs.clear();
        int oppOffset = 149;
        if (battle.getBattleType() != 0) {
            oppOffset = 102;
        }
        // Self slots start 161 left of windCX and step left by 102; enemies start 57 right of it.
        // With windCX 400 and battle type 0, self slots fall at 239 and 137, and enemy slots at
        // 457 and 606.
        int baseSelfX = battle.getWindCX() - 57 - 1 * 104;
        int baseOppX = battle.getWindCX() + 57;
        int selfX = baseSelfX;
        int oppX = baseOppX;
        for (BattleRole r : BattleRoles.getInstance().getRoles()) {
            if (r.showVS()) {
                // every shown role takes a slot, but only players get a touch area
                int rectX;
                if (r.isEnemy()) {
                    rectX = oppX;
                    oppX += oppOffset;
                } else {
                    rectX = selfX;
                    selfX -= 102;
                }
                // Non-player roles still advanced the slot position above but get no touch area,
                // so later players keep their places.
                if (r instanceof PlayerRole) {
                    arrayRoles.add(r);
                    TouchRect rect = new TouchRect(rectX, 0, 102, 55, 1.0f);
                    arrayTouchs.add(rect);
                }
            }
        }
    }

    public boolean pointerDragged(int x, int y) {
        boolean rt = false;
        for (int i = 0; i < arrayRoles.size(); i++) {
            if (arrayTouchs.get(i).pointerDragged(x, y)) {
                arrayRoles.get(i).setVsSelected(arrayTouchs.get(i).isSelected());
                rt = true;
                break;
            }
        }
        return rt;
    }

    public boolean pointerPressed(int x, int y) {
        boolean rt = false;
        for (int i = 0; i < arrayRoles.size(); i++) {
            if (arrayTouchs.get(i).pointerPressed(x, y)) {
                arrayRoles.get(i).setVsSelected(true);
                SoundManager.getInstance().playEffect(R.raw.sfx_001);
                rt = true;
                break;
            }
        }
        return rt;
    }

    public boolean pointerReleased(int x, int y) {
        boolean rt = false;
        for (int i = 0; i < arrayRoles.size(); i++) {
            if (arrayTouchs.get(i).pointerReleased(x, y)) {
                arrayRoles.get(i).setVsSelected(arrayTouchs.get(i).isSelected());
                if (arrayTouchs.get(i).isSelected()) {
                    // Only a release that leaves the rect selected opens the player view;
                    // otherwise only the highlight is updated.
                    battle.setActivity(new ViewPlayer(battle, arrayRoles.get(i)));
                }
                rt = true;
                break;
            }
        }
        return rt;
    }
}
