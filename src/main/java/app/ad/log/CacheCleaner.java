/*
 * Deletes the contents of the app's storage directories and any extra paths the caller gives.
 * clearAll runs the cache directory, external cache, two paths built around the package name and
 * the files directory in that order, then each extra path; every step ends in deleteRecursively,
 * which logs each entry it visits.
 */
package app.ad.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class CacheCleaner {

    public static void clearAll(Context context, String... filePaths) {
        clearCacheDir(context);
        clearExternalCache(context);
        clearPackageDataDir(context);
        clearPackageDir(context);
        clearFilesDir(context);
        for (String path : filePaths) {
            clearPath(path);
        }
    }

    public static void clearCacheDir(final Context context) {
        File dir = context.getCacheDir();
        deleteRecursively(dir);
    }

    public static void clearExternalCache(final Context context) {
        // The external cache is cleared only when the storage state equals the decoded state
        // value; otherwise nothing happens.
        if (Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{}, 182))) {
            File filesDir = context.getExternalCacheDir();
            deleteRecursively(filesDir);
        }
    }

    public static void clearPackageDataDir(final Context context) {
        File dir = new File(Base64CipherKt.decryptBase64(new byte[]{}, 252) + context.getPackageName() + StringDecoder.decode(new byte[]{}, 116));
        deleteRecursively(dir);
    }

    public static void clearPackageDir(final Context context) {
        File file = new File(StringDecoder.decode(new byte[]{}, 118) + context.getPackageName() + Base64CipherKt.decryptBase64(new byte[]{}, 139));
        deleteRecursively(file);
    }

    public static void clearFilesDir(final Context context) {
        File file = context.getFilesDir();
        deleteRecursively(file);
    }

    public static void clearPath(String path) {
        File file = new File(path);
        deleteRecursively(file);
    }

    public static void deleteRecursively(final File file) {
        // A null, missing or non-directory argument returns at once, so a plain file passed to
        // clearPath is left in place.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }
        File[] files = file.listFiles();
        if (files == null) {
            files = new File[0];
        }
        // Each entry is handled in its own try block, so an exception on one file is logged and
        // the loop moves on to the next.
        for (File f : files) {
            String info = StringDecoder.decode(new byte[]{}, 34) + f.getPath();
            Log.i(StringDecoder.decode(new byte[]{}, 211), info);
            try {
                if (f.isDirectory()) {
                    deleteRecursively(f);
                } else {
                    boolean result = f.delete();
                    Log.i(Base64CipherKt.decryptBase64(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 112) + result);
                }
            } catch (Exception e) {
                Log.i(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 9) + e.toString());
            }
        }
        //删除当前目录
        file.delete();
    }
}
