/*
 * Plays a death-action animation on a target role, then shows floating text and a bottom-bar
 * message, as a task the queue polls until it returns true. The constructor decodes the packet and
 * loads the image and animation. doTask moves step through three stages, each waiting on effect
 * state first. destroy releases the image.
 */
package com.evrabex.game.battle.task;

import com.evrabex.adapter.Debug;
import com.evrabex.game.battle.BottomMessage;
import com.evrabex.game.battle.effect.Effects;
import com.evrabex.game.battle.effect.SpecialEffect;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.effect.RoleCure;
import com.evrabex.game.battle.role.effect.RoleDamage;
import com.evrabex.game.battle.role.effect.RoleEffect;
import com.evrabex.game.battle.role.effect.RoleText;
import com.evrabex.net.Packet;
import com.evrabex.resource.ImagesUtil;
import com.evrabex.resource.Strings;
import com.evrabex.resource.animi.AnimiInfo2;
import com.evrabex.resource.animi.AnimiPlayer;
import com.vngame.gunny.R;

import javax.microedition.lcdui.Image;

public class DeadActionTask extends Task{

	private BattleRole role,srcRole;
	private byte rolemapid;
	private byte action;
	private byte effect;
	private short value;
	private Image img;
	private AnimiInfo2 animi;
	
	private SpecialEffect se;
	
	/**
	 * Stage counter: 0 starts the animation, 1 waits and shows the result, 2 waits for that result
	 * to finish.
	 */
	private byte step;
	
	public DeadActionTask(Packet in){
		// Decoded in this order: the option as action, then effect byte, target map id byte and a
		// short value. The packet id names the source role.
		action = in.getOption();
		effect = in.decodeByte();
		rolemapid = in.decodeByte();
		value = in.decodeShort();
		Debug.d("DeadActionTask....action = ",action,", effect = ",effect);
		srcRole = BattleRoles.getInstance().get(in.getId());
		role = BattleRoles.getInstance().getByMapID(rolemapid);
		// Action 0 always uses the flower0 image, with an animation chosen by effect. Action 1
		// picks both image and animation by effect.
		if(action==0){
			img = ImagesUtil.createImage("deadaction", "flower0");
			animi = new AnimiInfo2("/deadaction/flower"+effect);
		}else if(action==1){
			img = ImagesUtil.createImage("deadaction", "egg"+effect);
			animi = new AnimiInfo2("/deadaction/egg"+effect);
		}
	}
	
	@Override
	public boolean doTask() {
		boolean b = false;
		if(step==0){
			//玩家特效
			AnimiPlayer p = new AnimiPlayer(animi,img);
			p.setDuration(2);
			// Kept in se so step 1 can poll whether the animation is over.
			se = new SpecialEffect(this.role, p, (byte) 0, false, false);
			Effects.getInstance().add(se);
			step++;
		}else if(step==1){
			//飘字与底部提示
			if(se.isOver() && role.getRoleEffects().size()==0){
				StringBuffer sBuff = new StringBuffer();
				RoleEffect re = null;
				// Action 0 uses the a-strings and colour 0xff<<8 (0x00FF00); any other action uses
				// the b-strings and 0xff<<16 (0xFF0000). Effect 2 gives a cure for action 0 and a
				// damage effect otherwise. Any effect other than 0, 1 or 2 gets the crit text.
				if(action==0){
					if(effect==0){
						re = new RoleText(this.role, Strings.format(R.string.battle_attack1, value), 0xff<<8);
						sBuff.append(Strings.format(R.string.battle_deadactiona1, this.role.getNickName(), srcRole.getNickName(), value));
					}else if(effect==1){
						re = new RoleText(this.role, Strings.format(R.string.battle_damage1, value), 0xff<<8);
						sBuff.append(Strings.format(R.string.battle_deadactiona2, this.role.getNickName(), srcRole.getNickName(), value));
					}else if(effect==2){
						re = new RoleCure(this.role, value);
						sBuff.append(Strings.format(R.string.battle_deadactiona3, this.role.getNickName(), srcRole.getNickName(), value));
					}else{
						re = new RoleText(this.role, Strings.format(R.string.battle_crit1, value), 0xff<<8);
						sBuff.append(Strings.format(R.string.battle_deadactiona4, this.role.getNickName(), srcRole.getNickName(), value));
					}
				}else{
					if(effect==0){
						re = new RoleText(this.role, Strings.format(R.string.battle_attack2, value), 0xff<<16);
						sBuff.append(Strings.format(R.string.battle_deadactionb1, this.role.getNickName(), srcRole.getNickName(), value));
					}else if(effect==1){
						re = new RoleText(this.role, Strings.format(R.string.battle_damage2, value), 0xff<<16);
						sBuff.append(Strings.format(R.string.battle_deadactionb2, this.role.getNickName(), srcRole.getNickName(), value));
					}else if(effect==2){
						re = RoleDamage.create(this.role, value);
						sBuff.append(Strings.format(R.string.battle_deadactionb3, this.role.getNickName(), srcRole.getNickName(), value));
					}else{
						re = new RoleText(this.role, Strings.format(R.string.battle_crit2, value), 0xff<<16);
						sBuff.append(Strings.format(R.string.battle_deadactionb4, this.role.getNickName(), srcRole.getNickName(), value));
					}
				}
				BottomMessage.getInstance().add(sBuff.toString());
				this.role.getRoleEffects().add(re);
				step++;
			}
		}else if(step==2){
			//清理
			if(this.role.getRoleEffects().size()==0){
				b = true;
			}
		}
		return b;
	}

	@Override
	public void destroy() {
		img.recycle();
		img = null;
	}
	
	@Override
	public int getMonitorFlag() {
		return 32768;
	}
}
