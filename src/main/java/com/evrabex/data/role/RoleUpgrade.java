package com.evrabex.data.role;

/**
 * Told when the hero's level changes (HeroData.setUpgrade).
 */
public interface RoleUpgrade {

	/** @param level the new level, already stored in HeroData */
	void upgrade(short level);
}
