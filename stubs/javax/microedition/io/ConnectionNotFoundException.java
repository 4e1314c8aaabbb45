/*
 * Stand-in for javax.microedition.io.ConnectionNotFoundException of the J2ME bridge (outside code):
 * thrown when a URL cannot be handed to any application.
 */
package javax.microedition.io;

import java.io.IOException;

/** No handler was found for a connection or URL. */
public class ConnectionNotFoundException extends IOException {

	private static final long serialVersionUID = 1L;

	public ConnectionNotFoundException() {
		super();
	}

	public ConnectionNotFoundException(String message) {
		super(message);
	}
}
