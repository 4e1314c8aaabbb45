package com.evrabex.data.menu;

/**
 * One menu entry: the id sent to the server (item type of a list) and its label.
 */
public class Menu {
	public int id;
	public String name;

	public Menu(int id, String name) {
		this.id = id;
		this.name = name;
	}
}
