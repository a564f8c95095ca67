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
public class MatchTest {

	@Test
	public void kickOffKeysShotsAndAGoal() {
		Host.start();
		Game game = USoccer.game;
		Host.toMainMenu();
		Host.toFriendlyMatch();
		assertTrue(game.m_iFramesToStart > 50);
		Host.tap(172, 369);    // rush skips the countdown
		Host.waitFor("the kick-off", 1500, () -> game.g_iGameState == 2);
		Host.waitFor("the clock", 2000, () -> (long) Host.get("m_iGameTime") > 500);

		// the computer's carrier runs at the user's goal or plays the ball on
		game.bStopTeam = true;
		Host.frozen(() -> Host.set("m_iBallPlayer", 15));
		// Team 1 attacks the bottom goal, so running at it raises y; 16 pixels of it counts as a
		// run.
		int start = Host.actor(15)[2];
		Host.waitFor("the computer to play", 3000,
				() -> (int) Host.get("m_iBallPlayer") != 15 || Host.actor(15)[2] > start + (16 << 16));
		game.bStopTeam = false;

		// player 5 of the user's team gets the ball and turns up under key 2
		game.bStopAI = game.bStopAITackle = true;
		Host.frozen(() -> Host.set("m_iBallPlayer", 5));
		Host.press(9);
		Host.sleep(2500);
		Host.release(9);
		assertEquals(5, (int) Host.get("m_iBallPlayer"));
		// Field 4 mod 8 is the facing direction; 4 is up, as DIRS[4] = {0, -1} in MakeAssets.
		assertEquals(4, Host.actor(5)[4] % 8);       // facing up
		int y = Host.actor(5)[2];
		Host.sleep(500);
		assertTrue(Host.actor(5)[2] < y);
		Host.key(12);          // key 5 passes or shoots
		Host.waitFor("the ball to leave", 1000, () -> (int) Host.get("m_iBallPlayer") != 5);

		// the ball over the top goal line between the posts
		Host.frozen(() -> {
			Host.set("m_iBallPlayer", 255);
			Host.actor(22)[1] = 312 << 16;
			// y 30 is above the top goal line at 40, and x 312 lies between the posts at 266 and
			// 358 in the pitch drawing.
			Host.actor(22)[2] = 30 << 16;
			Host.actor(22)[8] = 0;
		});
		Host.waitFor("the goal", 1000, () -> game.m_aiTeamScore[0] == 1);
		assertEquals(0, game.m_aiTeamScore[1]);
		assertEquals(1, game.g_iGameState);
		Host.waitFor("the banner", 1000, () -> Host.pixels(0, 100, 150, 120, 50) > 30);
		// The clock must not move while the goal banner shows.
		long clock = (long) Host.get("m_iGameTime");      // stopped for the goal
		Host.sleep(1000);
		assertTrue(Host.pixels(0, 100, 150, 120, 50) > 30);
		assertEquals(clock, (long) Host.get("m_iGameTime"));
	}
}
