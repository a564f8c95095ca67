/*
 * Drives a whole cup through Host as a player would: a new cup with team 1, a redraw, then each
 * match started from menu 8 and ended by writing the score into the running match. Three group
 * wins are followed by the quarter-final, semi-final and final, which end on menu 9.
 */
package CR7.Football2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurface.class)
public class CupTest {

	/** Plays the next match from its menu and ends it with this score. */
	static void play(int goals, int against) {
		Game game = USoccer.game;
		// Each match starts from menu 8.
		assertEquals(8, game.curMenu);
		Host.menuKey(12);
		// Waits until the match runs and its start count has dropped below 100 frames.
		Host.waitFor("the match", 3000, () -> game.g_iGameState >= 1 && game.m_iFramesToStart < 100);
		// The score is written while the loop stands still between frames; m_bMatchEnd is private
		// and set through reflection.
		Host.frozen(() -> {
			game.m_aiTeamScore[0] = goals;
			game.m_aiTeamScore[1] = against;
			Host.set("m_bMatchEnd", true);
		});
		// Waits for the loop to return to the menus, on any menu but 11.
		Host.waitFor("the cup menus", 3000, () -> game.g_iGameState == 0 && game.curMenu != 11);
	}

	@Test
	public void drawGroupGamesKnockOutsAndTheCupWon() {
		Host.start();
		Game game = USoccer.game;
		Host.toMainMenu();
		Host.menuKey(12);                          // new cup
		assertEquals(2, game.curMenu);
		Host.menuKey(13);                          // team 1
		Host.menuTap(40, 322);                     // OK
		assertEquals(13, game.curMenu);
		assertEquals(0, game.m_iCupStage);

		byte[] draw = game.m_aiCupGroups.clone();
		Host.menuKey(12);                          // redraw
		assertFalse(Arrays.equals(draw, game.m_aiCupGroups));
		assertEquals(game.GetGroup(1), game.m_iYourGroup);
		Host.menuTap(40, 322);                     // to the first match

		for (int round = 1; round <= 3; round++) {
			assertEquals(game.GetGroup(game.m_aiTeam[1]), game.m_iYourGroup);
			play(2, 0);
			assertEquals(7, game.curMenu);         // the group table
			// Each 2-0 win adds 3 points and +2: after the third round 9 points and +6.
			assertEquals(3 * round, game.m_aiCupPoints[1]);
			assertEquals(2 * round, game.m_aiCupGoals[1]);
			Host.menuKey(12);
		}
		for (int round = 0; round < 3; round++) {  // quarter-final, semi-final, final
			// The three knock-out rounds are stages 4, 5 and 6.
			assertEquals(4 + round, game.m_iCupStage);
			play(1, 0);
		}
		assertEquals(9, game.curMenu);             // the cup won
		assertFalse(game.m_bCupActive);
	}
}
