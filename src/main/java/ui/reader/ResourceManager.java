/*
 * Reads jar resources into byte arrays through one shared instance made on first use. loadBytes
 * reads afresh on every call, while loadAll also keeps each result in a table by name until
 * release or a clear of that table drops it.
 */
package ui.reader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads resources from the jar and keeps raw data until it is released.
 */
public final class ResourceManager {
    private static ResourceManager instance;
    final Hashtable loaded = new Hashtable();
    public static ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }
    public byte[] loadBytes(String name) {
        InputStream in = getClass().getResourceAsStream("/" + name);
        // getResourceAsStream gives null for an absent resource; the unchecked exception means
        // callers need no try block.
        if (in == null) {
            throw new IllegalArgumentException("missing resource " + name);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            // Copies in 1 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read " + name);
        }
        return out.toByteArray();
    }
    public void loadAll(String[] names) {
        for (int i = 0; i < names.length; i++) {
            loaded.put(names[i], loadBytes(names[i]));
        }
    }
    public byte[] getData(String name) {
        return (byte[]) loaded.get(name);
    }
    public void release(String name) {
        loaded.remove(name);
    }
}
