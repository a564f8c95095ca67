package CR7.Football2012;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Match rules, on a match that is set up but not running. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchRulesTest {

	Game game;

	@Before
	public void start() {
		Host.media();
		USoccer.midlet = Robolectric.buildActivity(USoccer.class).get();
		game = new Game(USoccer.midlet);
		game.LoadGame(0);
		game.LoadGame(1);
		game.StartGame();
	}

	@Test
	public void theComputerPassesOutOfACornerToItsOwnPlayer() {
		// team 1 attacks the bottom goal; its carrier in the bottom left corner, a team-mate in
		// the sector between the corners
		Host.set(game, "m_iUpTeam", 1);
		// Clears field 14 for all 22 players, so only the mate set below has it.
		for (int i = 0; i < 22; i++) Host.actor(game, i)[14] = 0;
		int[] carrier = Host.actor(game, 15), mate = Host.actor(game, 16);
		carrier[1] = 100 << 16;
		carrier[2] = 600 << 16;
		mate[1] = 312 << 16;
		mate[2] = 620 << 16;
		mate[14] = 10;
		Host.set(game, "m_iBallPlayer", 15);
		game.AutoShoot();
		assertArrayEquals(new int[] {312 << 16, 620 << 16}, game.m_vBallTarget);
	}

	@Test
	public void aShootoutEndsWhenTheLeadCannotBeCaughtThenOnTheFirstDifference() {
		int[][] cases = {   // kicks taken, score, score, ended
			{3, 2, 0, 0}, {6, 2, 0, 0}, {6, 3, 0, 1}, {8, 4, 3, 0}, {8, 4, 2, 1},
			{10, 5, 5, 0}, {10, 5, 4, 1}, {11, 6, 5, 0}, {12, 7, 6, 1}};
		for (int[] c : cases) {
			// Each case starts with the match not ended.
			Host.set(game, "m_bMatchEnd", false);
			game.m_aiTeamScore[0] = c[1];
			game.m_aiTeamScore[1] = c[2];
			// Kicks count both sides, e.g. 6 is 3 each: a 3-0 lead then cannot be caught with 2
			// kicks each left, but 2-0 can.
			game.doPenaltyShootout(c[0]);
			assertEquals(java.util.Arrays.toString(c), c[3] == 1, Host.get(game, "m_bMatchEnd"));
			// The shootout flag stays set exactly while the match goes on.
			assertEquals(c[3] == 0, Host.get(game, "m_bShootOut"));
		}
	}
}
