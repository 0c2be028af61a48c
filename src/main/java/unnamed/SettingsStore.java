/*
 * Keeps the game's settings as a table from string keys to Integer or String values. The table is
 * read lazily from record 1 of the "settings" record store and written back whole after every put.
 * It is cached per MIDlet object: values() reads the store again when AngelChip.midlet is a
 * different object, so a restarted MIDlet sees what the last run saved. The load, save and set
 * methods are plain aliases of getInt, getString, putInt and putString. Record store and stream
 * errors are printed and swallowed, and the table keeps whatever it held.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import main.AngelChip;

/**
 * SettingsStore
 * the settings, kept as one record of the host's record store; every change is written at once,
 * and each start of the MIDlet reads them anew
 */
public final class SettingsStore {

    private static final String STORE = "settings";

    private static Hashtable values;
    /** the MIDlet the settings were read for: a new start reads them again */
    private static Object readFor;

    private static Hashtable values() {
        // A null table or a new midlet object triggers a reload. The fresh table is assigned
        // before reading, so a failed read leaves it empty or partly filled, and it is not read
        // again until the next MIDlet.
        if (values == null || readFor != AngelChip.midlet) {
            readFor = AngelChip.midlet;
            values = new Hashtable();
            try {
                final RecordStore store = RecordStore.openRecordStore(STORE, true);
                // The record holds an int count, then for each entry a UTF key, a boolean that is
                // true for an int, and then the int or a UTF string; one entry isGPRS=1 is written
                // as count 1, the key, true, 1.
                if (store.getNumRecords() > 0) {
                    final DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                    for (int n = in.readInt(); n > 0; n--) {
                        final String key = in.readUTF();
                        values.put(key, in.readBoolean() ? (Object) new Integer(in.readInt()) : in.readUTF());
                    }
                }
                store.closeRecordStore();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    /** -1 when unset */
    public static int getInt(final String key) {
        final Object value = values().get(key);
        // A key that holds a String also gives -1, because only Integer values count here.
        return value instanceof Integer ? ((Integer) value).intValue() : -1;
    }

    public static int loadInt(final String key) {
        return getInt(key);
    }

    /** null when unset */
    public static String getString(final String key) {
        final Object value = values().get(key);
        // A key that holds an Integer gives null here.
        return value instanceof String ? (String) value : null;
    }

    public static String loadString(final String key) {
        return getString(key);
    }

    public static String get(final String key) {
        return getString(key);
    }

    public static void putInt(final String key, final int value) {
        // Each put saves at once, so n puts in a row write the whole record n times.
        values().put(key, new Integer(value));
        save();
    }

    public static void saveInt(final String key, final int value) {
        putInt(key, value);
    }

    public static void set(final String key, final int value) {
        putInt(key, value);
    }

    public static void putString(final String key, final String value) {
        // Hashtable rejects a null value with a NullPointerException, thrown before save runs.
        values().put(key, value);
        save();
    }

    public static void saveString(final String key, final String value) {
        putString(key, value);
    }

    public static void set(final String key, final String value) {
        putString(key, value);
    }

    /** writes every setting to the record store */
    public static void save() {
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(bytes);
            final Hashtable all = values();
            // Entries come out in Hashtable's enumeration order; values() looks each one up by
            // key, so the order in the record does not matter.
            out.writeInt(all.size());
            for (Enumeration keys = all.keys(); keys.hasMoreElements();) {
                final String key = (String) keys.nextElement();
                final Object value = all.get(key);
                out.writeUTF(key);
                out.writeBoolean(value instanceof Integer);
                if (value instanceof Integer) {
                    out.writeInt(((Integer) value).intValue());
                } else {
                    out.writeUTF((String) value);
                }
            }
            final byte[] data = bytes.toByteArray();
            final RecordStore store = RecordStore.openRecordStore(STORE, true);
            // The store holds this one record: it is added on the first save and afterwards
            // overwritten as record 1, the id a fresh store gives its first record.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
