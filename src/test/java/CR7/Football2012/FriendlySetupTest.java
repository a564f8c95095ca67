/*
 * Walks from the main menu into the friendly team choice and checks that left and right change the
 * teams, never to the same team, and that the flag, shooting bar and sprite colours follow the
 * chosen team.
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
public class FriendlySetupTest {

	static int shirt(Game game, int team) {
		short[] c = game.m_aiTeamColor;
		// Each team has 12 colour values; its first three are red, green and blue, put together as
		// 0xRRGGBB.
		return c[team * 12] << 16 | c[team * 12 + 1] << 8 | c[team * 12 + 2];
	}

	@Test
	public void teamsChangeWithLeftAndRightNeverTheSameAndTheirLooksFollow() {
		Host.start();
		Game game = USoccer.game;
		Host.toMainMenu();
		MainMenuTest.move(15, 3);
		Host.menuKey(12);
		Host.waitFor("choose your team", 1000, () -> game.curMenu == 2);

		Host.menuKey(11);
		assertEquals(15, game.m_aiTeam[0]);
		Host.sleep(300);
		int shirt = shirt(game, 15);
		// At least a 20 by 14 area of the shirt colour.
		assertTrue(Host.pixels(shirt) >= 20 * 14);                                    // the flag
		// The bar is 81 pixels for each point of the team's second spec value.
		assertEquals(81 * game.m_aiTeamSpec[15 * 4 + 1], Host.pixels(0xff1414));     // shooting bar
		int r = shirt >> 16, g = shirt >> 8 & 0xff, b = shirt & 0xff;
		// Each channel is scaled by 255/256: a red of 200 gives 200 * 255 >> 8 = 199.
		int kit = (r * 255 >> 8) << 16 | (g * 255 >> 8) << 8 | b * 255 >> 8;
		int[] pixel = new int[1];
		// Reads the single pixel at 12, 10 of the first sprite.
		game.spritesList[0].getRGB(pixel, 0, 1, 12, 10, 1, 1);
		assertEquals(kit, pixel[0] & 0xffffff);                                        // the sprite

		Host.menuTap(40, 322);
		Host.waitFor("choose the opponent", 1000, () -> game.curMenu == 3);
		assertEquals(0, game.m_aiTeam[1]);
		Host.menuKey(11);
		// Left from opponent 0 gives 14, not 15, since 15 is the user's team.
		assertEquals(14, game.m_aiTeam[1]);
		Host.menuKey(13);
		// Right from 14 skips 15 and wraps round to 0.
		assertEquals(0, game.m_aiTeam[1]);
	}
}
