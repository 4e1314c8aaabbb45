package com.evrabex.rooms;

import com.evrabex.GameRunner;
import com.evrabex.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchRoomsTest {
	@Test
	public void look() throws Exception {
		Player p = ScratchTown.town();
		p.shot("t0");
		System.out.println("SCREEN " + p.screen());
		p.run(new File(System.getProperty("play2", "/tmp/rooms-scratch/s.txt")));
	}
}
