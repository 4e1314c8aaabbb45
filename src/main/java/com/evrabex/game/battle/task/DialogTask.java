/*
 * Shows one piece of scripted battle dialog from a server packet once the monitor allows dialogs.
 * The packet is kept whole, and its data is decoded only in a branch that also returns true. A
 * call that waits therefore reads nothing, and the retry sees the same data.
 */
package com.evrabex.game.battle.task;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.effect.BlackScreenText;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.HeadTip;
import com.evrabex.game.battle.effect.SpeakAside;
import com.evrabex.game.battle.monitor.Monitor;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.dialog.TextDialog;
import com.evrabex.net.Packet;

public class DialogTask extends Task{

	private int roleid;
	private byte option;
	private Packet in;
	
	public DialogTask(int roleid,Packet in){
		this.roleid = roleid;
		this.option = in.getOption();
		this.in = in;
		Debug.d("DialogTask....");
	}
	
	@Override
	public boolean doTask() {
		boolean b = false;
		Monitor monitor = BattleController.getInstance().getMonitor();
		if(monitor.canShowDialog()){
			// Options 3, 4 and 5 complete at once. Option 2 and all other options wait until no
			// role effect is playing and the speaker has no dialog open.
			if(option==3){
				String content = in.decodeString();
				BlackScreenText text = new BlackScreenText(content);
				Effects.getInstance().add(text);
				b = true;
			}else if(option==4){
				String content = in.decodeString();
				// Option 4 carries a string followed by an int, decoded in that order.
				int img = in.decodeInt();
				SpeakAside s = new SpeakAside(content, img);
				Effects.getInstance().add(s);
				b = true;
			}else if(option ==5){
				BattleRole role = BattleRoles.getInstance().get(roleid);
				role.getPassiveTip().add(in);
				b = true;
			}else if(!BattleRoles.getInstance().hasEffect() && BattleRoles.getInstance().get(roleid).getDialog()==null){
				BattleRole role = BattleRoles.getInstance().get(roleid);
				if(option==2){
					HeadTip ht = new HeadTip(role, in.decodeString());
					Effects.getInstance().add(ht);
				}else{
					role.setDialog(new TextDialog(role, in.decodeString()));
					// The camera follows the speaker only when the monitor asks for dialog focus.
					if(monitor.dialogFocus()){
						BattleController.getInstance().getMap().moveCamera(role, (byte)-1);
					}
				}
				b = true;
			}
		}
		return b;
	}

	@Override
	public int getMonitorFlag() {
		return 32768;
	}
}
