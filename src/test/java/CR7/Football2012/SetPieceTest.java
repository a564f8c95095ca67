package CR7.Football2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Goal kicks, corners, throw-ins and a foul in the area, with the user's target selection. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurface.class)
public class SetPieceTest {

	/** The ball loose at x, y, last played by this team (team 1 defends the top goal). */
	static void loose(int x, int y, int lastTeam) {
		// Set pieces start only from open play with no banner showing.
		Host.waitFor("open play", 5000, () -> USoccer.game.g_iGameState == 2 && !(boolean) Host.get("m_bTimeEvent"));
		Host.frozen(() -> {
			Host.set("m_iBallPlayer", 255);
			Host.set("m_iLastTeamShoot", lastTeam);
			Host.actor(22)[1] = x << 16;
			Host.actor(22)[2] = y << 16;
			Host.actor(22)[8] = 0;
		});
	}

	/**
	 * Rushes everyone to their places during the stoppage, moves the target with key 6, takes it
	 * with key 5 and waits for the kick toward it.
	 */
	static void aimAndKick() {
		Game game = USoccer.game;
		assertTrue(game.m_bSelectMode);
		Host.sleep(300);                           // the places are set a frame later
		assertTrue((int) Host.get("m_iTimeToShoot") > 110);    // a fresh 120 frames to choose
		// The left soft key rushes everyone to their places.
		Host.tap(172, 369);
		Host.sleep(300);
		int x = game.m_iPanX;
		// Key 13 held moves the target right; 30 pixels shows it moved.
		Host.press(13);
		Host.waitFor("the target to move", 1000, () -> game.m_iPanX >= x + (30 << 16));
		Host.release(13);
		Host.waitFor("the banner to go", 2000, () -> !(boolean) Host.get("m_bTimeEvent"));
		int target = game.m_iPanX;
		Host.key(12);
		Host.waitFor("the kick", 5000, () -> game.g_iGameState == 2);
		// The kick goes to the x of the target chosen.
		assertEquals(target, game.m_vBallTarget[0]);
	}

	@Test
	public void goalKickCornerThrowInAndAPenalty() {
		Host.start();
		Game game = USoccer.game;
		Host.toMainMenu();
		Host.toFriendlyMatch();
		Host.tap(172, 369);
		game.bStopAI = game.bStopAITackle = true;

		loose(100, 700, 1);                        // over the user's goal line off the other side
		Host.waitFor("the goal kick", 1000, () -> game.g_iGameState == 3);
		assertEquals(0, (int) Host.get("m_iBallPlayer"));
		aimAndKick();

		loose(100, 30, 1);                         // over the top line off a defender
		Host.waitFor("the corner", 1000, () -> game.g_iGameState == 4);
		assertEquals(1, (int) Host.get("m_iBallPlayer"));
		aimAndKick();

		loose(20, 300, 1);                         // over the left touchline
		Host.waitFor("the throw-in", 1000, () -> game.g_iGameState == 6);
		// The user's team is players 0 to 10.
		assertTrue((int) Host.get("m_iBallPlayer") < 11);
		aimAndKick();

		// a defender's tackle on the user's player in the top area: every chance comes out 0
		Host.waitFor("open play", 5000, () -> game.g_iGameState == 2 && !(boolean) Host.get("m_bTimeEvent"));
		Host.frozen(() -> {
			Host.set("Rand", new Random() {
				@Override
				public int nextInt() {
					return 0;
				}
			});
			Host.set("m_iBallPlayer", 9);
			int[] attacker = Host.actor(9), defender = Host.actor(15);
			// Same x for both, the defender 8 above the attacker and sliding into him; fields 6
			// and 7 match 1 and 2.
			attacker[1] = attacker[6] = defender[1] = defender[6] = 300 << 16;
			attacker[2] = attacker[7] = 100 << 16;
			attacker[4] = 4;                       // standing, facing up: the ball is 8 ahead
			defender[2] = defender[7] = 92 << 16;
			defender[4] = 16;                      // sliding
			attacker[5] = defender[5] = 0;
		});
		Host.waitFor("the penalty", 1000, () -> game.g_iGameState == 8);
		// The target starts at y 44, just below the top goal line at 40.
		assertEquals(44 << 16, game.m_iPanY);
		aimAndKick();
	}
}
