package com.evrabex.data.citysuqare;

import com.evrabex.data.role.EquipData;

/**
 * A player standing in the town square: who it is and what it wears.
 */
public class PeopleRoleData {

	public int id;
	public String name;
	public byte gender;
	public EquipData equip;

	public PeopleRoleData(int id, String name, byte gender, EquipData equip) {
		this.id = id;
		this.name = name;
		this.gender = gender;
		this.equip = equip;
	}
}
