/*
 * Checks the cup save. A fresh app has no record. PrepareRecordBuffer followed by
 * recordStore(true) stores bytes that recordStore(false) reads back unchanged. DecodeRecordBuffer
 * rebuilds every cup field from the 175-byte layout, and a null record means no cup.
 */
package CR7.Football2012;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

	@Test
	public void theCupRecordIsSavedAndReadBack() {
		USoccer.midlet = Robolectric.buildActivity(USoccer.class).get();
		// No record is stored yet in the new test environment, so the read reports false.
		assertFalse(xEngine.recordStore(false));

		Game game = new Game(USoccer.midlet);
		game.m_iCupStage = 3;
		game.m_aiCupPoints[5] = 7;
		game.PrepareRecordBuffer();
		byte[] saved = xEngine.record.clone();
		assertTrue(xEngine.recordStore(true));
		// Dropping the buffer makes the read refill it from storage instead of passing on the
		// bytes left in place.
		xEngine.record = null;
		assertTrue(xEngine.recordStore(false));
		assertArrayEquals(saved, xEngine.record);
	}

	@Test
	public void theRecordLayoutRoundTrips() {
		USoccer.midlet = Robolectric.buildActivity(USoccer.class).get();
		Game saved = new Game(USoccer.midlet);
		saved.NewCup(7);
		saved.RandomGroups();
		saved.m_iCupStage = 5;
		saved.curLang = 1;
		for (int i = 0; i < 16; i++) {
			saved.m_aiCupPoints[i] = (byte) i;
			saved.m_aiCupGoals[i] = (byte) -i;
		}
		saved.m_aiCupStage1[3][2][1][0] = 12;
		saved.m_aiCupStage2[6][1][1] = 4;
		saved.PrepareRecordBuffer();
		byte[] record = xEngine.record;
		assertEquals(175, record.length);
		assertEquals(5, record[0]);
		assertEquals(7, record[1]);
		assertEquals(1, record[174]);
		// Stage-one cells are two bytes each from byte 50: [3][2][1][0] sits at 50 +
		// ((3*3+2)*4+1)*2 = 140, the last index choosing the byte of the pair.
		assertEquals(12, record[50 + ((3 * 3 + 2) * 4 + 1) * 2]);
		// Stage-two cells start at byte 146: [6][1][1] sits at 146 + (6*2+1)*2 + 1 = 173, just
		// before the language byte at 174.
		assertEquals(4, record[146 + (6 * 2 + 1) * 2 + 1]);

		Game loaded = new Game(USoccer.midlet);
		loaded.DecodeRecordBuffer();
		assertTrue(loaded.m_bCupActive);
		assertEquals(5, loaded.m_iCupStage);
		assertEquals(7, loaded.m_aiTeam[0]);
		assertEquals(1, loaded.curLang);
		assertArrayEquals(saved.m_aiCupGroups, loaded.m_aiCupGroups);
		assertArrayEquals(saved.m_aiCupPoints, loaded.m_aiCupPoints);
		assertArrayEquals(saved.m_aiCupGoals, loaded.m_aiCupGoals);
		assertTrue(Arrays.deepEquals(saved.m_aiCupStage1, loaded.m_aiCupStage1));
		assertTrue(Arrays.deepEquals(saved.m_aiCupStage2, loaded.m_aiCupStage2));

		xEngine.record = null;          // nothing stored: no cup
		loaded.DecodeRecordBuffer();
		assertFalse(loaded.m_bCupActive);
	}
}
