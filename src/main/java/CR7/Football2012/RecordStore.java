/*
 * Keeps a named store's records in memory and mirrors them in one private file. Opening reads the
 * file once; each add or set rewrites it whole as a record count followed by each record's length
 * and bytes. Record id n lives at index n - 1, and records are copied in and out.
 */
package CR7.Football2012;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * J2ME-style record store, kept as one file in the activity's private files so that it
 * outlives a restart. Records are numbered from 1.
 */
public class RecordStore {

	private final File file;
	/**
	 * Index i holds record id i + 1; nothing here removes a record, so ids stay fixed.
	 */
	private final Vector<byte[]> records = new Vector<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
		// getFileStreamPath puts the file in the app's private files directory, with ".rms" added
		// to the name.
		RecordStore store = new RecordStore(USoccer.midlet.getFileStreamPath(name + ".rms"));
		if (!store.file.exists()) {
			if (!create) {
				throw new RecordStoreNotFoundException(name);
			}
			// An empty store is written at once, a count of 0, so a later open without create
			// finds it.
			store.save();
			return store;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(store.file));
			// A file cut short ends in an EOFException, which is an IOException and so becomes a
			// RecordStoreException.
			for (int n = in.readInt(); n > 0; n--) {
				byte[] record = new byte[in.readInt()];
				in.readFully(record);
				store.records.addElement(record);
			}
			in.close();
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return store;
	}

	private void save() throws RecordStoreException {
		try {
			// FileOutputStream truncates the file, so the old contents go and the whole store is
			// written again.
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			out.writeInt(records.size());
			for (byte[] record : records) {
				out.writeInt(record.length);
				out.write(record);
			}
			out.close();
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	public int getNumRecords() {
		return records.size();
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		byte[] record = new byte[numBytes];
		System.arraycopy(data, offset, record, 0, numBytes);
		records.addElement(record);
		save();
		// The new id is the new size: the first record added gets 1.
		return records.size();
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreException {
		// Called only for its range check, which throws before anything is replaced or saved.
		getRecord(recordId);
		byte[] record = new byte[numBytes];
		System.arraycopy(newData, offset, record, 0, numBytes);
		records.setElementAt(record, recordId - 1);
		save();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("no record " + recordId);
		}
		// A copy, so a caller changing the array leaves the store unchanged.
		return records.elementAt(recordId - 1).clone();
	}

	public void closeRecordStore() {
	}
}
