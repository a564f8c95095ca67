/*
 * Opens the instructions by tap from the main menu, checks the panel and text colours in the
 * posted frame, closes them with the back soft key and then with another key, and checks the main
 * menu still takes taps afterwards.
 */
package CR7.Football2012;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurface.class)
public class HowToPlayTest {

	@Test
	public void theInstructionsShowAndBackReturns() {
		Host.start();
		Game game = USoccer.game;
		Host.toMainMenu();
		Host.menuTap(160, 135);    // "How to play"
		Host.waitFor("how to play", 1000, () -> game.curMenu == 5);
		// Lets a frame of the instructions be drawn and posted before its pixels are counted.
		Host.sleep(300);
		assertTrue(Host.pixels(0x0b2545) > 30000);    // the panel behind the text
		assertTrue(Host.pixels(0xffffff) > 500);      // the text
		Host.menuTap(270, 322);    // back
		Host.waitFor("the main menu", 1000, () -> game.curMenu == 1);
		Host.menuTap(160, 135);
		Host.waitFor("how to play", 1000, () -> game.curMenu == 5);
		Host.menuKey(18);          // any other key closes it
		Host.waitFor("the main menu", 1000, () -> game.curMenu == 1);
		Host.menuTap(160, 107);    // "Friendly" takes the main menu's taps
		Host.waitFor("the team choice", 1000, () -> game.curMenu == 2);
	}
}
