/*
 * Tests the cup's logic by calling Game's methods directly on a game that is loaded but whose loop
 * never runs. The tests build the draw with NewCup and RandomGroups or set points, goals and
 * scores by hand, then advance with NextMatch, or with menuNextMatch where the user's exit and the
 * menu it shows are checked. They cover the group schedule, points and goal difference, the
 * table's order, the knock-out pairings and who goes through.
 */
package CR7.Football2012;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The cup's rules, on a game that is loaded but not running. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CupRulesTest {

	Game game;

	@Before
	public void load() {
		// The activity is only built, not created; it is set before the Game is made because image
		// and record loading reach assets and files through this static.
		USoccer.midlet = Robolectric.buildActivity(USoccer.class).get();
		game = new Game(USoccer.midlet);
		game.LoadGame(0);
	}

	@Test
	public void theGroupScheduleMeetsEachPairOnceAndFindsTheUsersMatch() {
		game.NewCup(6);
		game.RandomGroups();
		game.NextMatch();
		for (int group = 0; group < 4; group++) {
			Set<String> pairs = new HashSet<>();
			// Three rounds of two matches give six matches, as many as the pairs among four teams,
			// so six distinct pairs means each pair met exactly once.
			for (int round = 0; round < 3; round++)
				for (int slot = 0; slot < 4; slot += 2) {
					// Slots slot and slot + 1 are the two sides of one match; [0] on each is the
					// team.
					int a = game.m_aiCupStage1[group][round][slot][0], b = game.m_aiCupStage1[group][round][slot + 1][0];
					assertEquals(group, game.GetGroup(a));
					assertEquals(group, game.GetGroup(b));
					pairs.add(Math.min(a, b) + "-" + Math.max(a, b));
				}
			assertEquals(6, pairs.size());
		}
		assertEquals(game.m_iYourGroup, game.GetGroup(game.m_aiTeam[1]));
		// Row 0 is the user's team, 6, and row 1 the opponent the schedule found for the first
		// match.
		assertTrue(game.m_aiCupTeam[0][0] == 6 && game.m_aiCupTeam[1][0] == game.m_aiTeam[1]);
		assertEquals(1, game.m_iCupStage);
	}

	@Test
	public void resultsGivePointsAndGoalDifferenceAndOrderTheTable() {
		game.NewCup(0);
		byte[][] matches = new byte[40][];
		for (int i = 0; i < 40; i++) {
			// Team 1 at home against team 2; [1] starts at -1 and RandomMatch writes each side's
			// goals there.
			byte[] home = {1, -1}, away = {2, -1};
			game.RandomMatch(home, away);
			matches[i] = new byte[] {home[1], away[1]};
		}
		int points1 = 0, points2 = 0, goals1 = 0;
		for (byte[] m : matches) {
			// A win gives 3 points, a draw 1, a loss 0.
			points1 += m[0] > m[1] ? 3 : m[0] == m[1] ? 1 : 0;
			points2 += m[1] > m[0] ? 3 : m[0] == m[1] ? 1 : 0;
			goals1 += m[0] - m[1];
		}
		// Compared as bytes, since the tables hold bytes.
		assertEquals((byte) points1, game.m_aiCupPoints[1]);
		assertEquals((byte) points2, game.m_aiCupPoints[2]);
		assertEquals((byte) goals1, game.m_aiCupGoals[1]);
		assertEquals((byte) -goals1, game.m_aiCupGoals[2]);

		// the first group is 15, 10, 9, 8: points first, then goal difference
		game.NewCup(0);
		game.m_aiCupPoints[15] = 3; game.m_aiCupGoals[15] = 1;
		game.m_aiCupPoints[10] = 4; game.m_aiCupGoals[10] = 0;
		game.m_aiCupPoints[9] = 3;  game.m_aiCupGoals[9] = 2;
		game.m_aiCupPoints[8] = 0;  game.m_aiCupGoals[8] = 5;
		game.CalcStands();
		// Team 10 leads with 4 points; 9 and 15 have 3 each, and 9's +2 beats 15's +1; 8 is last
		// on 0 points despite +5.
		assertArrayEquals(new byte[] {10, 9, 15, 8}, java.util.Arrays.copyOf(game.m_aiCupStands, 4));
	}

	/** Ranks each group's teams by their place in the draw, the first on top. */
	void groupsPlayed() {
		// Place i % 4 in a group's draw gets 9, 6, 3 or 0 points, so each group's table follows
		// its draw.
		for (int i = 0; i < 16; i++) game.m_aiCupPoints[game.m_aiCupGroups[i]] = (byte) (9 - 3 * (i % 4));
		// Marks the group stage as finished, so the next NextMatch builds the quarter-finals.
		game.m_iCupStage = 3;
	}

	@Test
	public void knockOutsPairGroupWinnersWithRunnersUpAndPassOnTheWinners() {
		game.NewCup(15);    // first in group A
		groupsPlayed();
		game.NextMatch();
		byte[] s = game.m_aiCupStands;
		for (int j = 0; j < 4; j++) {
			// Row 3 of m_aiCupOrder lists the table places that meet: quarter-final j pairs places
			// order[3][2j] and order[3][2j + 1].
			assertEquals(s[game.m_aiCupOrder[3][j * 2]], game.m_aiCupStage2[j][0][0]);
			assertEquals(s[game.m_aiCupOrder[3][j * 2 + 1]], game.m_aiCupStage2[j][1][0]);
		}
		assertEquals(game.m_aiCupStage2[0][1][0], game.m_aiTeam[1]);
		// The standings hold four places per group, so s[0] is group A's winner and s[5] group B's
		// second.
		assertEquals(15, s[0]);
		assertEquals(s[5], game.m_aiCupStage2[0][1][0]);       // B's runner-up

		game.m_aiCupPoints[15] += 3;                             // the user's quarter-final won
		byte[][] level = game.m_aiCupStage2[1];                  // and a level one
		game.m_aiCupPoints[level[0][0]] = game.m_aiCupPoints[level[1][0]] = 1;
		game.NextMatch();
		assertEquals(15, game.m_aiCupStage2[4][0][0]);
		assertEquals(level[1][0], game.m_aiCupStage2[4][1][0]);  // puts the second team through

		// Each side's goals are stored at [1] beside its team at [0].
		game.m_aiCupStage2[4][0][1] = 2;                         // the user's semi-final won 2-1
		game.m_aiCupStage2[4][1][1] = 1;
		game.NextMatch();
		assertEquals(15, game.m_aiCupStage2[6][0][0]);
		// m_aiTeam[1] holds the user's next opponent.
		assertEquals(game.m_aiCupStage2[6][1][0], game.m_aiTeam[1]);

		game.m_aiCupStage2[6][0][1] = 1;                         // the final won 1-0
		game.m_aiCupStage2[6][1][1] = 0;
		game.NextMatch();
		assertEquals(15, game.m_aiTeam[1]);                      // won
		assertFalse(game.m_bCupActive);
		assertEquals(0, game.m_iCupStage);
	}

	@Test
	public void aLevelFinalGoesToTheSecondTeamAndTheUserIsOut() {
		game.NewCup(15);
		groupsPlayed();
		game.NextMatch();
		game.m_aiCupPoints[15] += 3;
		game.NextMatch();
		game.m_aiCupStage2[4][0][1] = 2;
		game.NextMatch();
		// A level final, 1-1, where menuNextMatch rather than NextMatch decides and also moves the
		// menu.
		game.m_aiCupStage2[6][0][1] = game.m_aiCupStage2[6][1][1] = 1;
		game.menuNextMatch();
		assertEquals(-1, game.m_aiTeam[1]);
		assertEquals(10, game.curMenu);                          // out of the cup
	}

	@Test
	public void lastInTheGroupIsOut() {
		game.NewCup(8);     // last in group A
		groupsPlayed();
		game.menuNextMatch();
		// An opponent of -1 marks the user as out.
		assertEquals(-1, game.m_aiTeam[1]);
		assertEquals(10, game.curMenu);
	}
}
