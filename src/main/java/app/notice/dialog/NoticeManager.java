/*
 * Parses a JSON payload into a set of notices, then shows them one at a time as non-cancelable
 * dialogs, ordered from the highest level to the lowest. processNextNotice drives the sequence: it
 * calls parseNotices (which does real work only on its first call), checks hasNotice, takes the
 * head of sortedId, and finds the item whose level matches it. Each item's limit value selects a
 * display rule, recorded through SpHelper: 1001 shows it once, 1002 once per day of the year, and
 * 1003 up to a stored count. The dialog button then either exits the app or continues the chain.
 * Shared state lives in the singleton instance: items, ids, sortedId, curItem and dialog.
 */
package app.notice.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.hlzj.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ad.log.Logger;
import app.ad.log.SpHelper;
import app.ads.core.sdk.AdManager;
import app.crypto.text.StringDecoder;
import app.promo.config.PromoConfig;
import app.services.registry.ServiceLocator;
import app.services.registry.api.AdSender;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.ad.log.MainHandler.postDelayed;
import static app.ad.log.MainThread.runOnMainThread;
import static app.crypto.text.Base64CipherKt.decryptBase64;
import static app.crypto.text.StringDecoder.decode;

/**
 * 公告弹框管理类
 */
public class NoticeManager {

    /**
     * TAG is used for logging and is also the first argument of every SpHelper call here, through
     * getTag().
     */
    public static String TAG = decryptBase64(new byte[]{}, 147);
    /**
     * Set after the first parseNotices call even when that call read nothing, so any later payload
     * is never parsed.
     */
    public boolean isParsed;
    /**
     * Created lazily by getInstance on its first call and reused after that.
     */
    public static NoticeManager instance;
    public HashMap<String, ConfigValues> items = new HashMap<>();
    public List<Integer> ids = new ArrayList<>();
    public ConfigValues curItem;
    public Dialog dialog;
    public TextView textContent, textTitle;
    public Button yesBtn;
    /**
     * sortedId works as a queue of levels in descending order, and processNextNotice removes its
     * head on each call.
     */
    public Object[] idArray;
    public Integer[] sortedId;

    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    /**
     * Returns true only when result parses as JSON, its re-serialized text contains the marker
     * string, and items still holds something. Once every parsed item has been removed, this
     * returns false and the chain ends. Invalid JSON prints a stack trace and returns false.
     */
    public boolean hasNotice(String result) {
        if(!TextUtils.isEmpty(result)) {
            try {
                JSONObject pullData = new JSONObject(result);
                String data = pullData.toString();
                if (!data.contains(decryptBase64(new byte[]{}, 146)) || items.isEmpty()) {
                    return false;
                }

                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            Logger.logDebug(TAG, decryptBase64(new byte[]{}, 91));
        }


        return false;
    }

    public final void parseNotices(String result) {
        if(!isParsed) {
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject pullData = new JSONObject(result);
                    String data = pullData.toString();

                    byte[] keyBytes = {79, 108, 85, 121, 87, 122, 86, 55, 70, 71, 65, 74, 97, 103, 56, 61, 10};

                    // This check gates the whole parse. Without the marker, items stays empty, so
                    // hasNotice returns false before sortedId is ever read.
                    if (data.contains(decryptBase64(keyBytes, 86))) {
                        JSONObject notice = pullData.optJSONObject(decode(new byte[]{}, 68));
                        JSONArray notices = notice.optJSONArray(decode(new byte[]{}, 137));
                        Logger.logInfo(TAG, decryptBase64(new byte[]{}, 177) + notices.length());

                        for (int i = 0; i < notices.length(); i++) {
                            ConfigValues item = new ConfigValues();
                            JSONObject o = notices.optJSONObject(i);
                            item.setTitle(o.optString(decryptBase64(new byte[]{}, 0), decryptBase64(new byte[]{}, 207)));
                            item.setName(o.optString(decryptBase64(new byte[]{}, 49), ""));
                            item.setLabel(o.optString(decode(new byte[]{}, 96), decode(new byte[]{}, 123)));
                            // Level is stored in the JSON as a numeric string and parsed with
                            // Integer.parseInt. The second argument is used when the key is
                            // absent.
                            item.setLevel(Integer.parseInt(o.optString(decode(new byte[]{}, 158), decode(new byte[]{}, 231))));
                            int limit = Integer.parseInt(o.optString(decryptBase64(new byte[]{}, 237), decode(new byte[]{}, 248)));
                            item.setLimit(limit);

                            if (limit == 1003) {
                                item.setType(Integer.parseInt(o.optString(decryptBase64(new byte[]{}, 51), decode(new byte[]{}, 147))));
                            }
                            // Count chooses what the button does in showDialog: 1 exits the app
                            // and 2 moves on to the next notice.
                            item.setCount(Integer.parseInt(o.optString(decode(new byte[]{}, 226), decode(new byte[]{}, 199))));
                            items.put(o.optString(decryptBase64(new byte[]{}, 148), decryptBase64(new byte[]{}, 98)), item);
                            // The level is read again so that each parsed entry adds one value to
                            // ids.
                            ids.add(Integer.parseInt(o.optString(decode(new byte[]{}, 158), decode(new byte[]{}, 150))));
                        }

                        idArray = ids.toArray();
                        // ids.toArray() yields Object[], so it is cast element by element into
                        // Integer[].
                        sortedId = toIntegerArray(idArray);
                        Logger.logInfo(TAG, decode(new byte[]{}, 245) + idArray.length + decode(new byte[]{}, 189) + sortedId.length);
                        // sort ids in descending order
                        for (int i = 0; i < sortedId.length; i++) {
                            // An exchange sort into descending order. For example, [2,5,3] becomes
                            // [5,2,3] at i=0, then [5,3,2] at i=1.
                            for (int j = i + 1; j < sortedId.length; j++) {
                                if (sortedId[i] < sortedId[j]) {
                                    int temp = sortedId[i];
                                    sortedId[i] = sortedId[j];
                                    sortedId[j] = temp;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Set outside the try block, so an empty payload or a JSON error still marks parsing
            // as done.
            isParsed = true;
        }
    }

    /**
     * Casts each element; ids only ever holds Integer values, so each cast succeeds.
     */
    public Integer[] toIntegerArray(Object[] objArray){
        Integer integers[]=new Integer[objArray.length];
        for(int i=0;i<objArray.length;i++){
            integers[i]=(Integer) objArray[i];
        }
        return integers;
    }

    /**
     * Returns without showing anything if there is no current activity, the API level is below 17
     * (isDestroyed needs 17), or the activity is finishing or destroyed. Otherwise it reports an
     * event with the notice title, then builds and shows the dialog.
     */
    public void showDialog(ConfigValues item, String result) {
        final Activity activity = AdManager.getInstance().getCurrentActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(StringDecoder.decode(new byte[]{}, 75), item.getTitle());
        attributes.put(decryptBase64(new byte[]{}, 101), decryptBase64(new byte[]{}, 89));

        trackEvent(activity, attributes);

        PromoConfig.getInstance().applyStatusBarFlags(activity);

        dialog = new Dialog(activity, R.style.s3s);
        // With cancel and outside-touch dismissal both off, the button is the only way to close
        // the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        RelativeLayout view;
        // The update flag from PromoConfig chooses between two layouts. Both must contain the view
        // ids looked up below.
        if (PromoConfig.getInstance().getUpdateFlag() == 0) {
            view = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.rx8,
                    null);
        } else {
            view = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.jyi,
                    null);
        }
        textContent = view.findViewById(R.id.login_notice_tip);
        textTitle = view.findViewById(R.id.login_notice_title);
        yesBtn = view.findViewById(R.id.login_notice_confirm);
        textContent.setText(item.getName());
        textTitle.setText(item.getLabel());
        // Lets long notice text scroll inside the TextView.
        textContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Any count other than 1 or 2 keeps the layout's default button text, and a click then
        // only cancels the dialog.
        if (item.getCount() == 1) {
            yesBtn.setText(R.string.ohr);
        } else if (item.getCount() == 2) {
            yesBtn.setText(R.string.v3);
        }

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getCount() == 1) {
                    exitApp();
                } else if (item.getCount() == 2) {
                    // processNextNotice dismisses this dialog and schedules the next one after a
                    // delay, so the cancel below still acts on this same dialog.
                    processNextNotice(result);
                }
                dialog.cancel();
            }
        });
        dialog.setContentView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Gives the container centered, wrap-content layout parameters so the notice box sits in
        // the middle of the full-screen root.
        LinearLayout ll_container = view.findViewById(R.id.ll_container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        ll_container.setLayoutParams(params);

        dialog.show();
    }

    /**
     * Does nothing when ServiceLocator.adSender is null.
     */
    public static void trackEvent(Context context, HashMap<String, String> attributes) {
        AdSender adSender = ServiceLocator.adSender;
        if (adSender != null) {
            adSender.event2(context, decryptBase64(new byte[]{}, 19), attributes);
        }
    }


    /**
     * On API 21 and above it finishes and removes every task of the app. It then finishes the
     * current activity if it is not already finishing, and ends the process with System.exit(0),
     * even when no activity was found.
     */
    public final void exitApp() {
        Activity activity = AdManager.getInstance().getCurrentActivity();

        ActivityManager activityManager = activity == null ? null : (ActivityManager) activity.getSystemService(decryptBase64(new byte[]{}, 158));
        if (activityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> runningActivity = activityManager.getAppTasks();
            if (runningActivity != null) {
                for (ActivityManager.AppTask task : runningActivity) {
                    Logger.logInfo(TAG, decryptBase64(new byte[]{}, 157) + task.getTaskInfo());
                    task.finishAndRemoveTask();
                }
            }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }

        System.exit(0);
    }

    /**
     * Dismisses any open dialog, makes sure the payload has been parsed, and returns once
     * hasNotice is false. It then consumes the highest remaining level and handles the matching
     * item according to its limit mode.
     */
    public void processNextNotice(final String result) {
        if (dialog != null) {
            dialog.dismiss();
        }

        parseNotices(result);

        if (!hasNotice(result)) {
            return;
        }

        if (sortedId.length > 0) {
            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to allow
            // remove(0).
            ids = new ArrayList<Integer>(Arrays.asList(sortedId));
            curItem = null;
            // When several items share the level, the last match in HashMap iteration order wins.
            // If there is no match, the level is still removed, nothing is shown, and the chain
            // stops here.
            for (Map.Entry<String, ConfigValues> item : items.entrySet()) {
                if (item.getValue().getLevel() == ids.get(0)) {
                    curItem = item.getValue();
                }
            }

            Logger.logInfo(TAG, decode(new byte[]{}, 48) + ids);
            ids.remove(0);

            sortedId = toIntegerArray(ids.toArray());
            Logger.logInfo(TAG, decode(new byte[]{}, 201) + sortedId);
            if (curItem != null) {
                // Removing the shown item is what eventually makes hasNotice return false.
                items.remove(curItem.getTitle());
                Logger.logInfo(TAG, decode(new byte[]{}, 122) + curItem.getTitle() + decode(new byte[]{}, 250) + curItem.getLimit());
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A limit value other than 1001, 1002 or 1003 matches no case, so nothing
                        // is shown and no next notice is processed.
                        switch (curItem.getLimit()) {
                            case 1001:
                                // 1001 reads a per-title boolean and shows the notice only while
                                // it is false, writing a per-title true before showing. Otherwise
                                // it skips straight to the next notice.
                                if (!SpHelper.getBoolean(NoticeManager.this.getTag(), decode(new byte[]{}, 204) + curItem.getTitle(), false)) {
                                    SpHelper.putBoolean2(NoticeManager.this.getTag(), decode(new byte[]{}, 97) + curItem.getTitle(), true);
                                    // The one-second delay means showDialog runs after the caller
                                    // has returned, and it reads curItem at that later time.
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(curItem, result);
                                        }
                                    }, 1000);
                                } else {
                                    processNextNotice(result);
                                }
                                break;
                            case 1002:
                                // 1002 compares a per-title stored int against today's day of the
                                // year. For example, a stored 45 with today being 46 shows the
                                // notice and writes 46. Only the day number is compared, so day 45
                                // of two different years counts as the same day.
                                int temp = SpHelper.getInt(NoticeManager.this.getTag(), decode(new byte[]{}, 196) + curItem.getTitle(), -1);

                                int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                if (temp == -1 || temp != today) {
                                    SpHelper.putInt2(NoticeManager.this.getTag(), decode(new byte[]{}, 177) + curItem.getTitle(), today);
                                    Logger.logInfo(TAG, decode(new byte[]{}, 251)
                                            + SpHelper.getInt(NoticeManager.this.getTag(), decryptBase64(new byte[]{}, 67), 0));
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(curItem, result);
                                        }
                                    }, 1000);
                                } else {
                                    processNextNotice(result);
                                }
                                break;
                            case 1003:
                                int count = SpHelper.getInt(NoticeManager.this.getTag(), decryptBase64(new byte[]{}, 193) + curItem.getTitle(), 0);
                                // 1003 shows the notice while the stored per-title count is below
                                // type, incrementing the count first. With type 3, it shows for
                                // stored values 0, 1 and 2, then skips once the value reaches 3.
                                if (count < curItem.getType()) {
                                    SpHelper.putInt2(NoticeManager.this.getTag(), decryptBase64(new byte[]{}, 217) + curItem.getTitle(), ++count);
                                    Logger.logInfo(TAG, decryptBase64(new byte[]{}, 138) + SpHelper.getInt(NoticeManager.this.getTag(), decryptBase64(new byte[]{}, 94) + curItem.getTitle(), 0));
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(curItem, result);
                                        }
                                    }, 1000);
                                } else {
                                    processNextNotice(result);
                                }
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Passed as the first argument to every SpHelper read and write.
     */
    public static String getTag() {
        return TAG;
    }
}
