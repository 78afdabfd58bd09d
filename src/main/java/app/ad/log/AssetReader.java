/*
 * Reads text files bundled in the app's assets: assetExists confirms a file is listed in its asset
 * directory, and readAssetText opens the file only after that check passes, returning an empty
 * string whenever the file is missing or reading fails.
 */
package app.ad.log;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.dispatch.singleton.ClassSingleton;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class AssetReader extends ClassSingleton {

    /**
     * 判断Assets目录是否存在该文件
     * @param path 路径前面不要带"/"
     * @return 存在返回true，不存在返回false
     */
    public static boolean assetExists(String path, Context context){
        if(TextUtils.isEmpty(path)) return false;
        AssetManager am = context.getAssets();
        boolean exist = false;
        try {
            String pathDir = ""; String name = ""; String[] list = null;
            // The path is split at the last decoded delimiter only when that delimiter sits after
            // index 0; at index 0, or when it is absent, pathDir stays empty and the whole path is
            // matched against the asset root.
            if(path.lastIndexOf(Base64CipherKt.decryptBase64(new byte[]{}, 167)) > 0) {
                pathDir = path.substring(0, path.lastIndexOf(StringDecoder.decode(new byte[]{}, 27)));
                name = path.substring(path.lastIndexOf(Base64CipherKt.decryptBase64(new byte[]{}, 140))+1, path.length());
            } else name = path;
            list = am.list(pathDir);
            // Names are compared exactly, so a difference in case reports false; an IOException
            // from listing also leaves the result false.
            if(list!=null) for(String s : list) {
                if(s.equals(name)){
                    exist = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exist;
    }

    public static String readAssetText(String assetName, Context context) {
        if (assetExists(assetName, context)) {
            InputStream inputStream = null;
            byte[] buffer;
            try {
                inputStream = context.getAssets().open(assetName);
                // The buffer is sized from available() and filled by a single read call before the
                // stream is closed.
                int size = inputStream.available();
                buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                if (Build.VERSION.SDK_INT >= 19) {
                    return new String(buffer, StandardCharsets.UTF_8);
                } else {
                    // Below API 19 the charset is looked up by a decoded name instead of the
                    // StandardCharsets constant.
                    return new String(buffer, Charset.forName(StringDecoder.decode(new byte[]{}, 106)));
                }

            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }
}
