package com.evrabex.data.welcome;

/**
 * The role properties that a property update can carry. Each constant owns one bit, POS, of the
 * update mask that HeroData.updateProperty reads; the values follow the mask in this order.
 */
public enum TProperty {
	FIGHT, SHENGLV, LEVEL, EXP, EXP_MAX, ANGER, ATTACK, DEFENSE, AGILITY, LUCK, HURT, ARMOR, CRIT,
	LIFE, KNOWING, DODGE, ATTACK_SPEED, GOLD, COIN, HONOR, GIFT, RANKEXP, RANKLEVEL, RANKTITLE,
	RANKMAXEXP, VIP, EXP2, HONOR2;

	/** The bit of this property in the update mask: 1 for FIGHT, 2 for SHENGLV, 4 for LEVEL ... */
	public final int POS;

	private TProperty() {
		POS = 1 << ordinal();
	}
}
