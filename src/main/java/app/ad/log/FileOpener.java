/*
 * Starts an external activity to show a local file, using a content URI on Android N and later and
 * a raw file URI before that; a null file does nothing.
 */
package app.ad.log;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class FileOpener {

    public static void openFile(Context context, File file) {
        if (file != null) {
            Intent intent;
            Uri uri;
            String mimeType;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(Base64CipherKt.decryptBase64(new byte[]{}, 64));
                // Lets the receiving app read the content URI; setFlags clears any earlier flags
                // here, and the later addFlags keeps this grant.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String authority = Base64CipherKt.decryptBase64(new byte[]{}, 178);
                // The authority is the package name plus a decoded suffix, so it must match the
                // provider declared for this package.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + authority, file);
                mimeType = StringDecoder.decode(new byte[]{}, 152);
            } else {
                intent = new Intent(StringDecoder.decode(new byte[]{}, 131));
                uri = Uri.fromFile(file);
                mimeType = Base64CipherKt.decryptBase64(new byte[]{}, 171);
            }
            intent.setDataAndType(uri, mimeType);
            // Needed because the context passed in may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
