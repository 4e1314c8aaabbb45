/*
 * Supplies the game's pay channel: each call builds a new ChannelViet for the Region.CHANNEL_VN_MF
 * region constant.
 */
package com.dorvafen.channelutil;

import com.dorvafen.channelutil.pay.ChannelViet;
import com.evrabex.region.Region;
import com.evrabex.tool.Channel;
import com.evrabex.tool.FactoryChannelBase;

public class FactoryChannel extends FactoryChannelBase {

	public static Channel getChannelInstance(){
		return new ChannelViet(Region.CHANNEL_VN_MF);
	}

}
