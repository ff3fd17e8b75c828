/*
 * Persists a score and a licence-accepted flag in record 1 of a named RMS store, written as an int
 * followed by a boolean. The constructor loads them when the store has a record and otherwise
 * keeps 100 and false. save adds the record the first time and overwrites record 1 after that.
 * Store and I/O errors are swallowed, so a failed load keeps the defaults and a failed save is
 * lost without notice.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class LicenseStore{
        public int score = 100;
        public boolean accepted = false;
        public String storeName;
        public LicenseStore(String _storeName) 
		{
                try {
                        storeName = _storeName;
                        // Passing true creates the store when it does not exist yet.
                        RecordStore recordStore = RecordStore.openRecordStore(storeName, true);
                        if (recordStore.getNumRecords() > 0) {
                                byte[] scores = (recordStore.getRecord(1));
                                DataInputStream dataStream =
                                                new DataInputStream(new ByteArrayInputStream(scores));
                                // The read order must match the write order in save.
                                score = dataStream.readInt();
                                accepted = dataStream.readBoolean();
                        }
                        recordStore.closeRecordStore();
                }
                catch (RecordStoreException ex) {
                }
                catch (IOException ex) {
                }
        }
        public final void save() {
                try {
                        ByteArrayOutputStream bTrophies = new ByteArrayOutputStream();
                        DataOutputStream out = new DataOutputStream(bTrophies);
                        out.writeInt(score);
                        out.writeBoolean(accepted);
                        out.close();
                        byte[] b = bTrophies.toByteArray();
                        RecordStore rms = RecordStore.openRecordStore(storeName, true);
                        // The first addRecord in a new store gets id 1, which later saves
                        // overwrite.
                        if (rms.getNumRecords() == 0) {
                                rms.addRecord(b, 0, b.length);
                        }
                        else {
                                rms.setRecord(1, b, 0, b.length);
                        }
                        rms.closeRecordStore();
                }
                catch (RecordStoreException ex) {
                }
                catch (IOException ex) {
                }
        }
}
