// Stand-in for the ad template engine: an image view (an Android ImageView); its "src" attribute.
package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeImage extends ImageBase {
    private final ImageView imageView;
    private String src;
    private int autoDimX;
    private int autoDimY;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        imageView = new ImageView(context.forViewConstruction());
    }

    @Override
    public View getNativeView() {
        return imageView;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (super.setAttribute(key, value)) {
            return true;
        }
        if (key == mContext.getStringLoader().getStringId("src", false)) {
            src = value;
            return true;
        }
        return false;
    }

    public String getSrc() {
        return src;
    }

    /**
     * The auto-dimension values are stored but never read in this stub; in the engine they set one
     * measured side from the other.
     */
    public void setAutoDimX(int x) {
        autoDimX = x;
    }

    public void setAutoDimY(int y) {
        autoDimY = y;
    }

    public void setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable, boolean resize) {
        imageView.setImageDrawable(drawable);
    }
}
