/*
 * Tracks the local hero's battle skill buttons for a round. It builds touch areas from the battle
 * UI widgets, turns press, drag and release gestures into a chosen skill, and reports which frame
 * each button should draw. One shared instance holds the round state: the committed skill in
 * selectedIndex, the skill under the finger in pressedIndex, and the remaining weapon uses. Static
 * images are loaded by download, initWater and setPowerOption and recycled by clean. initRound
 * must run before any touch or frame method, because those index trWeapon and trCure. While
 * skillsDisable reports an eclipse map or the disable buff, the buttons draw gray and releases
 * fire nothing.
 */
package com.evrabex.game.battle.skill;

import com.evrabex.adapter.Debug;
import com.evrabex.data.role.HeroData;
import com.evrabex.data.skill.SkillValue;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.effect.CenterTip;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.guide.Guide;
import com.evrabex.game.battle.map.MapDesc;
import com.evrabex.game.battle.monitor.response.Response;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.net.ConnPool;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.SoundManager;
import com.evrabex.resource.Strings;
import com.evrabex.tool.TouchRect;
import com.evrabex.window.uieditor.ImageWidget;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Image;

public class EquipedSkills {

    /**
     * Created lazily by getInstance and dropped by clean, so the next battle starts with fresh
     * state.
     */
    private static EquipedSkills instance;
    public boolean cureEnable;

    public static final byte CURE_WATER = 0;
    private TouchRect[] trWeapon;
    private TouchRect trCure;
    private boolean cureShow;
    /**
     * Skill code committed this turn, with 0 meaning none. pointerPressed accepts a press only
     * while it is 0, and the frame getters show a button as available only in that state.
     */
    private byte selectedIndex;
    /**
     * Code of the button under the pointer: 1 weapon, 3 fly, 4 cure, 5 power, 6 hp, 0 none. A
     * successful release copies it into selectedIndex.
     */
    private byte pressedIndex;
    /**
     * Stays at -1 until initWater sets CURE_WATER.
     */
    private byte cureOption = -1;
    public boolean hpEnable;
    public boolean flyEnable = true;
    public boolean normalEnable;
    public boolean superEnable;
    /**
     * Zero or less means no power button. setPowerOption picks icon ids[powerOption - 1] from it,
     * so only 1 to 6 are in range for that lookup.
     */
    public byte powerOption;
    /**
     * Set to 3 by initRound and lowered by one on each committed weapon release. At 0, skill code
     * 1 is refused.
     */
    private byte weaponSkillLeftCount;
    private boolean hasSkillDisableBuff;
    private SkillValue[] skillValues = new SkillValue[3];
    /**
     * Both tip texts are resolved once per instance and shown only by skillsDisable when it is
     * called for a click.
     */
    private final String ECLIPSE_TIP = Strings.getString(R.string.battle_eclipsetip);
    private final String SKILL_DISABLE_BUFF_TIP = Strings.getString(R.string.battle_disable_skills);

    public static Image imgWeaponPlus;
    public static Image imgPower;
    public static Image imgHp;
    public static Image imgWeaponFly;

    public static Image imgButtonCure;
    public static Image imgButtonFly;
    public static Image imgButtonWater;
    public static Image imgFlyEffect;
    public static Image imgWaterEffect;
    public static Image imgHpEffect;
    public static Image imgPowerEffect;

    private EquipedSkills() {
    }

    /**
     * Nulls the singleton and recycles each non-null image it checks, then nulls it. The null
     * reset lets the lazy loads in setPowerOption and the other loaders create the images again in
     * the next battle.
     */
    public static void clean() {
        Debug.d("EquipedSkills.clean....");
        instance = null;
        if (imgWeaponPlus != null) {
            imgWeaponPlus.recycle();
            imgWeaponPlus = null;
        }
        if (imgPower != null) {
            imgPower.recycle();
            imgPower = null;
        }
        if (imgHp != null) {
            imgHp.recycle();
            imgHp = null;
        }
        if (imgWeaponFly != null) {
            imgWeaponFly.recycle();
            imgWeaponFly = null;
        }
        if (imgButtonCure != null) {
            imgButtonCure.recycle();
            imgButtonCure = null;
        }
        if (imgButtonFly != null) {
            imgButtonFly.recycle();
            imgButtonFly = null;
        }
        if (imgButtonWater != null) {
            imgButtonWater.recycle();
            imgButtonWater = null;
        }
        if (imgFlyEffect != null) {
            imgFlyEffect.recycle();
            imgFlyEffect = null;
        }
        if (imgWaterEffect != null) {
            imgWaterEffect.recycle();
            imgWaterEffect = null;
        }
        if (imgHpEffect != null) {
            imgHpEffect.recycle();
            imgHpEffect = null;
        }
    }

    public static EquipedSkills getInstance() {
        if (instance == null) {
            instance = new EquipedSkills();
        }
        return instance;
    }

    /**
     * Loads the weapon, hp and fly button images and their effects. The power icon comes from
     * setPowerOption and the cure images from initWater.
     */
    public void download() {
        imgWeaponPlus = ImagesUtil.createImage(R.drawable.battle_weapon0);
        imgHp = ImagesUtil.createImage(R.drawable.battle_weaponhp);
        imgWeaponFly = ImagesUtil.createImage(R.drawable.battle_fly);
        imgButtonFly = ImagesUtil.createImage(R.drawable.battle_buttonfly);
        imgFlyEffect = ImagesUtil.createImage(R.drawable.battle_flyeffect);
        imgHpEffect = ImagesUtil.createImage(R.drawable.battle_hpeffect);
    }

    public boolean isDownloaded() {
        return true;
    }

    /**
     * Resets weapon uses to three and rebuilds every touch area from the current widget position
     * and clip size. Weapon rects get a factor of 1.2 and the cure rect 1.5. The pointer methods
     * read trWeapon slots 0 to 3 as weapon, power, hp and fly, so the UI must supply at least four
     * weapon widgets.
     */
    public void initRound() {
        weaponSkillLeftCount = 3;
        ImageWidget[] weapons = BattleController.getInstance().getBattleUI().getWeapons();
        trWeapon = new TouchRect[weapons.length];
        for (int i = 0; i < weapons.length; i++) {
            trWeapon[i] = new TouchRect(weapons[i].x, weapons[i].y,
                    weapons[i].module.clipW, weapons[i].module.clipH, 1.2f);
        }
        ImageWidget cure = BattleController.getInstance().getBattleUI().getCure();
        trCure = new TouchRect(cure.x, cure.y, cure.module.clipW, cure.module.clipH, 1.5f);
    }

    /**
     * Clears the committed skill and the selected flag on every rect, so a new choice can be made.
     */
    public void initSelected() {
        selectedIndex = 0;
        for (int i = 0; i < trWeapon.length; i++) {
            trWeapon[i].setSelected(false);
        }
        trCure.setSelected(false);
    }

    public byte getWeaponSkillLeftCount() {
        return weaponSkillLeftCount;
    }

    /**
     * Returns whether a skill code may be used. During the guide it judges only weapon (guide
     * permission plus uses left), super (anger full) and fly (always off). Outside the guide, when
     * needCheckSkillsDisabled is set, an eclipse or the buff refuses every code first, with no tip
     * because the click flag is false. Example: anger 80 of max 100 refuses code 2, and
     * powerOption 0 refuses code 5. Codes without a case, such as 4, return true.
     */
    public boolean isSkillEnable(byte skillType, boolean needCheckSkillsDisabled) {
        boolean isEnable = true;
        HeroRole hero = HeroRole.getInstance();
        Guide guide = Guide.getInstance();
        if (guide.isEnable()) {
            switch (skillType) {
                case 1:
                    if (!guide.canPressWeapon || weaponSkillLeftCount <= 0) {
                        isEnable = false;
                    }
                    break;
                case 2:
                    if (hero.getAnger() != hero.getAngerMax()) {
                        isEnable = false;
                    }
                    break;
                case 3:
                    // flying is not available during the guide
                    isEnable = false;
                    break;
                default:
            }
        } else {
            if (needCheckSkillsDisabled && skillsDisable(false)) {
                return isEnable = false;
            }
            switch (skillType) {
                case 1:
                    if (weaponSkillLeftCount <= 0) {
                        isEnable = false;
                    }
                    break;
                case 2:
                    if (hero.getAnger() != hero.getAngerMax()) {
                        isEnable = false;
                    }
                    break;
                case 3:
                    isEnable = flyEnable;
                    break;
                case 5:
                    if (powerOption <= 0) {
                        isEnable = false;
                    }
                    break;
                case 6:
                    isEnable = hpEnable;
                    break;
                default:
            }
        }
        return isEnable;
    }

    public boolean isEquipSkillEnable() {
        return false;
    }

    // Button frame: 0 = available, 1 = pressed/flashing, 2 = gray
    public int getWeaponIndex() {
        // The checks run in order, so being disabled wins over the guide forcing the button
        // available. After a weapon skill is committed, selectedIndex is 1 and the frame falls
        // through to 2.
        int index = 2;
        if (skillsDisable(false)) {
            return index;
        }
        if (Guide.getInstance().isEnable() && Guide.getInstance().getWeapon) {
            index = 0;
            return index;
        }
        if (isSkillEnable((byte) 1, true)) {
            if (Guide.getInstance().isWeaponSkillSplash()) {
                index = 1;
            } else if (trWeapon[0].isPressed() && trWeapon[0].isSelected()) {
                index = 1;
            } else {
                switch (selectedIndex) {
                    case 0:
                        if (weaponSkillLeftCount > 0)
                            index = 0;
                        break;
                    default:
                        break;
                }
            }
        }

        return index;
    }

    public byte getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Returns true when the press was taken. The branches are tested in order weapon, power, hp,
     * fly, cure, and because of && short-circuiting a rect only receives the press when its
     * skill's conditions already hold. A disabled click calls skillsDisable(true) to show the
     * center tip and takes nothing.
     */
    public boolean pointerPressed(int x, int y) {
        boolean b = false;
        if (selectedIndex != 0) {
            return false;
        }
        if (isSkillEnable((byte) 1, false)
                && trWeapon[0].pointerPressed(x, y)) {
            Guide guide = Guide.getInstance();
            if (guide.isEnable()
                    && !Guide.getInstance().canPressWeapon) {
                b = false;
            } else {
                if (!skillsDisable(true)) {
                    // A weapon press also stops the guide's button flash and hides its tips.
                    Guide.getInstance().canWeaponSplash = false;
                    Guide.getInstance().tipEnable = false;
                    Guide.getInstance().tipEnable5 = false;
                    pressedIndex = 1;
                    b = true;
                    SoundManager.getInstance().playEffect(R.raw.sfx_001);
                }
            }
        } else if (powerOption > 0
                && !Guide.getInstance().isEnable()
                && trWeapon[1].pointerPressed(x, y)) {
            if (skillsDisable(true)) {
                b = false;
            } else {
                pressedIndex = 5;
                b = true;
                SoundManager.getInstance().playEffect(R.raw.sfx_001);
            }

        } else if (hpEnable
                && !Guide.getInstance().isEnable()
                && HeroRole.getInstance().getCommand().canBreak()
                && trWeapon[2].pointerPressed(x, y)) {
            if (skillsDisable(true)) {
                b = false;
            } else {
                pressedIndex = 6;
                b = true;
                SoundManager.getInstance().playEffect(R.raw.sfx_001);
            }
        } else if (flyEnable
                && !Guide.getInstance().isEnable()
                && trWeapon[3].pointerPressed(x, y)) {
            if (skillsDisable(true)) {
                b = false;
            } else {
                pressedIndex = 3;
                b = true;
                SoundManager.getInstance().playEffect(R.raw.sfx_001);
            }
        } else if (cureEnable
                && cureShow
                && !Guide.getInstance().isEnable()
                && trCure.pointerPressed(x, y)) {
            // The cure branch does not check skillsDisable here. That check happens in
            // pointerReleased, where bCure requires skillsDisable(false) to be false.
            pressedIndex = 4;
            b = true;
            SoundManager.getInstance().playEffect(R.raw.sfx_001);
        }
        return b;
    }

    /**
     * Only the first rect that reports the drag is handled. It keeps pressedIndex in step with
     * whether the finger is still on that rect: its code while selected, 0 once it moves off.
     */
    public boolean pointerDragged(int x, int y) {
        boolean b = false;
        if (trWeapon[0].pointerDragged(x, y)) {
            if (trWeapon[0].isSelected()) {
                pressedIndex = 1;
            } else {
                pressedIndex = 0;
            }
            b = true;
        } else if (trWeapon[1].pointerDragged(x, y)) {
            if (trWeapon[1].isSelected()) {
                pressedIndex = 5;
            } else {
                pressedIndex = 0;
            }
            b = true;
        } else if (trWeapon[2].pointerDragged(x, y)) {
            if (trWeapon[2].isSelected()) {
                pressedIndex = 6;
            } else {
                pressedIndex = 0;
            }
            b = true;
        } else if (trWeapon[3].pointerDragged(x, y)) {
            if (trWeapon[3].isSelected()) {
                pressedIndex = 3;
            } else {
                pressedIndex = 0;
            }
            b = true;
        } else if (trCure.pointerDragged(x, y)) {
            if (trCure.isSelected()) {
                pressedIndex = 4;
            } else {
                pressedIndex = 0;
            }
            b = true;
        }
        return b;
    }

    /**
     * Every rect receives the release, not just the first one. A skill fires when a rect releases
     * while selected and skills are not disabled. The commit copies pressedIndex, starts the
     * hero's skill effect, sends position, requests the skill from the server under a display
     * name, and logs it to the battle messages.
     */
    public boolean pointerReleased(int x, int y) {
        boolean bWeapon = false;
        boolean bCure = false;
        boolean bPower = false;
        boolean bFly = false;
        boolean bHp = false;
        if (trWeapon[0].pointerReleased(x, y) && trWeapon[0].isSelected()) {
            if (skillsDisable(false)) {
                bWeapon = false;
            } else {
                bWeapon = true;
            }
        }
        bCure = trCure.pointerReleased(x, y)
                && trCure.isSelected() && !skillsDisable(false);
        if (trWeapon[1].pointerReleased(x, y) && trWeapon[1].isSelected()) {
            if (skillsDisable(false)) {
                bPower = false;
            } else {
                bPower = true;
            }
        }
        if (trWeapon[2].pointerReleased(x, y) && trWeapon[2].isSelected()) {
            if (skillsDisable(false)) {
                bHp = false;
            } else {
                bHp = true;
            }
        }
        if (trWeapon[3].pointerReleased(x, y) && trWeapon[3].isSelected()) {
            if (skillsDisable(false)) {
                bFly = false;
            } else {
                bFly = true;
            }
        }
        if (bWeapon || bCure || bFly || bPower || bHp) {
            selectedIndex = pressedIndex;
            if (Guide.getInstance().isEnable()) {
                Guide.getInstance().canPressAttack = true;
            }
            HeroRole hero = HeroRole.getInstance();
            hero.initSkillEffect(selectedIndex);
            hero.addPositionData(false, true);
            hero.sendPositionToServer();
            // Codes 1 and 2 keep the first name. Cure, power, hp and fly each map to their own
            // string.
            String skillName = Strings.getString(R.string.battle_skill1);
            if (pressedIndex == 4)
                skillName = Strings.getString(R.string.battle_skill2);
            else if (pressedIndex == 5)
                skillName = Strings.getString(R.string.battle_skill3);
            else if (pressedIndex == 6)
                skillName = Strings.getString(R.string.battle_skill4);
            else if (pressedIndex == 3)
                skillName = Strings.getString(R.string.battle_skill5);
            // Only the weapon skill uses up the per-round count.
            if (bWeapon) {
                weaponSkillLeftCount--;
            }
            // The hp skill also sends a second position update with the first flag set, cancels
            // the timeout check and hides the panel. After the request below, it switches the
            // controller to a Response monitor.
            if (selectedIndex == 6) {
                hero.addPositionData(true, true);
                hero.sendPositionToServer();
                hero.cancelCheckTimeout();
                BattleController.getInstance().showPanel = false;
            }
            ConnPool.getBattleHandler().reqSelectSkill(hero.getID(), selectedIndex, skillName);
            BattleMessage.getInstance().add(
                    Strings.format(R.string.battle_youuseskill, skillName));
            hero.initSelectSkill();
            if (selectedIndex == 6) {
                BattleController instance = BattleController.getInstance();
                instance.setMonitor(new Response(instance));
            }
            return true;
        }
        return false;
    }

    public void setCureShow(boolean show) {
        cureShow = show;
    }

    public boolean isCureShow() {
        return cureShow;
    }

    public SkillValue[] getSkillValues() {
        return skillValues;
    }

    /**
     * Frame 1 when cure is the committed skill, 0 when nothing is chosen and cure is enabled,
     * otherwise 2. cureShow is not consulted here.
     */
    public int getCureIndex() {
        int cure = 2;

        if (skillsDisable(false)) {
            return cure;
        }

        switch (selectedIndex) {
            case 0:
                if (cureEnable)
                    cure = 0;
                break;
            case 4:
                cure = 1;
                break;
            default:
                break;
        }

        return cure;
    }

    /**
     * Same pattern as power and fly: frame 1 while its rect is both pressed and selected, 0 when
     * nothing is committed and the skill is enabled, otherwise gray 2.
     */
    public int getHpIndex() {
        int index = 2;

        if (skillsDisable(false)) {
            return index;
        }
        if (trWeapon[2].isPressed() && trWeapon[2].isSelected()) {
            return 1;
        }

        switch (selectedIndex) {
            case 0:
                if (hpEnable)
                    index = 0;
                break;
            default:
                break;
        }

        return index;
    }

    /**
     * Available only while powerOption is above zero.
     */
    public int getPowerIndex() {
        int index = 2;

        if (skillsDisable(false)) {
            return index;
        }
        if (trWeapon[1].isPressed() && trWeapon[1].isSelected()) {
            return 1;
        }

        switch (selectedIndex) {
            case 0:
                if (powerOption > 0)
                    index = 0;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * Available only while flyEnable is set, which it is by default.
     */
    public int getFlyIndex() {
        int index = 2;

        if (skillsDisable(false)) {
            return index;
        }
        if (trWeapon[3].isPressed() && trWeapon[3].isSelected()) {
            return 1;
        }

        switch (selectedIndex) {
            case 0:
                if (flyEnable)
                    index = 0;
                break;
            default:
                break;
        }
        return index;
    }

    public void shotRound(byte skillType) {

    }

    /**
     * Weapon costs HeroData's weaponAnger, and super costs the full max anger. Every other code
     * costs 0.
     */
    public int getSkillAnger(byte skillType) {
        int delta = 0;
        HeroRole hero = HeroRole.getInstance();
        switch (skillType) {
            case 1:
                delta = HeroData.getInstance().weaponAnger;
                break;
            case 2:
                delta = hero.getAngerMax();
                break;
            default:
                break;
        }
        return delta;
    }

    public boolean isHasSkillDisableBuff() {
        return hasSkillDisableBuff;
    }

    public void setHasSkillDisableBuff(boolean hasSkillDisableBuff) {
        this.hasSkillDisableBuff = hasSkillDisableBuff;
    }

    /**
     * Eclipse is checked first, so its tip wins when both conditions hold. Tips appear only for
     * clicks, because the frame getters call this with false on every draw.
     */
    public boolean skillsDisable(boolean isClick) {
        boolean isDisabled = true;
        if (MapDesc.isEclipse()) {
            if (isClick) Effects.getInstance().add(new CenterTip(ECLIPSE_TIP));
        } else if (hasSkillDisableBuff) {
            if (isClick) Effects.getInstance().add(new CenterTip(SKILL_DISABLE_BUFF_TIP));
        } else {
            isDisabled = false;
        }
        return isDisabled;
    }

    public byte getCureOption() {
        return cureOption;
    }

    /**
     * The icon loads only while imgPower is null, so a later different option keeps the first
     * image until clean. Example: option 3 loads ids[2], battle_weaponpower2. Option 0 loads
     * nothing.
     */
    public void setPowerOption(byte powerOption) {
        this.powerOption = powerOption;
        if (powerOption != 0 && imgPower == null) {
            int[] ids = new int[]{R.drawable.battle_weaponpower0, R.drawable.battle_weaponpower1,
                                  R.drawable.battle_weaponpower2, R.drawable.battle_weaponpower3,
                                  R.drawable.battle_weaponpower4, R.drawable.battle_weaponpower5};
            imgPower = ImagesUtil.createImage(ids[powerOption - 1]);
        }
    }

    public void setSelectedIndex(byte selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Loads the cure button and effect images and marks the cure option as water. Until this runs,
     * getCureOption returns -1.
     */
    public void initWater() {
        imgButtonCure = ImagesUtil.createImage(R.drawable.water);
        imgButtonWater = ImagesUtil.createImage(R.drawable.battle_buttonwater);
        imgWaterEffect = ImagesUtil.createImage(R.drawable.watereffect);
        cureOption = CURE_WATER;
    }

}
