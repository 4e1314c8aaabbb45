package com.evrabex.player;

import static org.junit.Assert.assertEquals;

import com.evrabex.GameRunner;
import com.evrabex.Player;
import com.evrabex.game.user.pet.PetTrain;
import com.evrabex.game.user.pet.PetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 19: pet training: normal training, confirmed, shows the server's result (+3 attack,
 * +2 defense, +1 agility, -1 luck), and Save adds it to the pet.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PetTrainTest {

	@Test
	public void trainsAndSavesThePet() throws Exception {
		Player player = User.open(User.PET);
		PetView view = player.waitFor(PetView.class, 20);
		User.until(player, 100, () -> view.currentPet != null);
		PetTrain train = (PetTrain) Player.field(PetView.class, "petTrain", view);
		int fight = view.currentPet.fight;
		int lucky = view.currentPet.lucky;

		player.tap(399, 422);
		player.frames(5);
		player.tap(320, 281);
		User.until(player, 100, () -> train.trainingPressed);
		player.shot("pet-trained");
		// in training the same button saves
		player.tap(399, 422);
		User.until(player, 100, () -> !train.trainingPressed);
		assertEquals(fight + 3, view.currentPet.fight);
		assertEquals(lucky - 1, view.currentPet.lucky);
	}
}
