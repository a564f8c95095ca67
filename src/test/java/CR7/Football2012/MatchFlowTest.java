/*
 * Plays a friendly through every stage a drawn match can reach: half time with the ends swapped,
 * extra time at 1-1, its second half, the shootout, a decided shootout and the return to the
 * menus. endPeriod forces each period's end by running the clock past its limit with the ball
 * loose, then waits for the next stage.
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
public class MatchFlowTest {

	/** Runs the period's clock out with the ball loose in the lower half, where the period may end. */
	static void endPeriod(String what, java.util.function.BooleanSupplier after) {
		// Starts only once m_bTimeEvent is false, the state the wait calls the banner gone.
		Host.waitFor("the banner to go", 2000, () -> !(boolean) Host.get("m_bTimeEvent"));
		Host.frozen(() -> {
			// The clock is set 1000 past its limit; the cast through int unboxes the Integer that
			// Host.get returns before widening it to the long the clock holds.
			Host.set("m_iGameTime", (long) (int) Host.get("m_iGameMaxTime") + 1000);
			Host.set("m_iBallPlayer", 255);
			// Actor 22 is the ball, with x and y in slots 1 and 2 as 16.16 fixed point, here 312
			// and 500 pixels, in the lower half; slot 8 is cleared as well.
			Host.actor(22)[1] = 312 << 16;
			Host.actor(22)[2] = 500 << 16;
			Host.actor(22)[8] = 0;
		});
		Host.waitFor(what, 1000, after);
	}

	@Test
	public void halfTimeExtraTimeAShootoutAndBackToTheMenus() {
		Host.start();
		Game game = USoccer.game;
		Host.toMainMenu();
		Host.toFriendlyMatch();
		assertEquals(1, (int) Host.get("m_iUpTeam"));

		endPeriod("half time", () -> (int) Host.get("m_iHalfTime") == 1);
		assertEquals(0, (int) Host.get("m_iUpTeam"));          // the teams change ends
		Host.sleep(300);
		assertTrue(Host.pixels(0, 100, 150, 120, 50) > 30);    // "half time"

		// A level score makes the end of normal time lead to extra time instead of a result.
		game.m_aiTeamScore[0] = game.m_aiTeamScore[1] = 1;
		endPeriod("extra time", () -> (int) Host.get("m_iGameMaxTime") == 50000);
		assertTrue((boolean) Host.get("m_bExtraTime"));
		endPeriod("the second half of extra time", () -> (int) Host.get("m_iHalfTime") == 3);
		endPeriod("the shootout", () -> game.g_iGameState == 8);
		assertTrue((boolean) Host.get("m_bShootOut"));
		assertEquals(8, game.g_iGameState);
		assertFalse((boolean) Host.get("m_bMatchEnd"));

		Host.frozen(() -> {
			game.m_aiTeamScore[0] = 4;       // 3-1 after three kicks each
			game.doPenaltyShootout(6);
		});
		assertTrue((boolean) Host.get("m_bMatchEnd"));
		Host.sleep(300);
		assertTrue(Host.pixels(0, 80, 140, 160, 70) > 30);     // the result
		// After the result, the game returns by itself to menu 14 and game state 0 within three
		// seconds.
		Host.waitFor("the menus", 3000, () -> game.curMenu == 14);
		assertEquals(0, game.g_iGameState);
	}
}
