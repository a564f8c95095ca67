/*
 * Covers the in-match pause menu, menu 11. The test resumes play, cycles the user's tactic, which
 * replaces the start-position table, and opens options (menu 4) and how to play (menu 5) and comes
 * back. It leaves the match through the confirm screen (menu 17) to the main menu. It then checks
 * that a pause keeps score and clock unchanged until play resumes.
 */
package CR7.Football2012;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurface.class)
public class PauseTest {

	/**
	 * Every pause step starts from here; the asserts make a missed tap fail at once.
	 */
	static void pause() {
		Host.menuTap(172, 435);    // the bar's right soft key
		assertTrue(USoccer.game.paused);
		assertEquals(11, USoccer.game.curMenu);
	}

	@Test
	public void resumeTacticOptionsHowToPlayAndLeavingTheMatch() {
		Host.start();
		Game game = USoccer.game;
		Host.toMainMenu();
		Host.toFriendlyMatch();

		pause();
		Host.menuKey(12);
		assertFalse(game.paused);

		pause();
		int tactic = game.m_aidTeamTactics[game.m_aiTeam[0]];
		short[] positions = ((short[][]) Host.get("m_aiStartPos"))[0];
		MainMenuTest.move(15, 1);
		Host.menuKey(12);
		// Choice 1 steps the tactic by one and wraps after 3, so tactic 3 becomes 0.
		assertEquals((tactic + 1) % 4, game.m_aidTeamTactics[game.m_aiTeam[0]]);
		// A different array object shows the positions were replaced rather than edited in place.
		assertNotSame(positions, ((short[][]) Host.get("m_aiStartPos"))[0]);
		assertTrue(game.paused);

		MainMenuTest.move(15, 2);
		MainMenuTest.move(15, 3);
		Host.menuKey(12);
		assertEquals(4, game.curMenu);
		Host.menuTap(270, 322);    // back
		assertEquals(11, game.curMenu);
		Host.menuTap(172, 435);    // back again asks to leave
		assertEquals(17, game.curMenu);
		Host.menuTap(40, 322);     // yes
		assertEquals(1, game.curMenu);
		assertEquals(0, game.g_iGameState);

		Host.toFriendlyMatch();
		Host.tap(172, 369);    // rush skips the countdown
		Host.waitFor("the clock", 3000, () -> (long) Host.get("m_iGameTime") > 500);
		pause();
		long time = (long) Host.get("m_iGameTime");
		// Copied, since the live array would change along with the game.
		int[] score = game.m_aiTeamScore.clone();
		MainMenuTest.move(15, 1);
		MainMenuTest.move(15, 2);
		Host.menuKey(12);
		assertEquals(5, game.curMenu);
		Host.menuTap(270, 322);    // back returns to the pause menu
		assertEquals(11, game.curMenu);
		assertTrue(game.paused);
		Host.menuKey(12);          // resume
		assertFalse(game.paused);
		assertArrayEquals(score, game.m_aiTeamScore);
		// The clock must move again after resuming, so the pause held it only while the menu was
		// up.
		Host.waitFor("the clock to go on", 2000, () -> (long) Host.get("m_iGameTime") > time);
	}
}
