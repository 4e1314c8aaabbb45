package com.evrabex.data.auction;

/**
 * The conditions of an auction list request: item type (a Menu id), an optional name, and the
 * sort column (0 none) and order (-1 none, 1 ascending, 0 descending).
 */
public class SearchVo {
	public int itemType;
	public String name = "";
	public byte sortType;
	public byte sortMode = -1;
}
