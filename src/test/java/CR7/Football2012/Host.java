package CR7.Football2012;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the device's part for USoccer under Robolectric: media info for the sounds, the activity
 * started as the launcher starts it, the surface events that start the game thread, keys through
 * the game's view and taps through the activity.
 */
class Host {

	static ActivityController<USoccer> controller;

	/** What the device knows of the game's sounds. */
	static void media() {
		// Every sound reports 2000 ms with no preparation delay, so the shadow MediaPlayer can
		// prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	static USoccer start() {
		media();
		controller = Robolectric.buildActivity(USoccer.class).create().start().resume().visible();
		DisplayMetrics display = controller.get().getResources().getDisplayMetrics();
		BitmapSurface.Holder holder = BitmapSurface.HOLDER;
		// The size has to be set before the callbacks, or lockCanvas builds a bitmap of the wrong
		// size.
		holder.width = display.widthPixels;
		holder.height = display.heightPixels;
		// Robolectric never creates the surface, so its callbacks run here. Created comes before
		// changed, as on a device.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, holder.width, holder.height);
		return controller.get();
	}

	static View view() {
		// The game's view is the first child of the content view.
		return ((ViewGroup) USoccer.midlet.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void press(int keyCode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	static void release(int keyCode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	static void key(int keyCode) {
		press(keyCode);
		release(keyCode);
	}

	/** A key in the menus, waiting until the game loop has taken it. */
	static void menuKey(int keyCode) {
		key(keyCode);
		// The game loop sets keyPressed back to 0 once it handles a key. Waiting keeps the next
		// key from arriving first.
		waitFor("the key to be taken", 3000, () -> (int) get("keyPressed") == 0);
	}

	/** A tap in the menus, once the loop has built the menu's touch areas, waiting until it has taken it. */
	static void menuTap(int x, int y) {
		Game game = USoccer.game;
		// The tap waits until firstTouch is clear, or a match is running and not paused.
		waitFor("the touch areas", 2000, () -> !game.firstTouch || game.g_iGameState >= 1 && !game.paused);
		tap(x, y);
		waitFor("the tap to be taken", 3000, () -> (int) get("keyPressed") == 0);
	}

	static void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		USoccer.midlet.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for the game thread to reach a state, failing after the given time. */
	static void waitFor(String what, long ms, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			// Fails with the name of the state waited for.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	static Bitmap frame() {
		return BitmapSurface.HOLDER.frame;
	}

	/** How many pixels of the last frame have this colour. */
	static int pixels(int rgb) {
		return pixels(rgb, 0, 0, frame().getWidth(), frame().getHeight());
	}

	static int pixels(int rgb, int x, int y, int width, int height) {
		int[] argb = new int[width * height];
		frame().getPixels(argb, 0, width, x, y, width, height);
		int n = 0;
		// Only the low 24 bits are compared, so alpha is ignored.
		for (int p : argb) if ((p & 0xffffff) == rgb) n++;
		return n;
	}

	/** The sound that plays, or -1. */
	static int melody() {
		MediaPlayer player = USoccer.game.player;
		return player != null && player.isPlaying() ? shadowOf(player).getSourceResId() : -1;
	}

	/** Taps the OK soft key that the options screen draws and waits out the splash. */
	static void toMainMenu() {
		// The first posted frame is the options screen. 12 s covers the splash.
		waitFor("the options screen", 3000, () -> frame() != null);
		menuTap(40, 322);
		waitFor("the main menu", 12000, () -> USoccer.game.curMenu == 1);
	}

	/** From the main menu into a friendly match with the first two teams. */
	static void toFriendlyMatch() {
		menuKey(15);
		menuKey(12);
		menuTap(40, 322);
		menuTap(40, 322);
		waitFor("the match", 3000, () -> USoccer.game.g_iGameState >= 1 && USoccer.game.m_iFramesToStart < 100);
	}

	/** Changes the match while its loop stands still between two frames. */
	static void frozen(Runnable change) {
		// paused2 stops the loop. The 250 ms lets a frame in progress finish before the change.
		USoccer.game.paused2 = true;
		sleep(250);
		change.run();
		USoccer.game.paused2 = false;
	}

	/** Players 0 to 21 (0 and 11 keep goal), 22 the ball: [1] x and [2] y in 16.16 pixels. */
	static int[] actor(int i) {
		return actor(USoccer.game, i);
	}

	static int[] actor(Game game, int i) {
		return (int[]) game.actors.elementAt(i);
	}

	/** A private field of the running game. */
	static Object get(String name) {
		return get(USoccer.game, name);
	}

	static void set(String name, Object value) {
		set(USoccer.game, name, value);
	}

	static Object get(Game game, String name) {
		try {
			return field(name).get(game);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Game game, String name, Object value) {
		try {
			field(name).set(game, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Field field(String name) {
		try {
			// getDeclaredField finds only fields declared in Game itself.
			Field field = Game.class.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}
	}
}
