package com.evrabex.welcome;

import com.evrabex.welcome.main.MainMenu;
import com.evrabex.window.Activity;
import com.evrabex.window.Controller;

/**
 * Holds the welcome screens: the splash and loading screens, the main menu with login and
 * register, and the server and role choice. It is shown at the start; when the player leaves the
 * game (exit or a timeout), it is resumed and shows the main menu again.
 */
public class WelcomeController extends Controller {

	private static WelcomeController instance;

	/**
	 * Set when the network timed out while the login fields were shown; LoginView then adds its
	 * fields over the canvas again when it resumes.
	 */
	public boolean netTimeOut;

	/**
	 * Set when PerformanceTip was shown on a first start: the player then chooses the picture
	 * quality (Performance) before the main menu.
	 */
	public boolean choosePerformance;

	public static WelcomeController getInstance() {
		if (instance == null) {
			instance = new WelcomeController();
		}
		return instance;
	}

	/** The first screen is the splash. */
	@Override
	public void init() {
		show(new Splash());
	}

	/**
	 * Back from the game: the main menu is shown again (it connects to the login server, as the
	 * game connection was closed).
	 */
	@Override
	public void resume() {
		show(new MainMenu());
	}

	/**
	 * The login fields (Android views over the canvas) may be shown only while the main menu is
	 * the top screen, not while a box or another screen is over it.
	 */
	public boolean canShowEdit() {
		Activity top = getTop();
		return top instanceof MainMenu && ((MainMenu) top).isLoginState();
	}
}
