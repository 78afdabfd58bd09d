package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;

/**
 * The close dialog of a card-style reward ad: the ad's cover, the seconds still to watch for the
 * reward (the ad's countdown less the time since the video started), the card (503), go on
 * watching (502) and close (501).
 */
public class CountdownDialogView extends PlainDialogView {
    public static final int CARD = 503;
    private final TextView secondsLeft;
    private long startTime;

    public CountdownDialogView(Context context, String coverUrl) {
        super(context);
        final ImageView cover = new ImageView(context);
        content.addView(cover, 0);
        ImageLoader.getInstance().load(coverUrl, new ImageLoadListener() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                cover.setImageBitmap(bitmap);
            }
        });
        secondsLeft = new TextView(context);
        content.addView(secondsLeft, 1);
        addAction("\u2197", CARD);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void show() {
        AdItem2 item = adItem;
        if (item != null && item.getAdInfo() != null) {
            long watched = startTime > 0 ? (System.currentTimeMillis() - startTime) / 1000 : 0;
            secondsLeft.setText(String.valueOf(Math.max(0, item.getAdInfo().getCountdown() - watched)));
        }
        super.show();
    }
}
