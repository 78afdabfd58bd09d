package com.vivo.mobilead.cache2;

import com.vivo.mobilead.request.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** The plain files of FileCache's path index. */
public final class CacheFiles {

    private CacheFiles() {
    }

    /** Writes the stream to the file; false (and no file) when that fails. */
    public static boolean write(String path, InputStream in) {
        File file = new File(path);
        try {
            HttpUtils.copyStream(in, new FileOutputStream(file));
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }

    public static void delete(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
