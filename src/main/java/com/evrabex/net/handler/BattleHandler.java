package com.evrabex.net.handler;

import com.evrabex.data.battle.GameOverData;
import com.evrabex.data.battle.PositionData;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.game.battle.damagecalc.DamageCalc;
import com.evrabex.game.battle.monitor.gameover.GameOver;
import com.evrabex.game.battle.monitor.play.PlayAnimation;
import com.evrabex.game.battle.monitor.response.PlusHpTask;
import com.evrabex.game.battle.monitor.waiting.BlackHoleTask;
import com.evrabex.game.battle.monitor.waiting.CurrentPlayerTask;
import com.evrabex.game.battle.monitor.waiting.DoubleShotTask;
import com.evrabex.game.battle.task.DeadActionTask;
import com.evrabex.game.battle.task.DialogTask;
import com.evrabex.game.battle.task.DoubleAction;
import com.evrabex.game.battle.task.StateTask;
import com.evrabex.game.battle.skill.BombSkill;
import com.evrabex.game.battle.skill.Skill;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;

import java.util.ArrayList;

/**
 * Battle (module 5). Requests: 1 own load percent, 3 select a skill, 5 fly out, 7 turn timeout,
 * 9 the hero's positions (role id, count, each PositionData), 11 an attack (role id, action type, count,
 * then per shell its skill type byte, angle short and force byte), 13 the attack's hits (role id,
 * count, then per hit the role id int and the damage int), 15 quit the battle, 17 a death action
 * (action byte: 0 flower, 1 egg; the target's map id byte).
 * The server sends: 2 the battle's skill resources (count, names, cure flag and cure type, before
 * the battle loads), 4 a player's load percent (role id, percent), 6 whose turn it is (role id,
 * round count, then the RoundInfo that CurrentPlayerTask reads), 8 a dialog (role id, then what
 * DialogTask reads), 10 a death action, 12 a double action, 14 an hp gain, 16 a double shot, 18 a
 * black hole (each read by the task of that name), 20 game over (GameOverData, played once the
 * last action is over), 22 a role's hp after hits (role id int, hp int), 24 a role's state (role id
 * int, then the option byte and the add flag that StateTask takes), 26 another role's attack (as
 * request 11). Tasks go into
 * Tasks in arrival order.
 */
public class BattleHandler extends Handler {

	public byte skillResOption;
	public String[] skillResNames = new String[0];
	public boolean cureShow;
	public byte cureType;

	public BattleHandler(int type) {
		super(type);
	}

	@Override
	public void parse(Packet packet) {
		switch (packet.getType() & 0xFF) {
		case 2:
			skillResOption = packet.decodeByte();
			skillResNames = packet.decodeStrings(skillResOption);
			cureShow = packet.decodeBoolean();
			cureType = packet.decodeByte();
			break;
		case 4:
			int rid = packet.decodeInt();
			byte percent = packet.decodeByte();
			for (GamePlayerVo gp : ConnPool.getRoomHandler().gamePlayerInfos) {
				if (gp.rid == rid) {
					gp.loadPercent = percent;
				}
			}
			break;
		case 6:
			int playerId = packet.decodeInt();
			short round = packet.decodeShort();
			Tasks.getInstance().add(new CurrentPlayerTask(playerId, round, packet));
			break;
		case 8:
			Tasks.getInstance().add(new DialogTask(packet.decodeInt(), packet));
			break;
		case 10:
			Tasks.getInstance().add(new DeadActionTask(packet));
			break;
		case 12:
			Tasks.getInstance().add(new DoubleAction(packet));
			break;
		case 14:
			Tasks.getInstance().add(new PlusHpTask(packet));
			break;
		case 16:
			Tasks.getInstance().add(new DoubleShotTask(packet));
			break;
		case 18:
			Tasks.getInstance().add(new BlackHoleTask(packet));
			break;
		case 20:
			Tasks.getInstance().add(new GameOver.GameOverTask(new GameOverData(packet)));
			break;
		case 22:
			Tasks.getInstance().add(new DamageCalc.HpTask(packet.decodeInt(), packet.decodeInt()));
			break;
		case 26:
			Tasks.getInstance().add(new PlayAnimation.AttackTask(packet));
			break;
		case 24:
			Tasks.getInstance().add(new StateTask(packet.decodeInt(), packet.decodeByte(), packet.decodeBoolean()));
			break;
		}
	}

	public void reqLoadPercent(byte percent) {
		Packet packet = new Packet(1);
		packet.enter(percent);
		send(packet);
	}

	public void reqSelectSkill(int roleId, byte index, String name) {
		Packet packet = new Packet(3);
		packet.enter(roleId);
		packet.enter(index);
		packet.enter(name);
		send(packet);
	}

	public void reqFlyOut() {
		send(new Packet(5));
	}

	public void reqTimeout() {
		send(new Packet(7));
	}

	public void reqPosition(int roleId, ArrayList<PositionData> positions) {
		Packet packet = new Packet(9);
		packet.enter(roleId);
		packet.enter((short) positions.size());
		for (PositionData pd : positions) {
			pd.enter(packet);
		}
		send(packet);
	}

	public void reqAttack(int roleId, byte actionType, ArrayList<Skill> skills) {
		Packet packet = new Packet(11);
		packet.enter(roleId);
		packet.enter(actionType);
		packet.enter((byte) skills.size());
		for (Skill s : skills) {
			BombSkill b = (BombSkill) s;
			packet.enter(b.getSkillType());
			packet.enter((short) b.getFireAngle());
			packet.enter(b.getForce());
		}
		send(packet);
	}

	public void reqAttackResult(int roleId, ArrayList<int[]> hits) {
		Packet packet = new Packet(13);
		packet.enter(roleId);
		packet.enter((byte) hits.size());
		for (int[] h : hits) {
			packet.enter(h[0]);
			packet.enter(h[1]);
		}
		send(packet);
	}

	public void reqQuit() {
		send(new Packet(15));
	}

	public void reqDeadAction(byte action, byte targetMapId) {
		Packet packet = new Packet(17);
		packet.enter(action);
		packet.enter(targetMapId);
		send(packet);
	}
}
