/*
 * Keeps the logged-in player's profile as one lazily created shared instance: identity, level and
 * experience, rank, combat stats, currencies, social ties, VIP and bonus flags, and equipment.
 * setData fills everything from a full profile packet in a fixed field order, sets static guide
 * and room settings, and initialises the new-hand helpers. updateProperty then applies partial
 * updates whose presence is signalled by a bit mask. Equipment slot changes go through
 * setEquipDataKey, so an attached RoleShowSelf view can restyle and animate. clean destroys avatar
 * resources and drops the shared instance, so the next getInstance starts fresh.
 */
package com.evrabex.data.role;

import com.evrabex.adapter.Debug;
import com.evrabex.data.newhand.FristGuide;
import com.evrabex.data.newhand.NewHandHelp;
import com.evrabex.data.role.avatar.SelfAvatar;
import com.evrabex.data.room.RoomConfig;
import com.evrabex.data.skill.SkillValue;
import com.evrabex.data.welcome.TProperty;
import com.evrabex.game.newhand.NewhandGuide;
import com.evrabex.game.user.show.RoleShowSelf;
import com.evrabex.net.Packet;
import com.evrabex.region.Region;
import com.evrabex.resource.avatar.AvatarDownloadBin;
import com.evrabex.window.control.invite.InviteMsgManager;

public class HeroData {

    /**
     * Level cap; setData treats level 90 specially for experience.
     */
    public static final short     MAX_LEVEL             = 90;
    
    public static final byte      GENDER_MAN            = 0;

    public static final byte      GENDER_WOMAN          = 1;

    public static final byte      MAX_VIP_LEVEL         = 9;

    /**
     * Created lazily in getInstance and set back to null by clean.
     */
    private static HeroData       hero;

    public int                    id;

    public short                  level;

    public byte                   gender;

    public String                 simpleArea;

    public String                 name;

    public String                 title;

    public int                    rankExp;

    public int                    rankLevel;
    
    public int                    rankMaxExp;

    /** 当前升级经验 **/
    public int                    exp;

    public int                    maxExp;

    public int                    fighting;

    public int                    ranking;

    public byte                   winRate;

    public int                    attack;

    public int                    defense;

    public short                  agility;

    public short                  luck;

    public short                  hurt;

    /** 护甲 **/
    public short                  armor;

    /** 暴击 **/
    public short                  cirt;

    /** 会心 **/
    public short                  ignoreDefAtt;
    
    /** 会心攻击伤害 **/
    public short                  ignoreDefAttDam;

    public int                    life;

    /** 闪避 **/
    public short                  dodge;

    /** 攻速 **/
    public short                  ias;

    public boolean                isSetBagPassword;

    public int                    ticket;

    public int                    gifts;

    public int                    honor;

    public int                    gold;

    public String                 job;

    public String                 guildName;

    public String                 lover;

    public String                 master;

    public short                  skillPoints;

    public boolean                isVip;

    public byte                   vipLevel;

    /** 衣服、头、武器、时装 **/
    public EquipData              equip;

    /** 怒气 **/
    public short                  anger;

    public byte                   weaponAnger;

    /**
     * View notified by setEquipDataKey; it may be null, in which case only the data changes.
     */
    private RoleShowSelf roleShow;
    
    /** 升级监听 **/
    private RoleUpgrade     upgrade;

    /**
     * Gate for setRoleShow; while it is false, attempts to attach a different view are ignored.
     */
    private boolean         isCanChangeRoleShow = true;

    public int              vipTime;

    public int              doubleExpTime;

    public boolean          doubleExp;

    public int              doubleHonorTime;

    public boolean          doubleHonor;

    /**
     * setData sets this true when any avatarProAdd value is positive and never sets it false, so
     * it is false only on a new instance.
     */
    public boolean          hasAvatar;

    public boolean          lbsOpen;

    public boolean          noPrompt;

    public AvatarDownloadBin  smallAvatar;

    /**
     * Four avatar bonus values read by setData.
     */
    public short[]          avatarProAdd;

    public boolean          refuseInvite;

    /**玩家允许 评论的开启等级 */
    public short commentOpenLevel;
    /**玩家评论的链接*/
    public String commentUrl;

    
    //武器技能
    public SkillValue       wuqiSkill;
    
    //必杀技能
    public SkillValue       bishaSkill;

    public boolean          curGuideTaskFinish;
    
    public int              guideTaskIndex;

    public byte             marryStatus;

    public int damAbsorb;
    
    /**
     * Creates the instance on first call, and again after clean has cleared it.
     */
    public static HeroData getInstance() {
        if (hero == null) {
            hero = new HeroData();
        }
        return hero;
    }

    private HeroData() {
    }

    /**
     * Releases the small avatar and the SelfAvatar singleton before dropping the shared instance;
     * callers still holding the old object keep its data.
     */
    public void clean() {
        if (smallAvatar != null) {
            smallAvatar.destroy();
            smallAvatar = null;
        }
        SelfAvatar.getInstance().destroy();
        hero = null;
    }

    /**
     * Clearing commentUrl makes isCanComment return false until a new profile packet supplies a
     * URL.
     */
    public void comment(){
        commentUrl = "";
    }
    
    /**
     * Depends on setData having set guildName; an empty name means no guild.
     */
    public boolean isHasSociaty() {
        return !guildName.equals("");
    }

    /**
     * Reads the profile in strict sequence. Each decode consumes bytes, so adding, removing or
     * reordering a line shifts every field after it.
     */
    public void setData(Packet p) {
        id = p.getId();
        name = p.decodeString();
        level = p.decodeShort();
        gender = p.decodeByte();
        simpleArea = p.decodeString();
        title = p.decodeString();
        
        rankExp = p.decodeInt();
        rankLevel = p.decodeInt();
        rankMaxExp = p.decodeInt();
        Debug.i("HeroData.rankEXP="+rankExp + "   rankMaxExp="+rankMaxExp);
        
        fighting = p.decodeInt();
        ranking = p.decodeInt();
        winRate = p.decodeByte();
        exp = p.decodeInt();
        
        maxExp = p.decodeInt();
        // At level 90, exp is bumped by one and maxExp is set equal to it, so exp/maxExp is
        // exactly 1. For example, exp 500 becomes 501 and maxExp becomes 501.
        if(level==90){
            exp ++;
            maxExp = exp;
        }
        attack = p.decodeInt();
        defense = p.decodeInt();
        agility = p.decodeShort();
        luck = p.decodeShort();
        hurt = p.decodeShort();
        armor = p.decodeShort();
        cirt = p.decodeShort();
        life = p.decodeInt();
        ignoreDefAtt = p.decodeShort();
        dodge = p.decodeShort();
        ias = p.decodeShort();
        ticket = p.decodeInt();
        gifts = p.decodeInt();
        honor = p.decodeInt();
        gold = p.decodeInt();
        guildName = p.decodeString();
        job = p.decodeString();
        lover = p.decodeString();
        master = p.decodeString();
        skillPoints = p.decodeShort();
        // EquipData consumes its own six fields from the same packet cursor.
        equip = new EquipData(p);
        isVip = p.decodeBoolean();
        vipLevel = p.decodeByte();
        doubleExp = p.decodeBoolean();
        doubleHonor = p.decodeBoolean();
        
        // Exactly four shorts follow in the packet.
        avatarProAdd = new short[4];
        for(int i=0;i<avatarProAdd.length;i++){
            avatarProAdd[i] = p.decodeShort();
            if(avatarProAdd[i]>0){
                hasAvatar = true;
            }
        }
        lbsOpen = p.decodeBoolean();
        noPrompt = p.decodeBoolean();
        refuseInvite = p.decodeBoolean();
        commentOpenLevel = p.decodeShort();
        commentUrl = p.decodeString();
        Debug.w("HeroData commentOpenLevel="+commentOpenLevel
                + ";  commentUrl="+commentUrl);
        // This and the next write go to static fields of other classes, shared game-wide rather
        // than held per hero.
        NewhandGuide.guideOverStep = p.decodeByte();
        Debug.w("HeroData guideOverIndex="+NewhandGuide.guideOverStep);
        RoomConfig.openLocalOrInterService = p.decodeBoolean();
        Debug.w("HeroData RoomConfig.openLocalOrInterService="+RoomConfig.openLocalOrInterService);
        // Built from id, which was read at the top of this method.
        smallAvatar = new AvatarDownloadBin(id,(byte)0);
        // The guide task index and finish flag are in the packet only when guideOverStep is 0.
        // Reading them in any other case would misalign the fields that follow.
        if(NewhandGuide.guideOverStep==0){
            guideTaskIndex = p.decodeByte();
            curGuideTaskFinish = p.decodeBoolean();
            Debug.w("HeroData guideTaskIndex="+guideTaskIndex+
                    "  curGuideTaskFinish="+curGuideTaskFinish);
        }
        // These run after guideOverStep has been stored above; the invite manager is told whether
        // the guide is over.
        FristGuide.init();
        NewHandHelp.init();
        InviteMsgManager.getInstance().setCanAdd(NewhandGuide.getInstance().isGuideOver());
        // The last two fields come after the optional guide block.
        isSetBagPassword = p.decodeBoolean();
        marryStatus = p.decodeByte();
        
    }

    /**
     * Reads an int mask, then reads one value for each set flag in the fixed order of these
     * checks, or two values for VIP. Absent flags consume nothing, so the sender must write values
     * in this same order. For example, a mask with only LEVEL and GOLD set reads a short, then an
     * int.
     */
    public void updateProperty(Packet p) {

        // 表示更新的属性标志
        int setP = p.decodeInt();

        // The test (POS & mask) == POS passes only when every bit of POS is set in the mask.
        if ((TProperty.FIGHT.POS & setP) == TProperty.FIGHT.POS) {
            fighting = p.decodeInt();
            Debug.i("HeroData.修改战斗力=" + fighting);
        }

        // 表示胜率的属性标志
        if ((TProperty.SHENGLV.POS & setP) == TProperty.SHENGLV.POS) {
            winRate = p.decodeByte();
            Debug.i("HeroData.修改胜率"+winRate);
        }

        // 表示等级的属性标志
        if ((TProperty.LEVEL.POS & setP) == TProperty.LEVEL.POS) {
            level = p.decodeShort();
            // The listener gets the new level right after it is stored, and it fires whenever the
            // LEVEL flag is present.
            if(upgrade!=null){
                upgrade.upgrade(level);
            }
            Debug.i("HeroData.修改等级"+level);
        }

        // 表示经验的属性标志
        if ((TProperty.EXP.POS & setP) == TProperty.EXP.POS) {
            exp = p.decodeInt();
            Debug.i("HeroData.修改经验"+exp);
        }

        // 表示下一级经验值的属性标志
        if ((TProperty.EXP_MAX.POS & setP) == TProperty.EXP_MAX.POS) {
            maxExp = p.decodeInt();
            Debug.i("HeroData.修改下一级经验值"+maxExp);
        }

        if ((TProperty.ANGER.POS & setP) == TProperty.ANGER.POS) {
            anger = p.decodeShort();
            Debug.i("HeroData.修改怒气"+anger);
        }

        // 表示攻击力的属性标志
        if ((TProperty.ATTACK.POS & setP) == TProperty.ATTACK.POS) {
            attack = p.decodeInt();
            Debug.i("HeroData.修改攻击力"+attack);
        }

        // 表示防御力的属性标志
        if ((TProperty.DEFENSE.POS & setP) == TProperty.DEFENSE.POS) {
            defense = p.decodeInt();
            Debug.i("HeroData.修改防御力"+defense);
        }

        // 表示敏捷的属性标志
        if ((TProperty.AGILITY.POS & setP) == TProperty.AGILITY.POS) {
            agility = p.decodeShort();
            Debug.i("HeroData.修改敏捷"+agility);
        }

        // 表示幸运的属性标志
        if ((TProperty.LUCK.POS & setP) == TProperty.LUCK.POS) {
            luck = p.decodeShort();
            System.out.println("HeroData.修改幸运"+luck);
        }

        // 表示伤害的属性标志
        if ((TProperty.HURT.POS & setP) == TProperty.HURT.POS) {
            hurt = p.decodeShort();
            Debug.i("HeroData.修改伤害"+hurt);
        }

        // 护甲 的属性标志
        if ((TProperty.ARMOR.POS & setP) == TProperty.ARMOR.POS) {
            armor = p.decodeShort();
            Debug.i("HeroData.护甲"+armor);
        }

        // 表示暴击的属性标志
        if ((TProperty.CRIT.POS & setP) == TProperty.CRIT.POS) {
            cirt = p.decodeShort();
            Debug.i("HeroData.暴击"+cirt);
        }

        // 表示生命的属性标志
        if ((TProperty.LIFE.POS & setP) == TProperty.LIFE.POS) {
            // Life arrives as a short in this update and is widened into the int field.
            life = p.decodeShort();
            Debug.i("HeroData.修改生命"+life);
        }

        // 表示会心的属性标志
        if ((TProperty.KNOWING.POS & setP) == TProperty.KNOWING.POS) {
            ignoreDefAtt = p.decodeShort();
            Debug.i("HeroData.修改会心"+ignoreDefAtt);
        }

        // 表示闪避的属性标志
        if ((TProperty.DODGE.POS & setP) == TProperty.DODGE.POS) {
            dodge = p.decodeShort();
            Debug.i("HeroData.修改闪避"+dodge);
        }

        // 表示攻速的属性标志
        if ((TProperty.ATTACK_SPEED.POS & setP) == TProperty.ATTACK_SPEED.POS) {
            ias = p.decodeShort();
            Debug.i("HeroData.修改攻速"+ias);
        }

        // 表示金币的属性标志
        if ((TProperty.GOLD.POS & setP) == TProperty.GOLD.POS) {
            gold = p.decodeInt();
            Debug.i("HeroData.修改金币"+gold);
        }

        // 表示点券的属性标志
        if ((TProperty.COIN.POS & setP) == TProperty.COIN.POS) {
            ticket = p.decodeInt();
            Debug.i("HeroData.修改点券"+ticket);
        }

        // 表示荣誉的属性标志
        if ((TProperty.HONOR.POS & setP) == TProperty.HONOR.POS) {
            honor = p.decodeInt();
            Debug.i("HeroData.修改荣誉"+honor);
        }

        // 表示礼金的属性标志
        if ((TProperty.GIFT.POS & setP) == TProperty.GIFT.POS) {
            gifts = p.decodeInt();
            Debug.i("HeroData.修改礼金"+gifts);
        }
        // 表示军衔经验的属性标志
        if ((TProperty.RANKEXP.POS & setP) == TProperty.RANKEXP.POS) {
            rankExp = p.decodeInt();
            Debug.i("HeroData.修改军衔经验"+rankExp);
        }
        // 表示军衔等级的属性标志
        if ((TProperty.RANKLEVEL.POS & setP) == TProperty.RANKLEVEL.POS) {
            rankLevel = p.decodeInt();
            Debug.i("HeroData.修改军衔等级"+rankLevel);
        }
        // 表示军衔称号的属性标志
        if ((TProperty.RANKTITLE.POS & setP) == TProperty.RANKTITLE.POS) {
            title = p.decodeString();
            Debug.i("HeroData.修改军衔称号"+title);
        }
        // 表示军衔升级经验的属性标志
        if ((TProperty.RANKMAXEXP.POS & setP) == TProperty.RANKMAXEXP.POS) {
            rankMaxExp = p.decodeInt();
            Debug.i("HeroData.修改军衔升级经验"+rankMaxExp);
        }
        // 表示Vip的属性标志
        if ((TProperty.VIP.POS & setP) == TProperty.VIP.POS) {
            // The VIP flag carries two values: the boolean, then the level.
            isVip = p.decodeBoolean();
            vipLevel = p.decodeByte();
            Debug.i("HeroData.修改vip"+isVip+" vip等级="+vipLevel);
        }
        if ((TProperty.EXP2.POS & setP) == TProperty.EXP2.POS) {
            doubleExp = p.decodeBoolean();
            Debug.i("HeroData.修改双倍经验"+doubleExp);
        }
        if ((TProperty.HONOR2.POS & setP) == TProperty.HONOR2.POS) {
            doubleHonor = p.decodeBoolean();
            Debug.i("HeroData.修改双倍荣誉"+doubleHonor);
        }
    }

    /**
     * Stores the key first, then updates the view only if one is attached and it allows animation
     * for this slot.
     */
    public void setEquipDataKey(byte pos,String value){
        equip.keys[pos] = value;
        if(roleShow!=null && roleShow.isCanPlayAni(pos)){
            // Removing the fashion key while fashion dress is drawn switches the view back to the
            // normal outfit. This happens before the slot refresh and the change animation.
            if((value==null || "".equals(value)) && pos==EquipData.POS_FASHION && equip.drawFashionDress){
                roleShow.setShowFashion(false, false);
                Debug.i("HeroData  卸载装备  卸载时装，切换成普通装");
            }
            roleShow.updatePos(pos,value,equip.weaponFront);
            roleShow.playChangeEquipAni();
        }
    }
    
    /**
     * Ignored while isCanChangeRoleShow is false, so the current view stays attached.
     */
    public void setRoleShow(RoleShowSelf roleShow) {
        if(isCanChangeRoleShow){
            this.roleShow = roleShow;
            Debug.i("HeroDatas setRoleShow ="+this.roleShow);
        }
    }

    public RoleShowSelf getRoleShow() {
        return roleShow;
    }

    /**
     * True only in region 2, at or above commentOpenLevel, and with a non-empty commentUrl. For
     * example, level 20 with an open level of 15 and a URL passes in that region.
     */
    public boolean isCanComment() {
        if(Region.CURRENT_REGION==2
                && level >= commentOpenLevel
                && !commentUrl.equals("")){
            return true;
        } else {
            return false;
        }
    }

    public boolean isCanChangeRoleShow() {
        return isCanChangeRoleShow;
    }

    public void setCanChangeRoleShow(boolean isCan) {
        isCanChangeRoleShow = isCan;
    }

    /**
     * This listener is called from updateProperty whenever the LEVEL flag is set; passing null
     * disables it.
     */
    public void setUpgrade(RoleUpgrade upgrade) {
        this.upgrade = upgrade;
    }
}
