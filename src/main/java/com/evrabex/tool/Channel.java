package com.evrabex.tool;

import com.evrabex.common.IEventCallback;

/**
 * A distribution channel: the platform that a build is published on, with its own login and
 * user centre. The build's channel is J2ABMIDletActivity.channel; subclasses log in through
 * their platform.
 */
public abstract class Channel {
	protected int channel_id;
	protected boolean has_login;
	protected boolean has_user;
	protected int channelType;

	public Channel(int channelId) {
		this.channel_id = channelId;
	}

	public int getChannel_id() {
		return channel_id;
	}

	/** True when the channel logs the player in itself, so the own login screen is skipped. */
	public boolean isHas_login() {
		return has_login;
	}

	/** True when the channel has a user centre that showUser opens. */
	public boolean isHas_user() {
		return has_user;
	}

	/** Sets the account type picked on the login screen. */
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	/** Lets the channel fill its choice of login types into the login screen. */
	public void initChannel(ChannelAdd channelAdd, IEventCallback callback) {
	}

	/** Tells the channel that the player entered the game server with this id. */
	public void enterGame(String serverId) {
	}

	/** Opens the channel's user centre. */
	public void showUser() {
	}
}
