package com.evrabex.data.pet;

import com.evrabex.net.Packet;

/**
 * The result of one pet training: the change of each stat, kept until the player saves or gives
 * it up.
 * <p>
 * Wire order: int fight, int defense, int agile, int lucky, int fightStrength.
 */
public class PetTrainPo {
	public int fight;
	public int defense;
	public int agile;
	public int lucky;
	public int fightStrength;

	public PetTrainPo() {
	}

	public PetTrainPo(Packet packet) {
		fight = packet.decodeInt();
		defense = packet.decodeInt();
		agile = packet.decodeInt();
		lucky = packet.decodeInt();
		fightStrength = packet.decodeInt();
	}
}
