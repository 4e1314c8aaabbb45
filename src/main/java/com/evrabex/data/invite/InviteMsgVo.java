/*
 * Fills in the display text for an invitation. Mode 2 names a dungeon and its difficulty; any
 * other mode shows the arena name.
 */
package com.evrabex.data.invite;

import com.evrabex.data.duplicate.MainlandDatas;
import com.evrabex.resource.Strings;
import com.vngame.gunny.R;

public class InviteMsgVo {
    public byte mode;
    public String senderName;
    public int senderId;
    public short roomId;
    public int passID;
    public int dif;
    public String inviteFrom;
    public String difStr;
    /**
     * 初始化消息显示相关信息
     */
    public void init(){
    	if(mode==2){
    		//副本模式
    		if(passID<10){
    			inviteFrom = MainlandDatas.getInstance().defaultDup.name;
    		}else{
    			// Dividing by 100 gives the dungeon ID, so passID 1203 looks up dungeon 12. A
    			// passID below 10 uses the default dungeon instead.
    			inviteFrom = MainlandDatas.getInstance().getDupDataByID(passID/100).name;
    		}
    		difStr = MainlandDatas.getDifStr(dif) +Strings.getString(R.string.difficulty);
    	}else{
    		inviteFrom = Strings.getString(R.string.arena_name);
    		//竞技场模式
    	}

    }
}
