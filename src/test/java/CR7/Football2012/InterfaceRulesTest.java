/*
 * Calls Game's input code directly on a game that is made but neither loaded nor running: key
 * codes folding into the game's keys and actions, touches turned into directions, and glyph cells
 * from the font table.
 */
package CR7.Football2012;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Keys, touch directions and the font table, on a game that is not running. */
@RunWith(RobolectricTestRunner.class)
public class InterfaceRulesTest {

	Game game;

	@Before
	public void create() {
		USoccer.midlet = Robolectric.buildActivity(USoccer.class).get();
		game = new Game(USoccer.midlet);
	}

	@Test
	public void keysFoldIntoTheGamesKeysAndActions() {
		// Each pair is a raw code and what keyGet gives: -998 becomes -6 and 9 becomes -1, while
		// 8, 10, 14, 16 and 18 pass unchanged.
		int[][] folds = {{-998, -6}, {-999, -7}, {9, -1}, {11, -3}, {12, -5}, {13, -4}, {15, -2},
			{8, 8}, {10, 10}, {14, 14}, {16, 16}, {18, 18}};
		for (int[] f : folds) assertEquals(f[1], game.keyGet(f[0]));
		// Both -5 and 12 give AB_PASS; 7 has no action and gives -1.
		int[][] actions = {{-7, Game.AB_MENU}, {-6, Game.AB_RUSH}, {-5, Game.AB_PASS}, {12, Game.AB_PASS},
			{-4, Game.AB_RIGHT}, {-3, Game.AB_LEFT}, {-2, Game.AB_DOWN}, {-1, Game.AB_UP},
			{18, Game.AB_CROSS}, {7, -1}};
		for (int[] a : actions) assertEquals(a[1], game.keyGetAb(a[0], true));

		// a diagonal holds both of its directions, and lets both go
		boolean[] controller = (boolean[]) Host.get(game, "m_abController");
		int[][] diagonals = {{8, Game.AB_UP, Game.AB_LEFT}, {10, Game.AB_UP, Game.AB_RIGHT},
			{14, Game.AB_DOWN, Game.AB_LEFT}, {16, Game.AB_DOWN, Game.AB_RIGHT}};
		for (int[] d : diagonals) {
			game.keyPressed(d[0]);
			assertTrue(controller[d[1]] && controller[d[2]]);
			game.keyReleased(d[0]);
			assertFalse(controller[d[1]] || controller[d[2]]);
		}
	}

	@Test
	public void touchesGiveTheNearestOfEightDirections() {
		int[][] touches = {   // x, y around 100, 100, then the direction
			{60, 95, 1}, {95, 60, 2}, {70, 70, 3}, {140, 95, 4}, {130, 70, 5},
			{105, 140, 6}, {70, 130, 7}, {130, 130, 8}, {60, 105, 1}, {105, 60, 2},
			{60, 100, 0}, {100, 140, 0}, {100, 100, 0}};
		// Touches 5 pixels off a line through the centre give a direction, as 60, 95 gives 1,
		// while touches on that line and the centre itself give 0, as 60, 100 does.
		for (int[] t : touches) assertEquals(t[0] + "," + t[1], t[2], game.Calculate_pos(t[0], t[1], 100, 100));
	}

	@Test
	public void theFontTableGivesEachGlyphItsCell() {
		game.fontBank = new int[] {3, 2, 5, 10, 3, 7, 4};    // rows, first row y, row height, right edges
		assertEquals(11, game.createFontTable(new String[] {"ab", "c"}));
		assertArrayEquals(new int[] {0, 5, 4}, game.fontCoords['a']);
		assertArrayEquals(new int[] {4, 5, 4}, game.fontCoords['b']);
		// The y of c, 16, is the first row's 5 plus the 11 createFontTable returned.
		assertArrayEquals(new int[] {0, 16, 5}, game.fontCoords['c']);
	}
}
