package CR7.Football2012;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

	@Test
	public void theCupRecordIsSavedAndReadBack() {
		USoccer.midlet = Robolectric.buildActivity(USoccer.class).get();
		assertFalse(xEngine.recordStore(false));

		Game game = new Game(USoccer.midlet);
		game.m_iCupStage = 3;
		game.m_aiCupPoints[5] = 7;
		game.PrepareRecordBuffer();
		byte[] saved = xEngine.record.clone();
		assertTrue(xEngine.recordStore(true));
		xEngine.record = null;
		assertTrue(xEngine.recordStore(false));
		assertArrayEquals(saved, xEngine.record);
	}
}
