/*
 * Follows the first launch. The options screen (menu 15) shows before any music, and tapping its
 * OK leads to the prelogo (menu 0). The logo (menu 14) follows after more than 2.5 seconds, then
 * the main menu after more than 7.5 seconds in all, drawn with its title and playing the logo
 * tune.
 */
package CR7.Football2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurface.class)
public class StartTest {

	@Test
	public void optionsFirstThenTheSplashThenTheMainMenuWithItsMusic() {
		Host.start();
		Game game = USoccer.game;
		Host.waitFor("the options screen", 3000, () -> Host.frame() != null);
		assertEquals(15, game.curMenu);
		// 0xd97706 is the selected-item colour MakeAssets draws; over 1000 such pixels means the
		// highlight is on screen.
		assertTrue(Host.pixels(0xd97706) > 1000);    // the selected option
		assertEquals(-1, Host.melody());
		Host.menuTap(40, 322);
		Host.waitFor("the prelogo", 1000, () -> game.curMenu == 0);
		long start = System.currentTimeMillis();
		Host.waitFor("the logo", 4000, () -> game.curMenu == 14);
		assertTrue(System.currentTimeMillis() - start > 2500);
		Host.waitFor("the main menu", 6000, () -> game.curMenu == 1);
		assertTrue(System.currentTimeMillis() - start > 7500);
		Host.sleep(300);
		// 0x14532d is the colour of the title button stored in main.tmr.
		assertTrue(Host.pixels(0x14532d) > 1000);    // the title
		assertEquals(R.raw.logo, Host.melody());
	}
}
