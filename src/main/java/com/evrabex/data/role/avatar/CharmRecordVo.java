/*
 * Formats one charm-change record into a wrapped rich-text line and creates a small avatar for the
 * sender. init reads the public fields, so they must all be set before it is called.
 */
package com.evrabex.data.role.avatar;

import com.evrabex.adapter.Debug;
import com.evrabex.resource.Strings;
import com.evrabex.tool.SimpleUtil;
import com.evrabex.tool.text.MultiText;
import com.vngame.gunny.R;

public class CharmRecordVo {

	public byte gender;
	public int senderId;
	public String senderName;
	public String sendGoodsName;
	public String receiveName;
	public int charmChange;
	public boolean isFlower;
	
	public MultiText msg;
	public SmallAvatar mSmallAvatar;
	
	public void init(){
		// isFlower selects both the template and the sign. A flower with charmChange 5 shows "+5",
		// and any other record shows "-5". The sender name is tinted 0x38a3ea and the text wraps
		// at width 370 in the small font.
		int stringId=isFlower?R.string.avarar_tip1:R.string.avarar_tip0;
		String text=Strings.format(stringId,
				new Object[]{MultiText.getColorString(0x38a3ea, senderName),sendGoodsName,receiveName
				,(isFlower?"+":"-")+charmChange});
		Debug.i("CharmRecordVo sendGoodsName="+sendGoodsName+" string="+text);
		msg=MultiText.parse(text, SimpleUtil.SSMALL_FONT, 370);
		mSmallAvatar=new SmallAvatar(senderId, gender);
	}
	
}
