/*
 * Stand-in for javax.microedition.midlet.MIDletStateChangeException of the J2ME bridge (outside
 * code): a MIDlet refused a change of state.
 */
package javax.microedition.midlet;

/** Thrown by startApp or destroyApp when the MIDlet cannot change its state. */
public class MIDletStateChangeException extends Exception {

	private static final long serialVersionUID = 1L;

	public MIDletStateChangeException() {
		super();
	}

	public MIDletStateChangeException(String message) {
		super(message);
	}
}
