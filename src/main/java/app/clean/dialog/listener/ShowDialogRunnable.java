/*
 * Builds and shows a non-cancelable update dialog for the CleanDialog's current data, or only
 * schedules a CleanRunnable after 2000 ms when showDialog is false. The clean type parsed from
 * that data picks the path: 0 applies test mode and stops, 1 and 2 build the dialog with different
 * labels and click listeners, and any other value returns without showing anything. If a drawable
 * resource is found by name, the CleanDialog.showWithIcon variant is used instead of the inflated
 * layout. A stored file path under the update's version key decides whether the update counts as
 * already downloaded, which sets updateInfo's flag and the left button's label and tag.
 */
package app.clean.dialog.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talmetec.AnalyticsTracker;
import com.jh.hlzj.vivo.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.ad.util.DensityUtils;
import app.ad.log.MainHandler;
import app.ad.log.SpHelper;
import app.promo.config.PromoConfig;
import app.crypto.text.StringDecoder;
import sdk.shared.internal.text.decode.TextDecoder;

public class ShowDialogRunnable implements Runnable {

    public final boolean showDialog;
    public final Activity activity;
    public final UpdateInfo updateInfo;
    /**
     * Holds the same CleanDialog as cleanDialog; access$000 reads its data through this reference.
     */
    public final CleanDialog this$0;
    // What the click listeners call the update and the dialog; the update type of the dialog-less download.
    public final UpdateInfo item;
    public final CleanDialog cleanDialog;
    public int position;

    public ShowDialogRunnable(CleanDialog cleanDialog, boolean show, Activity activity, UpdateInfo update) {
        this.this$0 = cleanDialog;
        this.showDialog = show;
        this.activity = activity;
        this.updateInfo = update;
        this.item = update;
        this.cleanDialog = cleanDialog;
    }


    @Override
    public void run() {
        if (!showDialog) {
            // No dialog is built on this path, so none of the view, analytics or dismiss logic
            // below runs.
            MainHandler.postDelayed(new CleanRunnable(this), 2000L);
            return;
        }
        // Both null checks guard the parseInt below; a type string that is not a number still
        // throws NumberFormatException out of run.
        if (CleanDialog.access$000(this.this$0) == null
                || CleanDialog.access$000(this.this$0).getCleanType() == null) {
            return;
        }

        int cleanType = Integer.parseInt(CleanDialog.access$000(this.this$0).getCleanType());


        if (cleanType == 0) {
            PromoConfig.getInstance().applyTestMode(true);
            return;
        }
        Resources res = activity.getResources();
        String packageName = activity.getPackageName();

        // getIdentifier returns 0 when no resource with that name and type exists in the package,
        // so only a positive id switches to the icon variant.
        int resId = res.getIdentifier(TextDecoder.decode(new byte[]{}, 212),
                TextDecoder.decode(new byte[]{}, 190), packageName);
        if (resId > 0) {
            CleanDialog.showWithIcon(this.this$0, activity, resId, updateInfo, cleanType);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.y15, null);
        ImageView imageView = v.findViewById(R.id.vzc);
        TextView tvTitle = v.findViewById(R.id.tv_tittle);
        TextView tvContent = v.findViewById(R.id.tv_desc);
        TextView tvLeft = v.findViewById(R.id.tv_left_btn);
        TextView tvRight = v.findViewById(R.id.tv_right_btn);
        ProgressBar progressBar = v.findViewById(R.id.tv_bar);

        final Dialog promoDialog = new Dialog(activity, R.style.d12);
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView.
        promoDialog.requestWindowFeature(1);
        // Back presses and outside touches do not close the dialog, so only the button listeners
        // can dismiss it.
        promoDialog.setCancelable(false);

        // Width starts at 300 dp and drops to 90% of the screen when that is wider than the
        // display, e.g. at density 3 on a 720 px screen 900 px becomes 648 px.
        int maxWidth = DensityUtils.dpToPx(activity, 300.0F);
        if (promoDialog.getWindow() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();

            promoDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (maxWidth > displayMetrics.widthPixels) {
                maxWidth = 9 * displayMetrics.widthPixels / 10;
            }
        }

        // -2 is WRAP_CONTENT, so the height follows the content and gravity 17 centers it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(maxWidth, -2);
        params.gravity = 17;
        promoDialog.setContentView(v, params);

        Drawable drawable = activity.getPackageManager().getApplicationIcon(activity.getApplicationInfo());

        imageView.setImageDrawable(drawable);

        tvTitle.setText(StringDecoder.decode(new byte[]{}, 219));
        // Lets a long message scroll inside the text view instead of stretching the dialog.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(CleanDialog.access$000(this.this$0).getMessage());

        if (cleanType == 1) {
            // An empty default means no path was recorded for this version key.
            String path = SpHelper.getString(StringDecoder.decode(new byte[]{}, 88),
                    updateInfo.getVersionKey(), "");
            // A recorded path whose file no longer exists falls to the not-downloaded branch.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                updateInfo.setDownloaded(true);
                tvLeft.setText(TextDecoder.decode(new byte[]{}, 5));
                // The tag carries the downloaded file's path to the click listener.
                tvLeft.setTag(path);
                progressBar.setProgress(100);
            } else {
                // Forced and optional updates differ only in the left button's label here.
                if (updateInfo.isForced()) {
                    updateInfo.setDownloaded(false);
                    tvLeft.setText(TextDecoder.decode(new byte[]{}, 130));
                } else {
                    updateInfo.setDownloaded(false);
                    tvLeft.setText(StringDecoder.decode(new byte[]{}, 187));
                }
            }
            tvLeft.setOnClickListener(new StartCleanClickListener(this, tvLeft, tvTitle, progressBar, cleanType));
            tvRight.setText(StringDecoder.decode(new byte[]{}, 111));
            tvRight.setOnClickListener(new ExitClickListener(this, cleanType));

        } else if (cleanType == 2) {
            String path = SpHelper.getString(StringDecoder.decode(new byte[]{}, 229),
                    updateInfo.getVersionKey(), "");

            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                progressBar.setProgress(100);
                tvLeft.setText(StringDecoder.decode(new byte[]{}, 3));
                updateInfo.setDownloaded(true);
                tvLeft.setTag(path);
            } else {
                if (updateInfo.isForced()) {
                    tvLeft.setText(TextDecoder.decode(new byte[]{}, 101));
                    updateInfo.setDownloaded(false);
                } else {
                    tvLeft.setText(TextDecoder.decode(new byte[]{}, 13));
                    updateInfo.setDownloaded(false);
                }
            }
            tvLeft.setOnClickListener(new ConfirmCleanClickListener(this, promoDialog, tvLeft, progressBar, cleanType));
            tvRight.setText(StringDecoder.decode(new byte[]{}, 13));
            tvRight.setOnClickListener(new ReportDismissClickListener(this, cleanType, promoDialog));
        } else {
            // Unknown types return before the analytics event and before the dialog is shown.
            return;
        }

        Map<String, Object> objectMap = new HashMap();
        // The event records which clean type was shown.
        objectMap.put(TextDecoder.decode(new byte[]{}, 143), cleanType);

        AnalyticsTracker.trackEventWithObjects(StringDecoder.decode(new byte[]{}, 220), objectMap);
        promoDialog.show();

        // Attached after show, yet it still fires on any later dismissal, so every way of closing
        // ends in the same test-mode call as type 0.
        promoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PromoConfig.getInstance().applyTestMode(true);
            }
        });

    }
}
