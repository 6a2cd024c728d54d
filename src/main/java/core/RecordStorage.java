/*
 * Persists three string values in RMS, each in its own record store, behind a lazily created
 * singleton. Each save goes through writeRecord, which rebuilds the store with one record made of
 * a UTF id, an int length and the UTF-8 bytes. Each read goes through readRecord, which scans for
 * the matching id and returns the bytes. Reads fall back to "0" whenever the value cannot be
 * produced.
 */
package core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStorage {

    private static RecordStorage instance = null;

    public static RecordStorage getInstance() {
        if (instance == null) {
            instance = new RecordStorage();
        }
        return instance;
    }

    private RecordStorage() {
    }

    /**
     * A missing store, a missing id or a zero-length value makes readRecord return null, and new
     * String(null, ...) then throws NullPointerException, so the catch also turns those cases into
     * "0".
     */
    public final String readBestScore() {
        try {
            return new String(readRecord("sh", ""), "UTF-8");
        } catch (Exception e) {
            return "0";
        }
    }

    public final String readLaunchFlag() {

        try {
            return new String(readRecord("fg", ""), "UTF-8");
        } catch (Exception e) {
            return "0";
        }
    }

    public final String readPlays() {

        try {
            return new String(readRecord("lc", ""), "UTF-8");
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Returns false when encoding or writeRecord throws, and otherwise passes on writeRecord's
     * result.
     */
    public final boolean savePlays(String v) {

        try {
            return writeRecord("lc", "", v.getBytes("UTF-8"), true);
        } catch (Exception e) {
        }
        return false;
    }

    public final boolean saveLaunchFlag(String v) {

        try {
            return writeRecord("fg", "", v.getBytes("UTF-8"), true);
        } catch (Exception e) {
        }
        return false;
    }

    public final boolean saveBestScore(String v) {

        try {
            return writeRecord("sh", "", v.getBytes("UTF-8"), true);
        } catch (Exception e) {
        }
        return false;
    }

    private static byte[] readRecord(String storeName, String id) {
        RecordStore store = null;
        try {
            // Opening with create set to true means reading a store that was never saved makes an
            // empty one, which then yields no match rather than an exception.
            store = RecordStore.openRecordStore(storeName, true);
            RecordEnumeration re = store.enumerateRecords(null, null, true);
            int numRecords = re.numRecords();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            boolean found = false;
            for (int i = 0; i < numRecords; ++i) {
                byte[] raw = store.getRecord(re.nextRecordId());

                ByteArrayInputStream bais = new ByteArrayInputStream(raw);
                DataInputStream in = new DataInputStream(bais);
                String recordId = in.readUTF();
                if (recordId.equals(id)) {
                    int length = in.readInt();
                    found = true;
                    byte[] b = new byte[length];
                    in.read(b);
                    baos.write(b);
                    in.close();
                    bais.close();
                    // An empty stored value is reported as null, the same as no match.
                    if (length == 0) {
                        return null;
                    }
                    break;
                }

            }
            if (found) {
                return baos.toByteArray();
            } else {
                return null;
            }
        } catch (Exception e) {
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e1) {
            }
        }
        return null;
    }

    private static boolean writeRecord(String storeName, String id, byte[] data, boolean hasRecord) {

        RecordStore store = null;

        try {
            try {
                // Deleting first keeps each store to a single record; otherwise every save would
                // append, and readRecord would return whichever matching record the enumeration
                // yields first. A missing store on the first save is expected and ignored.
                RecordStore.deleteRecordStore(storeName);
            } catch (RecordStoreNotFoundException ex) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            store = RecordStore.openRecordStore(storeName, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(id);
            // For savePlays("3") the record holds the id, then length 1, then one byte; readRecord
            // reads this length to size its buffer.
            dos.writeInt(data.length);
            dos.write(data, 0, data.length);
            dos.flush();
            dos.close();
            byte[] bb = baos.toByteArray();
            store.addRecord(bb, 0, bb.length);

            return true;
        } catch (Exception e) {
        } finally {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }
        return false;

    }
}
