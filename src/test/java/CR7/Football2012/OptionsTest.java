/*
 * Opens the options from the main menu and changes each setting with key 12: sound off stops the
 * music and releases the player, sound on restarts the logo tune, the time turns long, the
 * language switches to Italian and is saved, and the credits open with text in them.
 */
package CR7.Football2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurface.class)
public class OptionsTest {

	@Test
	public void soundTimeAndLanguageChangeAndTheCreditsOpen() {
		Host.start();
		Game game = USoccer.game;
		Host.toMainMenu();
		MainMenuTest.move(9, 5);
		Host.menuKey(12);
		Host.waitFor("the options", 1000, () -> game.curMenu == 4);

		// Held before the change, because the game lets go of it when sound is turned off; END is
		// the shadow's state for a released player.
		MediaPlayer logo = game.player;
		Host.menuKey(12);
		Host.waitFor("the sound off", 1000, () -> !xEngine.sound);
		assertEquals(-1, Host.melody());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(logo).getState());
		Host.menuKey(12);
		Host.waitFor("the music", 1000, () -> Host.melody() == R.raw.logo);

		MainMenuTest.move(15, 2);
		Host.menuKey(12);
		Host.waitFor("the long time", 1000, () -> !xEngine.time);

		MainMenuTest.move(15, 3);
		Host.menuKey(12);
		// recordStore(false) reads the saved record back; byte 174 holds the language, 1 for
		// Italian.
		Host.waitFor("Italian saved", 1000, () -> xEngine.recordStore(false) && xEngine.record[174] == 1);
		assertEquals("Indietro", game.stringBank[1]);

		MainMenuTest.move(15, 4);
		Host.menuKey(12);
		Host.waitFor("the credits", 1000, () -> game.curMenu == 6);
		assertFalse(game.creditsBank.length == 0);
	}
}
