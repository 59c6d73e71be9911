/*
 * Keeps one settings string as record 1 of the MIDP record store "Aquarium60", stored with
 * writeUTF. open seeds a default string when the store has no records, otherwise reads record 1
 * into savedData, and sets loaded so later opens skip the read. saveData writes record 1, opening
 * and closing the store itself when none is open. getData loads once, then serves the cached
 * savedData.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class SaveManager {
	/**
	 * Null means closed; saveData checks this to decide whether it must open and close the store
	 * itself.
	 */
	static RecordStore store = null;

	static boolean loaded = false;

	static String savedData;

	private SaveManager() {
	}

	private static final void addDefaultRecord() {
		byte[] data;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			try {
				// Key~~value pairs; open writes this same default back when record 1 reads as an
				// empty string.
				savedData = "A~~0~~B~~0~~C~~0~~D~~45~~E~~45~~F~~45~~G~~0~~H~~0~~I~~1~~J~~1~~K~~1~~L~~45~~M~~45~~N~~45~~O~~0~~P~~3~~Q~~6~~R~~1~~S~~0~~T~~0~~U~~1~~V~~1~~W~~1~~X~~0~~Y~~0~~Z~~0~~A1~~0~~A2~~0";
				dos.writeUTF(savedData);
				data = baos.toByteArray();
				dos.close();
			} catch (IOException e) {
				System.out.println(e);
				throw new RecordStoreException();
			}

			// On a fresh store this becomes record 1, the id that open and saveData use.
			store.addRecord(data, 0, data.length);
		} catch (RecordStoreException e) {
			close();
			System.out.println(e);
			return;
		}

	}


	static final void open() {
		byte[] data;
		try {
			store = RecordStore.openRecordStore("Aquarium60", true);
			// The store stays open, but an already loaded savedData is not reread.
			if (loaded)
				return;
			if (store.getNumRecords() == 0) {
				addDefaultRecord();
			} else {
				data = store.getRecord(1);
				if (null != data) {
					ByteArrayInputStream bais = null;
					DataInputStream dis = null;
					try {
						bais = new ByteArrayInputStream(data);
						dis = new DataInputStream(bais);
		 				savedData =  dis.readUTF();
						dis.close();
						if (savedData.equals("")) {
							savedData = "A~~0~~B~~0~~C~~0~~D~~45~~E~~45~~F~~45~~G~~0~~H~~0~~I~~1~~J~~1~~K~~1~~L~~45~~M~~45~~N~~45~~O~~0~~P~~3~~Q~~6~~R~~1~~S~~0~~T~~0~~U~~1~~V~~1~~W~~1~~X~~0~~Y~~0~~Z~~0~~A1~~0~~A2~~0";
							// The store is open here, so saveData writes straight to it without
							// closing.
							saveData(savedData);
						}
					} catch (IOException e) {
					}
				}
			}
			// Also set after a swallowed IOException or null record, so the read is not retried.
			loaded = true;
		} catch (RecordStoreException e) {
			System.out.println(e);
			return;
		}
	}

	static final void close() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException e) {
			}
			store = null;
		}

	}

	static final void saveData(String data) {
		byte[] ob;
		try {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeUTF(data);
				ob = baos.toByteArray();
				dos.close();
			} catch (IOException ioe) {
				throw new RecordStoreException();
			}
			if (store == null) {
				open();
				if (store != null) {
					store.setRecord(1, ob, 0, ob.length);
					close();
				}
			} else {
				store.setRecord(1, ob, 0, ob.length);
			}

		} catch (RecordStoreException e) {
		}
		// Runs even when the RecordStoreException above was swallowed, so the cache can differ
		// from storage.
		savedData = data;
	}

	static final String getData() {
		if(!loaded) {
			// Opened only to load, then closed; later calls skip this.
			open();
			close();
		}
		return savedData;
	}
}
