/*
 * Holds the appearance keys for a character's four equipment slots, plus flags for weapon layering
 * and for whether fashion dress is drawn. The slots are clothing, weapon, head and fashion. The
 * POS_* constants are indices into keys, so the order of the decode calls in the packet
 * constructor must follow the sender's field order, not the index order. getSuffix maps a
 * strengthening level to a key suffix, and the two show methods decide which outfit layer is
 * visible.
 */
package com.evrabex.data.role;

import com.evrabex.net.Packet;

public class EquipData {
    /** 武器     **/
    public static final byte POS_WEAPON    = 1;
    /** 衣服     **/
    public static final byte POS_CLOTH     = 0;
    /** 头(发型) **/
    public static final byte POS_HEAD      = 2;
    
    public static final byte POS_FASHION   = 3;

    /**
     * Length of keys; every POS_* index must stay below it.
     */
    public static final byte POS_COUNT     = 4;

    public static final String WEAPON_STRENGTH_SUFFIX_LV1       = "_lv1";

    public static final String WEAPON_STRENGTH_SUFFIX_LV2       = "_lv2";

    public static final String WEAPON_STRENGTH_SUFFIX_LV3       = "_lv3";

    /** 男头    **/
    public static final String DEFAULT_HEAD_MAN  = "manhair";
    /** 女头    **/
    public static final String DEFAULT_HEAD_WOMAN  = "womanhair";
    
    public String[]            keys;

    public boolean             drawFashionDress;

    public byte                weaponFront;

    /**
     * Every slot starts as an empty string, so the show checks can call equals on it.
     */
    public EquipData() {
        keys = new String[POS_COUNT];
        keys[POS_WEAPON] = "";
        keys[POS_CLOTH] = "";
        keys[POS_HEAD] = "";
        keys[POS_FASHION] = "";
    }

    public EquipData(Packet p) {
        keys = new String[POS_COUNT];
        // Packet order is cloth, weapon, head and fashion, then weaponFront, then the fashion
        // flag.
        keys[POS_CLOTH] = p.decodeString();
        keys[POS_WEAPON] = p.decodeString();
        keys[POS_HEAD] = p.decodeString();
        keys[POS_FASHION] = p.decodeString();
        weaponFront = p.decodeByte();
        drawFashionDress = p.decodeBoolean();
        update();
    }

    public void update() {
    }

    public static String getSuffix(int strenLev) {
        // Levels 6 to 8 give LV1 and levels 9 to 12 give LV2. Anything else, including 0 to 5 or
        // above 12, gives an empty suffix. For example, level 10 gives "_lv2" and level 13 gives
        // "".
        if (strenLev > 5 && strenLev < 9) {
            return WEAPON_STRENGTH_SUFFIX_LV1;
        } else if (strenLev > 8 && strenLev < 12) {
            return WEAPON_STRENGTH_SUFFIX_LV2;
        } else if (strenLev == 12)
            return WEAPON_STRENGTH_SUFFIX_LV2;
        else {
            return "";
        }
    }
    
    /**
     * Copies the four key references and both flags into a fresh instance.
     */
    public EquipData copy(){
        EquipData data = new EquipData();
        data.keys = new String[POS_COUNT];
        data.keys[POS_WEAPON] = this.keys[POS_WEAPON];
        data.keys[POS_CLOTH] = this.keys[POS_CLOTH];
        data.keys[POS_HEAD] = this.keys[POS_HEAD];
        data.keys[POS_FASHION] = this.keys[POS_FASHION];
        data.weaponFront = this.weaponFront;
        data.drawFashionDress = this.drawFashionDress;
        return data;
    }
    
    
    /**
     * True when the normal outfit may show: either fashion drawing is off, or the fashion slot is
     * null or empty.
     */
    public boolean isCanShowNotFashion(){
        if(!drawFashionDress || keys[POS_FASHION]==null || "".equals(keys[POS_FASHION])){
            return true;
        }
        return false;
    }
    
    /**
     * Fashion shows only when drawing is enabled and the fashion key is non-empty.
     */
    public boolean showFashion(){
        if(drawFashionDress && (!keys[POS_FASHION].equals(""))){
            return true;
        }
        return false;
    }
}
