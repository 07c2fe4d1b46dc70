/*
 * Instances are shared per cache folder through a static map, and their synchronized read and
 * write work on files in that folder. Strings are stored as UTF-8 and objects through Java
 * serialization, and both go to write. write stores an 8-byte expiry time followed by the payload
 * in a file named after the key's hashCode. read checks that expiry before returning the payload.
 * A null value, or a write that fails, removes the entry.
 */
package app.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A small file cache in the app's cache folder: strings and serializable objects under a key,
 * each with an optional lifetime in seconds. An expired entry reads as null and is deleted.
 */
public class CacheStore {

    private static final String DEFAULT_NAME = "CacheStore";
    /**
     * One store per absolute folder path, so calls to get with the same name return the same
     * object.
     */
    private static final Map<String, CacheStore> instances = new HashMap<>();

    private final File dir;

    private CacheStore(File dir) {
        this.dir = dir;
        // Creates the folder and any missing parents; an existing folder is left as it is.
        dir.mkdirs();
    }

    public static CacheStore get(Context context) {
        return get(context, DEFAULT_NAME);
    }

    /**
     * The static lock guards the shared map, so concurrent first calls create only one store per
     * folder.
     */
    public static synchronized CacheStore get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        CacheStore store = instances.get(dir.getAbsolutePath());
        if (store == null) {
            store = new CacheStore(dir);
            instances.put(dir.getAbsolutePath(), store);
        }
        return store;
    }

    public static CacheStore getInstance(Context context) {
        return get(context);
    }

    public static CacheStore create(Context context, String cacheName) {
        return get(context, cacheName);
    }

    // ---- strings ----

    public void put(String key, String value) {
        // A null value deletes the entry instead of writing one.
        write(key, value == null ? null : value.getBytes(java.nio.charset.StandardCharsets.UTF_8), -1);
    }

    /**
     * A saveSeconds of zero or less stores the value without expiry.
     */
    public void put(String key, String value, int saveSeconds) {
        write(key, value == null ? null : value.getBytes(java.nio.charset.StandardCharsets.UTF_8), saveSeconds);
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    public String getString(String key) {
        return getAsString(key);
    }

    public String get(String key) {
        return getAsString(key);
    }

    // ---- objects ----

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveSeconds) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the serialized bytes into the buffer before they are copied out.
            out.close();
            write(key, bytes.toByteArray(), saveSeconds);
        } catch (IOException e) {
            // A value that cannot be serialized, such as one holding a non-serializable field,
            // removes any older entry under the key.
            remove(key);
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            // Unreadable data, or a class unknown at runtime, gives null, the same as an absent
            // key.
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    // ---- storage: an expiry time (ms, or -1 for none), then the bytes ----

    private File file(String key) {
        // The file name is the decimal hashCode of the key, so "abc" maps to 96354.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, byte[] data, int saveSeconds) {
        if (data == null) {
            remove(key);
            return;
        }
        // A saveSeconds of 60 gives now + 60000 ms; -1 marks an entry that never expires.
        long expiresAt = saveSeconds > 0 ? System.currentTimeMillis() + saveSeconds * 1000L : -1;
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)));
            try {
                out.writeLong(expiresAt);
                // The layout is the 8-byte long from writeLong, followed by the payload bytes.
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            remove(key);
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(f));
            try {
                long expiresAt = in.readLong();
                // An expired entry is deleted on read, so a later read finds no file.
                if (expiresAt != -1 && System.currentTimeMillis() > expiresAt) {
                    in.close();
                    f.delete();
                    return null;
                }
                // The file length minus the 8-byte header gives the payload size.
                byte[] data = new byte[(int) f.length() - 8];
                in.readFully(data);
                return data;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A file shorter than its header, or any read error, gives null.
            return null;
        }
    }
}
