/*
 * Holds a fixed table of 20 value pairs, built once in the constructor. getValues returns the
 * array itself, so a caller that edits it changes this instance's table.
 */
package com.evrabex.data.duplicate;

public class DupColorAni {

	public int[][] values;

	public DupColorAni() {
		// The first column rises from -100 to 0 in steps of 20 and stays at 0 from index 7. The
		// second column rises from 0 to 70, holds 70 for indices 7 to 12, then falls back to 10.
		values = new int[20][2];
		values[0][0] = -100;
		values[0][1] = 0;
		values[1][0] = -80;
		values[1][1] = 10;
		values[2][0] = -60;
		values[2][1] = 20;
		values[3][0] = -40;
		values[3][1] = 30;
		values[4][0] = -40;
		values[4][1] = 30;
		values[5][0] = -20;
		values[5][1] = 50;
		values[6][0] = -20;
		values[6][1] = 50;
		values[7][0] = 0;
		values[7][1] = 70;
		values[8][0] = 0;
		values[8][1] = 70;
		values[9][0] = 0;
		values[9][1] = 70;
		values[10][0] = 0;
		values[10][1] = 70;
		values[11][0] = 0;
		values[11][1] = 70;
		values[12][0] = 0;
		values[12][1] = 70;
		values[13][0] = 0;
		values[13][1] = 50;
		values[14][0] = 0;
		values[14][1] = 50;
		values[15][0] = 0;
		values[15][1] = 50;
		values[16][0] = 0;
		values[16][1] = 30;
		values[17][0] = 0;
		values[17][1] = 30;
		values[18][0] = 0;
		values[18][1] = 10;
		values[19][0] = 0;
		values[19][1] = 10;
	}

	public int[][] getValues() {
		return values;
	}
}
