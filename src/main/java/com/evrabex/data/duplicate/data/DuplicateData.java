/*
 * Holds one dungeon's details, its stages, up to four icon images and, for each difficulty, the
 * stage the player last chose. The constructor sizes the stage array and marks every remembered
 * choice as -1, meaning nothing has been chosen yet. getSelectedPass turns such a mark into the
 * highest unlocked stage and stores it, while nextPass and setLastSelIndex move the choice.
 * loadIcon has to fill the image array before drawIcon is called, because drawIcon uses each entry
 * directly; destroyIcon releases the images and clears the array.
 */
package com.evrabex.data.duplicate.data;

import android.graphics.Paint;

import com.evrabex.adapter.Debug;
import com.evrabex.data.duplicate.array.PassArray;
import com.evrabex.resource.download.DownloadImage;
import com.evrabex.tool.HighGraphics;

import javax.microedition.lcdui.Graphics;

public class DuplicateData {
    public static final byte ICON_ROOM_LIST = 3;
    public static final byte ICON_SMALL = 1;
    public static final byte ICON_BIG = 2;
    /** 副本图标加载n张 **/
    public DownloadImage[] dis;
    public byte id;
    public int index;
    public int imgId;
    public int imgTitleIndex;
    /** 副本图标，目录 **/
    public String iconName;
    public String name;
    /** 副本介绍文字 **/
    public String intro;
    /** 副本难度介绍文字 **/
    public String[] dupDifIntro;

    public int finsihPer;
    public boolean isSingle;
    public boolean isFristOpen;
    /** 解锁状况 **/
    public boolean unlock;
    /** 副本解锁等级 **/
    public short unlockLevel;
    /** 解锁最大难度 **/
    public byte unlockMaxDif;

    public static final byte DIF_NULL = 0;
    public static final byte DIF_1 = 1;
    public static final byte DIF_2 = 2;
    public static final byte DIF_3 = 3;
    public static final byte DIF_4 = 4;

    public int passSize;
    public PassArray passArray;
    /** 上次选择的关卡 **/
    public int[] lastSelPass;

    public DuplicateData(final int size) {
        passSize = size;
        passArray = new PassArray(passSize);
        // There are five slots, one for each difficulty value DIF_NULL through DIF_4. A value of
        // -1 means no stage has been chosen, and getSelectedPass treats it as missing.
        lastSelPass = new int[5];
        for (int i = 0; i < lastSelPass.length; i++)
            lastSelPass[i] = -1;
        dupDifIntro = new String[4];
        dis = new DownloadImage[4];
    }

    public void calcFinishPer() {
        int count = 0;
        // A stage counts once if any of its finish flags is true; the break stops a stage with
        // several finished difficulties from being counted twice.
        for (int i = 0; i < passSize; i++) {
            for (boolean finish : passArray.getPassData(i).finsih) {
                if (finish) {
                    count++;
                    break;
                }
            }
        }
        // Integer division rounds down, so 3 finished stages out of 8 gives 100*3/8 = 37. A
        // dungeon with no stages gives 0 instead of dividing by zero.
        finsihPer = passSize == 0 ? 0 : 100 * count / passSize;
    }

    public void destroyIcon() {
        for (int i = 0; i < dis.length; i++) {
            if (dis[i] != null) {
                dis[i].destroy();
                dis[i] = null;
            }
        }
    }

    public void drawIcon(Graphics g, int imgIndex, int x, int y, boolean limit) {
        drawIcon(g, imgIndex, x, y, limit, null);
    }

    public void drawIcon(Graphics g, int imgIndex, int x, int y, boolean unlock, Paint paint) {
        // Only the upper bound is checked. Indexes 0 to 3 match the order used by loadIcon: big,
        // small, room list, then the _t image.
        if (imgIndex < dis.length) {
            HighGraphics.clipGame(g);
            dis[imgIndex].draw(g, x, y, Graphics.HCENTER | Graphics.VCENTER, unlock, paint);
        }
    }

    public String getIconName(byte type) {
        String value = null;
        switch (type) {
        case ICON_SMALL:
            value = iconName + "_s";
            break;
        case ICON_BIG:
            value = iconName + "_b";
            break;
        case ICON_ROOM_LIST:
            value = iconName + "_r";
            break;
        // Any unknown type falls back to the room-list suffix, the same as ICON_ROOM_LIST.
        default:
            value = iconName + "_r";
            break;
        }
        return value;
    }
    
    public PassData getSelectedPass(int dif){
    	int index = 0;
	    // When there is no record or the index is out of range, every stage is scanned and the
	    // last one unlocked at this difficulty is kept. If none is unlocked, the choice stays at
	    // stage 0, and the result is stored for later calls.
	    if(lastSelPass[dif]<=-1 || lastSelPass[dif]>=passSize){
	    	//没有记录或者非法索引返回最高解锁关卡
	    	int lastIndex = 0;
            for (int i = 0; i < passSize; i++) {
                PassData opd = passArray.getPassData(i);
                if (opd.unlock[dif]) {
                	lastIndex = i;
                }
            }
            lastSelPass[dif] = lastIndex;
            Debug.i("DuplicateData getSelectedPass  new lastIndex="+lastSelPass[dif]+"  dif="+dif+"  ;;;"+this.toString());
            index = lastIndex;
	    }else{
	    	//记录正常，返回记录的关卡
	    	PassData opd = passArray.getPassData(lastSelPass[dif]);
            // If the remembered stage is locked at this difficulty, index is still 0, so stage 0
            // is returned and the stored record is left unchanged.
            if (opd.unlock[dif]) {
            	Debug.i("DuplicateData getSelectedPass old lastIndex="+lastSelPass[dif]+"  dif="+dif+"  ;;;"+this.toString());
            	return opd;
            }
            
	    }
	    PassData npd = passArray.getPassData(index);
    	return npd;
    }

    public void loadIcon() {
        dis[0] = new DownloadImage(true, (byte) 18, iconName + "_b.png");
        dis[1] = new DownloadImage(true, (byte) 18, iconName + "_s.png");
        dis[2] = new DownloadImage(true, (byte) 18, iconName + "_r.png");
        dis[3] = new DownloadImage(true, (byte) 18, iconName + "_t.png");
    }

    public void nextPass(int dif) {
    	Debug.i("DuplicateData nextPass lastIndex="+lastSelPass[dif]+"  dif="+dif+"  ;;;"+this.toString());
    	// The choice wraps around without checking unlock state. For example, with passSize 5 the
    	// value 4 becomes 0, and -1 also becomes 0.
    	if (++lastSelPass[dif] >= passSize)
            lastSelPass[dif] = 0;
    	Debug.i("DuplicateData nextPass2 lastIndex="+lastSelPass[dif]+"  dif="+dif+"  ;;;"+this.toString());
    }

    public void setLastSelIndex(int dif, int index) {
        PassData pd = passArray.getPassData(index);
        // A locked stage is ignored, so only unlocked stages are ever stored as the choice.
        if (pd.unlock[dif]) {
        	lastSelPass[dif] = index;
        }
    }

}
