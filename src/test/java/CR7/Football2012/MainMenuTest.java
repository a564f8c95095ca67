/*
 * Walks the main menu with key codes 15 and 9, checking curChoice after each step, including the
 * wrap between 5 and 1 and the step past the missing cup item. It then opens How to play with key
 * 12 and returns, and uses taps to reach team choice, come back and raise the exit question.
 */
package CR7.Football2012;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurface.class)
public class MainMenuTest {

	/**
	 * Shared with OptionsTest and PauseTest: sends one key and fails unless curChoice, read by
	 * name through Host.get, is then the given item.
	 */
	static void move(int keyCode, int choice) {
		Host.menuKey(keyCode);
		assertEquals(choice, (int) Host.get("curChoice"));
	}

	@Test
	public void choicesWrapSkipTheMissingCupAndOpenTheirScreens() {
		Host.start();
		Game game = USoccer.game;
		Host.toMainMenu();
		move(15, 3);     // down past "continue cup"
		move(15, 4);
		move(15, 5);
		move(15, 1);     // wraps to the top
		move(9, 5);      // and to the bottom
		move(9, 4);
		Host.menuKey(12);
		Host.waitFor("how to play", 1000, () -> game.curMenu == 5);
		Host.menuKey(12);
		Host.waitFor("the main menu", 1000, () -> game.curMenu == 1);
		Host.menuTap(160, 108);    // "Friendly"
		Host.waitFor("choose your team", 1000, () -> game.curMenu == 2);
		Host.menuTap(270, 322);    // back
		Host.waitFor("the main menu", 1000, () -> game.curMenu == 1);
		Host.menuTap(270, 322);    // exit
		Host.waitFor("the exit question", 1000, () -> game.curMenu == 16);
	}
}
