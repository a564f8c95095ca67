package CR7.Football2012;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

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

	static USoccer start() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		controller = Robolectric.buildActivity(USoccer.class).create().start().resume().visible();
		DisplayMetrics display = controller.get().getResources().getDisplayMetrics();
		BitmapSurface.Holder holder = BitmapSurface.HOLDER;
		holder.width = display.widthPixels;
		holder.height = display.heightPixels;
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, holder.width, holder.height);
		return controller.get();
	}

	static View view() {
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
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	static Bitmap frame() {
		return BitmapSurface.HOLDER.frame;
	}
}
