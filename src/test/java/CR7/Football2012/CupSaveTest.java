/*
 * Plays a cup two rounds on a bare Game in Italian, keeps xEngine.record, clears the statics a
 * fresh process would lack, then starts the full host and checks the language and the cup come
 * back from that record alone.
 */
package CR7.Football2012;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurface.class)
public class CupSaveTest {

	@Test
	public void aSavedCupAndLanguageContinueAfterARestart() {
		// an earlier run: Italian, a cup with team 3 in its second round
		USoccer.midlet = Robolectric.buildActivity(USoccer.class).get();
		Game earlier = new Game(USoccer.midlet);
		earlier.LoadGame(0);
		earlier.switchLang(1);
		earlier.NewCup(3);
		earlier.RandomGroups();
		earlier.menuNextMatch();
		earlier.menuNextMatch();
		// Copied before the statics are cleared, as the record the restart must load.
		byte[] saved = xEngine.record.clone();
		// a restart: a new process starts with these statics fresh
		USoccer.midlet = null;
		xEngine.record = null;
		myGameCanvas.touch_bar = null;

		Host.start();
		Game game = USoccer.game;
		assertEquals(1, game.curLang);
		assertEquals("Indietro", game.stringBank[1]);
		Host.toMainMenu();
		MainMenuTest.move(15, 2);                  // "continue cup" is there
		Host.menuKey(12);
		assertEquals(7, game.curMenu);
		assertEquals(1, game.m_iCupStage);
		assertEquals(3, game.m_aiTeam[0]);
		// Record bytes 2 to 17 hold the 16 group places, 18 to 33 the points and 34 to 49 the
		// goals.
		assertArrayEquals(Arrays.copyOfRange(saved, 2, 18), game.m_aiCupGroups);
		assertArrayEquals(Arrays.copyOfRange(saved, 18, 34), game.m_aiCupPoints);
		assertArrayEquals(Arrays.copyOfRange(saved, 34, 50), game.m_aiCupGoals);
		assertEquals(earlier.GetGroup(3), game.m_iYourGroup);
	}
}
