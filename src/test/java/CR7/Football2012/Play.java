package CR7.Football2012;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts USoccer as the launcher does, with Robolectric as the host, then plays commands read
 * from standard input, one a line: a key code sends that key to the game's view (down, then
 * up), "press N" and "release N" send its down and its up alone, "tap X Y" touches the screen
 * there, "down X Y", "move X Y" and "up X Y" touch, move and lift apart, "wait MS" waits,
 * "shot FILE" writes the last frame as a PNG. At the end of input the activity is finished and
 * ends the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = BitmapSurface.class)
public class Play {

	public static void main(String[] args) {
		// Running through JUnitCore gives play() its Robolectric runner and environment.
		Result result = JUnitCore.runClasses(Play.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// The exit code is 0 only when the run succeeded.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws IOException {
		Host.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; ) {
			// Splits on runs of white space; a blank line leaves one empty word, skipped below.
			String[] word = line.trim().split("\\s+");
			switch (word[0]) {
				case "":
					break;
				case "press":
					Host.press(Integer.parseInt(word[1]));
					break;
				case "release":
					Host.release(Integer.parseInt(word[1]));
					break;
				case "down":
					Host.touch(MotionEvent.ACTION_DOWN, Integer.parseInt(word[1]), Integer.parseInt(word[2]));
					break;
				case "move":
					Host.touch(MotionEvent.ACTION_MOVE, Integer.parseInt(word[1]), Integer.parseInt(word[2]));
					break;
				case "up":
					Host.touch(MotionEvent.ACTION_UP, Integer.parseInt(word[1]), Integer.parseInt(word[2]));
					break;
				case "tap":
					Host.tap(Integer.parseInt(word[1]), Integer.parseInt(word[2]));
					break;
				case "wait":
					Host.sleep(Long.parseLong(word[1]));
					break;
				case "shot":
					try (FileOutputStream out = new FileOutputStream(word[1])) {
						Host.frame().compress(Bitmap.CompressFormat.PNG, 100, out);
					}
					break;
				default:
					// Any other first word is a key code; a word that is not a number throws and
					// ends the run.
					Host.key(Integer.parseInt(word[0]));
			}
		}
		// Pause, stop and destroy, in that order, take the activity through its full shutdown.
		Host.controller.pause().stop().destroy();
	}
}
