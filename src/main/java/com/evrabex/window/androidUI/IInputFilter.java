package com.evrabex.window.androidUI;

/** Turns the text typed into an input field into the text to keep. */
public interface IInputFilter {
	String inputFilter(String text);
}
