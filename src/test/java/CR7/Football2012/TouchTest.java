/*
 * Drives the game by touch alone: menu arrows and soft keys to set up a friendly, the stick to set
 * and clear a direction, the right soft key and menu taps to pause and resume, the Cross and Pass
 * buttons to release the ball, and at the end an event with three fingers down.
 */
package CR7.Football2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurface.class)
public class TouchTest {

	@Test
	public void menuArrowsTheStickTheSoftKeysAndTheFireButtons() {
		Host.start();
		Game game = USoccer.game;
		Host.toMainMenu();
		Host.menuTap(160, 108);            // "Friendly"
		assertEquals(2, game.curMenu);
		Host.menuTap(310, 231);            // the team's right arrow
		assertEquals(1, game.m_aiTeam[0]);
		Host.menuTap(5, 231);              // and its left arrow
		assertEquals(0, game.m_aiTeam[0]);
		Host.menuTap(172, 369);            // the bar's left soft key: OK
		assertEquals(3, game.curMenu);
		Host.menuTap(172, 369);
		Host.waitFor("the match", 3000, () -> game.g_iGameState >= 1 && game.m_iFramesToStart < 100);
		// The live array, so later reads show the flags the touch code sets.
		boolean[] controller = (boolean[]) Host.get("m_abController");

		// x 20 lies at the stick's left edge, so pressing there sets the left flag and lifting
		// clears it.
		Host.touch(MotionEvent.ACTION_DOWN, 20, 398);    // the stick, to the left
		assertTrue(controller[Game.AB_LEFT]);
		Host.touch(MotionEvent.ACTION_UP, 20, 398);
		assertFalse(controller[Game.AB_LEFT]);

		Host.tap(172, 435);                // the right soft key pauses
		Host.waitFor("the pause menu", 1000, () -> game.paused && game.curMenu == 11);
		Host.menuTap(160, 130);            // "Resume"
		assertFalse(game.paused);

		Host.tap(172, 369);                // the left soft key rushes through the countdown
		Host.waitFor("the kick-off", 1500, () -> game.g_iGameState == 2);
		game.bStopAI = game.bStopAITackle = true;
		// bStopAI and bStopAITackle are set before player 5 gets the ball, so the ball leaving him
		// is put down to the taps below.
		Host.frozen(() -> Host.set("m_iBallPlayer", 5));
		Host.tap(263, 369);                // Cross
		Host.waitFor("the cross", 1000, () -> (int) Host.get("m_iBallPlayer") != 5);
		Host.frozen(() -> Host.set("m_iBallPlayer", 5));
		Host.tap(263, 436);                // Pass
		Host.waitFor("the pass", 1000, () -> (int) Host.get("m_iBallPlayer") != 5);

		Host.tap(172, 435);
		Host.waitFor("the pause menu", 1000, () -> game.paused && game.curMenu == 11);
		// The OK soft key's menu position lies on the pitch during a match, yet here it resumes
		// play.
		Host.menuTap(40, 322);             // the menu's OK soft key, on the pitch, resumes
		assertFalse(game.paused);
		// Resuming must leave no direction flag set.
		assertFalse(controller[Game.AB_LEFT] || controller[Game.AB_RIGHT] || controller[Game.AB_UP] || controller[Game.AB_DOWN]);

		// a third finger is left out
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[3];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[3];
		for (int i = 0; i < 3; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = 100;
			at[i].y = 100;
		}
		// The action carries pointer index 2 in its index bits, so it reports the third finger
		// going down; the test passes as long as dispatching it does not throw.
		USoccer.midlet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | 2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 3, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}
}
