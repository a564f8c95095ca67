/*
 * Drives the activity through pause and resume twice: on the main menu, where pausing must flag
 * the game paused and silence the music (melody -1) and resuming must bring back the logo tune;
 * and in a friendly match, where the countdown must stand still while the surface is marked gone
 * and run on once it returns.
 */
package CR7.Football2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurface.class)
public class LifecycleTest {

	@Test
	public void pausingStopsTheMusicAndResumingStartsItOnTheMenus() {
		Host.start();
		Game game = USoccer.game;
		Host.toMainMenu();
		Host.waitFor("the music", 1000, () -> Host.melody() == R.raw.logo);
		Host.controller.pause();
		assertTrue(game.paused);
		assertEquals(-1, Host.melody());
		Host.controller.resume();
		assertFalse(game.paused);
		assertEquals(R.raw.logo, Host.melody());

		// in a match the surface comes back after onResume: the loop waits for it
		Host.toFriendlyMatch();
		int frames = game.m_iFramesToStart;
		Host.controller.pause();
		BitmapSurface.HOLDER.gone = true;
		Host.controller.resume();
		Host.sleep(500);
		// Fewer than five frames may pass here, so the countdown counts as held.
		assertTrue(game.m_iFramesToStart > frames - 5);
		BitmapSurface.HOLDER.gone = false;
		Host.waitFor("the countdown to go on", 2000, () -> game.m_iFramesToStart < frames - 5);
	}
}
