/*
 * Reads the file that ImageLoader.cache maps to key, decodes it with BitmapFactory and posts a
 * DisplayRunnable so the listener gets the bitmap on the main handler. A missing file or any
 * throwable while decoding or logging calls listener.onError directly on the thread running
 * doWork.
 */
package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.ad.log.Logger;
import app.ad.log.MainHandler;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.task.executor.Task;

public class LoadTask extends Task
  {
    /**
     * The loader's cache is looked up afresh on each use of the path.
     */
    public final ImageLoader imageLoader;
    public final String key;
    public final ImageLoader.Listener listener;

    public LoadTask(final ImageLoader imageLoader, final String key, final ImageLoader.Listener listener) {
      super();
      this.imageLoader = imageLoader;
      this.key = key;
      this.listener = listener;
    }
    
    @Override
    public void doWork() {
      // A mapping whose file was deleted reports an error instead of decoding.
      final boolean exists = new File(imageLoader.cache.get(this.key)).exists();
      if (exists) {
        try {
          Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 42),
              Base64CipherKt.decryptBase64(new byte[]{}, 166)
                  + this.imageLoader.cache.get(this.key));
          final Bitmap bm = BitmapFactory.decodeFile(this.imageLoader.cache.get(this.key));
          Logger.logInfo(StringDecoder.decode(new byte[]{}, 140),
              new StringBuilder().append(StringDecoder.decode(new byte[]{}, 100))
                  .append(bm==null).toString());
          Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 76), StringDecoder
              .decode(new byte[]{}, 186)
              + bm.getByteCount() + Base64CipherKt
              .decryptBase64(new byte[]{}, 111)
              + ImageLoader.formatSize(bm.getByteCount()));
          if (bm != null)
            MainHandler.getHandler().post(new DisplayRunnable(this, bm));
        }
        catch (Throwable e) {
          // The error is reported here on the worker thread, not through the main handler.
          listener.onError(key, Base64CipherKt.decryptBase64(new byte[]{}, 156));
          e.printStackTrace();
        }
      }
      else {
        listener.onError(key, Base64CipherKt.decryptBase64(new byte[]{}, 46));
      }
    }
  }
