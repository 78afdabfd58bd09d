/*
 * Serves files from the SDK's download folder to other apps through content URIs whose path is the
 * file's absolute path. Each URI goes through fileOf, which resolves it to a canonical path and
 * accepts it only under the download folder. openFile and query then act on that file, while
 * getType only looks at the extension. Writes are refused with an exception.
 */
package com.vivo.ad.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.vivo.mobilead.download.DownloadFiles;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Hands the ad SDK's files (the downloaded APKs) to other apps, such as the package installer, by
 * content URIs: content://authority/absolute-path. Read only, and only files in the download folder.
 */
public class AdFileProvider extends ContentProvider {

    /**
     * The file's absolute path becomes the URI path unchanged, so fileOf can rebuild the File from
     * uri.getPath() with no lookup table.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).path(file.getAbsolutePath()).build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The URI's file, or null when it lies outside the download folder. */
    private File fileOf(Uri uri) {
        try {
            File file = new File(uri.getPath());
            // Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
            // separator keeps a sibling folder whose name starts the same, such as "dl2" beside
            // "dl", from passing.
            String dir = DownloadFiles.dir(getContext()).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dir) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(uri);
        if (file == null) {
            throw new FileNotFoundException(uri.getPath());
        }
        // The requested mode is not consulted: every file opens read only.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.getPath());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // An extension that MimeTypeMap does not know falls back to a generic binary type.
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileOf(uri);
        if (file == null) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
