package j2ab.android.appstar;

import com.evrabex.tool.Channel;

/** Access to the launcher's settings for code that does not name the activity. */
public class J2ABappstar {

	/** The channel this build runs for, or null. */
	public static Channel getChannel() {
		return J2ABMIDletActivity.channel;
	}
}
