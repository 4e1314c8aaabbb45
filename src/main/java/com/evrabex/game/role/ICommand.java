package com.evrabex.game.role;

/**
 * One action a role is doing (standing, walking, falling, dying...). The role holds one command at
 * a time and calls doingCommand() every tick; a new command may replace it only while canBreak()
 * is true (a command that cannot be broken, e.g. a fall, replaces itself when it ends).
 */
public interface ICommand {

	/** Called once when the role takes this command. */
	void init();

	/** Whether another command may replace this one now. */
	boolean canBreak();

	/** One tick of the command. */
	void doingCommand();

	/** Called when the command is replaced. */
	void destroy();
}
