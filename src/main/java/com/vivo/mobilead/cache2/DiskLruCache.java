/*
 * Wraps the disklrucache library's DiskLruCache so FileCache can reach entry files directly. open
 * builds the library cache, get and edit hand back thin Snapshot and Editor wrappers (null when
 * the library answers null), and getFile finds a value's file by the library's key.index naming. A
 * read holds a Snapshot whose streams stay open until close or closeSnapshot. A write goes through
 * an Editor that must end in commit or abort.
 */
package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * FileCache's disk cache: com.jakewharton.disklrucache.DiskLruCache (a final class) with the two
 * members FileCache adds to it, the file of an entry and a quiet close of a snapshot.
 */
public final class DiskLruCache {
    private final com.jakewharton.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    public Snapshot get(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(key);
        // The library answers null for a key with no readable entry, so callers must check before
        // reading.
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    public Editor edit(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        // Null when the library refuses the edit, as it does while another edit of the same key is
        // still open.
        return editor == null ? null : new Editor(editor);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    /** The file that holds value {@code index} of a committed entry, or null when there is none. */
    public File getFile(String key, int index) {
        // Index runs from 0 to valueCount - 1 as given to open; for key a1 and index 0 this is the
        // file a1.0 in the cache directory.
        File file = new File(cache.getDirectory(), key + "." + index);
        return file.exists() ? file : null;
    }

    public static void closeSnapshot(Snapshot snapshot) {
        if (snapshot != null) {
            snapshot.close();
        }
    }

    public static final class Snapshot implements Closeable {
        private final com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;

        Snapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream getInputStream(int index) {
            return snapshot.getInputStream(index);
        }

        public long getLength(int index) {
            return snapshot.getLength(index);
        }

        @Override
        public void close() {
            snapshot.close();
        }
    }

    public static final class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor editor;

        Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }
}
