/*
 * Creates the activity once and checks that loading filled the game's tables: at least 60 strings,
 * 16 team names, a flag for each entry, font cells for the letters of string 5, a 39 by 45 tile
 * map, start-position tables of 880 shorts and 100 sprites.
 */
package CR7.Football2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadTest {

	@Test
	public void startingLoadsAllTheGameData() throws Exception {
		Robolectric.buildActivity(USoccer.class).create();
		Game game = USoccer.game;
		assertTrue(game.stringBank.length >= 60);
		assertEquals(16, game.m_aszTeamName.length);
		for (Image flag : game.flag) assertNotNull(flag);
		// Each character of that string needs a font cell whose third coordinate is positive.
		for (char c : game.stringBank[5].toCharArray()) assertTrue(game.fontCoords[c][2] > 0);
		assertEquals(39, game.engine.mapWidthInTiles);
		assertEquals(45, game.engine.mapHeightInTiles);
		Field startPositions = Game.class.getDeclaredField("m_aiStartPos");
		startPositions.setAccessible(true);
		// 880 is the size MakeAssets.tactic writes: three blocks of 240 plus eight set-piece
		// groups of 20.
		for (short[] positions : (short[][]) startPositions.get(game)) assertEquals(880, positions.length);
		assertEquals(100, game.spritesList.length);
		for (Image sprite : game.spritesList) assertNotNull(sprite);
	}
}
