package com.evrabex.data.duplicate.data;

import com.evrabex.tool.text.MultiText;

/**
 * One pass (stage) of a dungeon. The per-difficulty arrays are indexed by difficulty 0 to 4
 * (DuplicateData.DIF_NULL to DIF_4).
 */
public class PassData {
	/** Position of this pass in the whole pass table. */
	public int index;
	/** Pass id: dungeon id * 100 + number of the pass in the dungeon, e.g. 302. */
	public int id;
	public boolean boss;
	public boolean[] unlock = new boolean[5];
	public boolean[] finsih = new boolean[5];
	public boolean[] isFristOpen = new boolean[5];
	/** Sound resource played in battle on this pass. */
	public int background_music;
	public String difficultyText;
	public MultiText mtDifficulty;
	/** Element of the pass's NPC, 0 to 5, as DuplicateRoom draws it. */
	public int npcElement = -1;
	public String introText;
	public MultiText mtIntro;
}
