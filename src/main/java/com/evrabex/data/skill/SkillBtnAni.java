package com.evrabex.data.skill;

/**
 * The pulse of the skill upgrade button: 12 rows of value pairs for PicColorMatrixAni, the
 * brightness rising to 50 and falling back. getValues returns this same array.
 */
public class SkillBtnAni {

	public int[][] values;

	public SkillBtnAni() {
		int[] light = { 0, 10, 20, 30, 40, 50, 50, 40, 30, 20, 10, 0 };
		values = new int[light.length][2];
		for (int i = 0; i < light.length; i++) {
			values[i][0] = 0;
			values[i][1] = light[i];
		}
	}

	public int[][] getValues() {
		return values;
	}
}
