/*
 * Supplies rows for an Android list of AdItem entries, building each row view in code and
 * recycling it through a ViewHolder kept as the row's tag. setItems replaces the backing list and
 * records a mode that decides whether a missing icon keeps its space (0) or collapses. bindView
 * fills the title, an optional description, a sub-item arrow and a divider, and starts an
 * asynchronous icon load whose result is applied only if the row still expects the same URL. When
 * load-more is enabled, the final row becomes a clickable footer with fixed text in place of its
 * item's content.
 */
package com.vivo.ad.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.SignatureUtils;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;

import java.util.ArrayList;

import app.crypto.text.codec.impl.StringCipher;
import app.crypto.text.StringDecoder;

public class AdListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter's own list of rows; setItems copies into it, so later changes to the caller's
     * list do not reach the adapter.
     */
    private ArrayList<AdItem> items = new ArrayList<>();

    /**
     * When true, the last position is drawn as a load-more footer; only bindView reads it, so a
     * change shows at the next redraw.
     */
    private boolean loadMoreEnabled;
    /**
     * 0 hides a missing icon with INVISIBLE so titles stay aligned; any other value uses GONE. It
     * is read again when an icon load fails, so a change made before that callback takes effect
     * there.
     */
    private int mode;

    public AdListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Cached references to one row's children; bindView stores the holder as the root's tag and
     * reads it back from a recycled convertView.
     */
    public static class ViewHolder{
        public View root;
        public ImageView icon;
        public TextView title;
        public TextView description;
        public ImageView divider;
        public ImageView arrow;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AdItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable once setItems replaces the
        // rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView);
    }

    /**
     * A null or empty list is ignored: the old rows stay and no refresh is posted, but mode is
     * still updated and applies at the next redraw.
     */
    public void setItems(ArrayList<AdItem> items, int mode) {
        this.mode = mode;
        if (items != null && items.size() > 0){
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the row on first use (convertView null) and otherwise rebinds the recycled one. Every
     * visibility, color and click state is set on each call because a recycled row keeps the
     * previous row's values.
     */
    private View bindView(int position, View convertView) {
        ViewHolder vh;
        View rootView;
        if (convertView == null) {

            RelativeLayout rl = new RelativeLayout(context);
            // Fixed 67.6dp row height, converted to pixels for the current screen.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 67.6f));
            rl.setLayoutParams(layoutParams);

            ImageView indicator = new ImageView(context);
            indicator.setId(ViewIdUtils.generateViewId());
            indicator.setImageDrawable(SignatureUtils.loadDrawable(context, StringDecoder.decode(new byte[]{}, 28)));
            RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 7.67f), ScreenUtils.dpToPx(context, 13.27f));
            // The arrow sits at the right edge, vertically centered, with 20.53dp of space on both
            // sides.
            indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            indicatorParams.addRule(RelativeLayout.CENTER_VERTICAL);
            indicatorParams.leftMargin = ScreenUtils.dpToPx(context, 20.53f);
            indicatorParams.rightMargin = ScreenUtils.dpToPx(context, 20.53f);
            rl.addView(indicator, indicatorParams);


            ImageView iconView = new ImageView(context);
            iconView.setId(ViewIdUtils.generateViewId());
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(context, 20f), ScreenUtils.dpToPx(context, 20));
            iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iconParams.leftMargin = ScreenUtils.dpToPx(context, 19);

            // Starts hidden and becomes visible only after its bitmap loads.
            iconView.setVisibility(View.INVISIBLE);
            rl.addView(iconView, iconParams);


            LinearLayout descLl = new LinearLayout(context);
            descLl.setOrientation(LinearLayout.VERTICAL);
            descLl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            descLl.setGravity(Gravity.CENTER_VERTICAL);

            TextView textView = new TextView(context);
            textView.setId(ViewIdUtils.generateViewId());
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
            descLl.addView(textView);

            TextView descTv = new TextView(context);
            descTv.setTextColor(ColorUtil.parseColor(StringCipher.decode(new byte[]{}, 251)));
            descTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            descTv.setSingleLine();
            descTv.setEllipsize(TextUtils.TruncateAt.END);
            descLl.addView(descTv);


            // Copies the text block's MATCH_PARENT size into RelativeLayout params so the block
            // can be placed to the right of the icon.
            RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(descLl.getLayoutParams());
            relParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            relParams.leftMargin = ScreenUtils.dipToPx(context, 17.0f);
            relParams.rightMargin = ScreenUtils.dipToPx(context, 46.0f);
            rl.addView(descLl, relParams);


            ImageView line = new ImageView(context);
            line.setBackgroundColor(ColorUtil.parseColor(StringCipher.decode(new byte[]{}, 32)));

            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 0.5f));
            lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl.addView(line, lineParams);

            vh = new ViewHolder();
            vh.title = textView;
            vh.description = descTv;
            vh.divider = line;
            vh.arrow = indicator;
            vh.root = rl;
            vh.icon = iconView;

            rootView = rl;
            // The tag lets later calls recover the holder from a recycled convertView.
            rl.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            rootView = convertView;
        }

        final AdItem item = getItem(position);

        // Resets the icon before any load: mode 0 keeps its 20dp slot (INVISIBLE), and other modes
        // collapse it (GONE).
        if (mode == 0) {
            vh.icon.setVisibility(View.INVISIBLE);
        } else {
            vh.icon.setVisibility(View.GONE);
        }
        vh.title.setText(item.getTitle());
        // The color is restored because the load-more footer gives the title a different color on
        // the same recycled view.
        vh.title.setTextColor(Color.BLACK);
        if (!TextUtils.isEmpty(item.getDescription())) {
            vh.description.setText(item.getDescription());
            vh.description.setVisibility(View.VISIBLE);
        } else {
            vh.description.setVisibility(View.GONE);
        }

        final String imageUrl = item.getIconUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            // The tag marks which URL the recycled row currently expects.
            vh.icon.setTag(imageUrl);
            vh.icon.setVisibility(View.INVISIBLE);
            ViewHolder boundHolder = vh;

            // The load can finish after this view has been rebound to another item, so both
            // callbacks compare the icon's current tag with the URL requested here and ignore
            // stale results. For example, row A requests url1 and is then recycled for row B with
            // url2. When url1 arrives the tag is url2, so url1's bitmap is dropped.
            ImageLoader.getInstance().load(imageUrl,new ImageLoadListener() {

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    Object tag = boundHolder.icon.getTag();
                    if (tag instanceof String && TextUtils.equals((CharSequence) tag, imageUrl)) {
                        boundHolder.icon.setVisibility(View.VISIBLE);
                        boundHolder.icon.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailed(VivoAdError error) {
                    Object tag = boundHolder.icon.getTag();
                    if (tag instanceof String && TextUtils.equals((CharSequence) tag, imageUrl)) {
                        // Uses the adapter's mode at the time of the failure, not at bind time.
                        if (mode == 0) {
                            boundHolder.icon.setVisibility(View.INVISIBLE);
                        } else {
                            boundHolder.icon.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            // Clearing the tag makes any load still pending for this recycled view fail the tag
            // check.
            vh.icon.setTag(null);
        }

        // The arrow appears only when the item has at least one sub-item.
        if (item.getSubItems() != null && item.getSubItems().size() > 0) {
            vh.arrow.setVisibility(View.VISIBLE);
        } else {
            vh.arrow.setVisibility(View.INVISIBLE);
        }

        // The last row has no divider below it.
        if (position == getCount() - 1) {
            vh.divider.setVisibility(View.INVISIBLE);
        } else {
            vh.divider.setVisibility(View.VISIBLE);
        }

        // Reset first, since only the footer row is made clickable.
        vh.root.setClickable(false);
        // The footer overrides the last item's title, description, arrow and divider with fixed
        // text and colors. With 5 items and load-more on, position 4 shows the footer and item 4's
        // own title is not seen.
        if (position == getCount() - 1 && loadMoreEnabled) {
            vh.root.setClickable(true);
            vh.icon.setColorFilter(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 11)));
            vh.title.setText(StringCipher.decode(new byte[]{}, 19));
            vh.title.setTextColor(ColorUtil.parseColor(StringCipher.decode(new byte[]{}, 241)));
            vh.description.setVisibility(View.GONE);
            vh.arrow.setVisibility(View.INVISIBLE);
            vh.divider.setVisibility(View.INVISIBLE);
        }else {
            // Non-footer icons get a black color filter, which replaces the footer's filter on a
            // recycled view.
            vh.icon.setColorFilter(Color.BLACK);
        }
        return rootView;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * Static accessor for the given adapter's current mode.
     */
    public static int getMode(AdListAdapter adListAdapter) {
        return adListAdapter.mode;
    }
}
