package CR7.Football2012;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The exit ends the process, so it runs the start (Play) in a JVM of its own, with its input
 * left open: only the game's own quit can end it.
 */
public class ExitTest {

	@Test
	public void yesOnTheExitQuestionQuitsTheApp() throws Exception {
		// The JVM's own binary and class path run Play in a fresh process. Its output goes to a
		// log for reading after a failure.
		Process play = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Drobolectric.usePreinstrumentedJars=false", "-cp", System.getProperty("java.class.path"),
				"CR7.Football2012.Play")
				.redirectOutput(new File("target/exit-test.log")).redirectErrorStream(true).start();
		OutputStream in = play.getOutputStream();
		// OK on the options, the splash, the main menu's exit, then yes
		in.write("wait 3000\ntap 40 322\nwait 10500\ntap 270 322\nwait 800\ntap 40 322\n".getBytes());
		in.flush();
		// exitValue is read only after the assert, when the process has ended. Exit value 0 is the
		// game's own quit.
		boolean ended = play.waitFor(90, TimeUnit.SECONDS);
		play.destroyForcibly();
		assertTrue("the app did not quit", ended);
		assertEquals(0, play.exitValue());
	}
}
