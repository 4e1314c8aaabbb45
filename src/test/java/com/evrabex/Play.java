package com.evrabex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command: plays the script named by -Dplay (default src/test/resources/play/start.txt)
 * from the launcher activity, saving the screens it names under target/screens.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		Player.start().run(new File(System.getProperty("play", "src/test/resources/play/start.txt")));
	}
}
