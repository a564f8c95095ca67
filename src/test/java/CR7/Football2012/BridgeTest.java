/*
 * Builds the USoccer activity and checks that its J2ME-style calls reach Android: resources read
 * as asset bytes, app properties from the activity's preferences, the version name, the vibrator,
 * an error dialog, a refused platformRequest and an exit that finishes the activity.
 */
package CR7.Football2012;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BridgeTest {

	@Test
	public void theJ2meCallsReachAndroid() throws Exception {
		USoccer midlet = Robolectric.buildActivity(USoccer.class).create().get();
		// The J2ME path with its leading slash must give the same bytes as the file in
		// src/main/assets.
		try (InputStream in = midlet.getResourceAsStream("/Lang0.tmr")) {
			assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/Lang0.tmr")), in.readAllBytes());
		}

		assertNull(midlet.getAppProperty("level"));
		// commit writes synchronously, so the next getAppProperty already sees the value.
		midlet.getPreferences(0).edit().putString("level", "3").commit();
		assertEquals("3", midlet.getAppProperty("level"));

		assertEquals("1.0", midlet.getVersionName());

		assertTrue(midlet.vibrate(200));
		Vibrator vibrator = (Vibrator) midlet.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());

		midlet.showErrorDialog("no space left");
		// Runs what is queued on the main looper so the dialog is up before it is looked for.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("no space left", shadowOf(dialog).getMessage().toString());

		try {
			midlet.platformRequest("http://localhost/");
			// Reached only when platformRequest returns instead of throwing.
			throw new AssertionError("platformRequest went through");
		} catch (UnsupportedOperationException expected) {
		}

		midlet.exitApplication();
		assertTrue(midlet.isFinishing());
	}
}
