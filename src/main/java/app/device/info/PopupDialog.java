/*
 * Builds a full-screen, dimmed Android dialog that can show a percentage, a scrolling marquee
 * message, and confirm, cancel and close controls. The constructor runs setup. setup looks up two
 * layout resources by name and reads a saved layout mode from SpHelper, then passes control to one
 * of three builders: the styled two-option layout, the id-based layout, or a fallback default
 * layout. Each builder fills the shared public view fields and wires click handlers that read
 * confirmListener and cancelListener at click time, so the listeners can be set after
 * construction. In the styled layout, confirm and cancel only record a choice in firstSelected,
 * and the switch button then fires the listener for that choice.
 */
package app.device.info;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.hlzj.vivo.R;

import java.text.DecimalFormat;

import app.ad.log.Logger;
import app.ad.log.SpHelper;
import app.ad.util.DensityUtils;
import app.crypto.core.common.text.StringCipher;
import app.crypto.text.StringDecoder;

/**
 * 弹窗
 */
public class PopupDialog extends Dialog {
    /**
     * progressIcon and progressText are assigned only by initDefaultLayout; setProgress makes both
     * visible once it gets a positive value.
     */
    public ImageView progressIcon;
    public TextView progressText;
    /**
     * Every builder assigns confirmView and cancelButton, so setConfirmListener and
     * setCancelListener can toggle them after the constructor returns.
     */
    public View confirmView;
    public View cancelButton;
    /**
     * Assigned only by initDefaultLayout, so setTitle has a target only in that layout.
     */
    public TextView titleText;
    public ImageView closeButton;
    /**
     * Assigned only by initStyledLayout, where clicking it fires the listener for the current
     * selection.
     */
    public ImageView switchButton;
    public TextView messageText;
    /**
     * The main container that initLayoutWithId and initStyledLayout resize according to screen
     * orientation.
     */
    public LinearLayout primaryLayout;
    /**
     * secondaryLayout and contentLayout are assigned only by initLayoutWithId, which stacks them
     * in the order layoutMode picks.
     */
    public LinearLayout secondaryLayout;
    public LinearLayout contentLayout;
    public ImageView iconView;
    public TextView infoText;
    /**
     * These ids are kept so RelativeLayout BELOW rules can name these sibling containers as
     * anchors.
     */
    public int secondaryLayoutId;
    public int primaryLayoutId;

    /**
     * Read from SpHelper in setup and defaults to 0. Only the values 0 and 1 change stacking or
     * backgrounds; any other value keeps what the XML defines.
     */
    public int layoutMode; // 样式

    /**
     * Both listeners start null, and every forwarding handler checks for null, so a click without
     * a listener does nothing.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener cancelListener = null;
    /**
     * Which of the two styled options is chosen. It starts true, layoutMode 1 sets it to false,
     * and the confirm and cancel clicks flip it.
     */
    public boolean firstSelected = true;

    /**
     * progress and message go straight to setup. initDefaultLayout and initLayoutWithId call
     * message.length(), so they need a non-null message; initStyledLayout accepts null through
     * TextUtils.isEmpty.
     */
    public PopupDialog(Context context, int progress, String message) {
        super(context);
        setup(context, progress, message);
    }

    /**
     * getIdentifier returns 0 when no resource matches the name, which is why the branch below
     * compares each id with zero.
     */
    public void setup(Context context, final int progress, final String message) {
        int primaryId = getContext().getResources().getIdentifier(
                StringCipher.decode(new byte[]{}, 71),
                StringDecoder.decode(new byte[]{}, 217),
                getContext().getPackageName()
        );
        int secondaryId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 30),
                StringDecoder.decode(new byte[]{}, 18),
                getContext().getPackageName()
        );
        // The mode must be read before branching because the builders use it to order or colour
        // their views.
        layoutMode = SpHelper.getInt(StringCipher.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 38), 0);

        // The log line records the mode, the progress and both looked-up ids, which is enough to
        // tell which builder ran.
        String logInfo = StringCipher.decode(new byte[]{}, 215) + layoutMode +
                StringDecoder.decode(new byte[]{}, 106) + progress +
                StringDecoder.decode(new byte[]{}, 194) + primaryId +
                StringCipher.decode(new byte[]{}, 222) + secondaryId;
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 237), logInfo);

        // The secondary layout wins when both exist. For example, secondaryId 0 with a positive
        // primaryId runs initLayoutWithId; both 0 falls back to initDefaultLayout.
        if (secondaryId > 0) {
            initStyledLayout(context, progress, message, secondaryId);
        } else if (primaryId > 0) {
            initLayoutWithId(context, progress, message, primaryId);
        } else {
            initDefaultLayout(context, progress, message);
        }
    }

    /**
     * 设置弹窗标题
     */
    @Override
    public void setTitle(CharSequence title) {
        // Empty titles are ignored. In the two inflated-by-id layouts titleText stays null, so
        // this call does nothing there.
        if (title.length() > 0 && titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * 设置进度
     */
    public void setProgress(float progress) {
        // Here progress is a fraction scaled by 100 and truncated: 0.5 shows 50 and 0.257 shows
        // 25. The builders instead divide an int by 100. Zero or negative values leave the views
        // as they are, and once shown they stay visible.
        if (progress > 0 && progressText != null) {
            progressText.setText(StringDecoder.decode(new byte[]{}, 252) + (int) (progress * 100) + StringDecoder.decode(new byte[]{}, 98));
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置确认按钮
     */
    public void setConfirmListener(View.OnClickListener listener) {
        // 监听为空时隐藏
        int v = (listener == null) ? View.GONE : View.VISIBLE;
        confirmView.setVisibility(v);
        // Passing null both hides the button and clears the stored listener, so its forwarding
        // handler becomes a no-op.
        this.confirmListener = listener;
    }

    /**
     * 设置取消按钮
     */
    public void setCancelListener(View.OnClickListener listener) {
        // 监听为空时隐藏
        int v = (listener == null) ? View.GONE : View.VISIBLE;
        cancelButton.setVisibility(v);
        this.cancelListener = listener;
    }

    /**
     * 设置默认布局
     */
    public final void initDefaultLayout(Context context, final int progress, final String message) {
        // Cached only for the window background lookup further down.
        final String packName = context.getPackageName();
        Window dialogWindow = getWindow();
        // This layout sizes the window to wrap its content and centres it; unlike the other
        // builders it never calls applyWindowStyle.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Inflated with no parent, so the root's XML layout params take effect only once
        // setContentView attaches it.
        int id = context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 238), StringCipher.decode(new byte[]{}, 183), context.getPackageName());
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(id, null);
        // This local variable shadows the titleText field; the field is assigned separately at the
        // end of this method.
        TextView titleText = view.findViewById(R.id.txt_kfdh);
        titleText.setText(StringCipher.decode(new byte[]{}, 82));
        setContentView(view);

        // Applied after setContentView, so it replaces the window's default background for this
        // layout.
        int cid = context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 234), StringCipher.decode(new byte[]{}, 32), packName);
        getWindow().setBackgroundDrawableResource(cid);

        // progress is divided by 100 as a double before formatting; for example, 4250 becomes
        // 42.5, and the formatted text then gets a suffix.
        if (progress > 0) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 178));
            TextView tvProgress = findViewById(context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 102), context.getPackageName()));
            if (tvProgress != null) {
                tvProgress.setText(df.format((double) progress / 100) + StringCipher.decode(new byte[]{}, 220));
            }
        }

        // Horizontal scrolling with a repeat limit of -1 makes the marquee repeat forever.
        // requestFocus is needed because a TextView scrolls marquee text only while it is focused
        // or selected.
        if (message.length() > 0) {
            TextView messageText = findViewById(context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 218), context.getPackageName()));
            if (messageText != null) {
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                messageText.setText(message); // 将 message 参数设置到 TextView 中
            }
        }

        // These lookups run after setContentView so the dialog's findViewById searches the
        // installed content.
        this.progressText = findViewById(context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 9), StringCipher.decode(new byte[]{}, 21), context.getPackageName()));
        this.progressIcon = findViewById(context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 239), StringCipher.decode(new byte[]{}, 246), context.getPackageName()));
        // The close button only dismisses the dialog; neither listener is called.
        ImageView close = findViewById(context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 115), StringCipher.decode(new byte[]{}, 217), context.getPackageName()));
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        confirmView = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 63), context.getPackageName()));
        if (confirmView != null) {
            // The handler reads confirmListener at click time, so a listener set later through
            // setConfirmListener still receives the click.
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });
        }
        // The button starts hidden; setConfirmListener with a non-null listener makes it visible.
        confirmView.setVisibility(View.GONE);

        cancelButton = findViewById(context.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 34), StringCipher.decode(new byte[]{}, 102), context.getPackageName()));
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
        }
        // The button starts hidden until setCancelListener gets a non-null listener.
        cancelButton.setVisibility(View.GONE);

        // This is the only place the titleText field is set, which is what gives setTitle a
        // target.
        this.titleText = findViewById(context.getResources().getIdentifier(StringCipher.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 234), context.getPackageName()));
    }

    /**
     * 设置布局
     */
    public final void initLayoutWithId(Context context, final int progress, final String message, final int layoutId) {
        // The cast requires the inflated root to be a RelativeLayout, because the rules added
        // below are RelativeLayout rules.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        // primaryId and iconId serve both to find views and as anchors in the ABOVE and RIGHT_OF
        // rules set later.
        int primaryId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 46),
                StringCipher.decode(new byte[]{}, 26),
                getContext().getPackageName()
        );
        int iconId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 121),
                StringDecoder.decode(new byte[]{}, 30),
                getContext().getPackageName()
        );

        primaryLayout = layout.findViewById(primaryId);
        iconView = layout.findViewById(iconId);
        messageText = layout.findViewById(getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 26), StringCipher.decode(new byte[]{}, 9), getContext().getPackageName()));
        infoText = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 219), getContext().getPackageName()));
        confirmView = layout.findViewById(getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 248), getContext().getPackageName()));
        cancelButton = layout.findViewById(getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 183), StringDecoder.decode(new byte[]{}, 239), getContext().getPackageName()));
        closeButton = layout.findViewById(getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 17), getContext().getPackageName()));
        // Stored in fields because the stacking rules below refer to these containers by id.
        secondaryLayoutId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 100),
                StringCipher.decode(new byte[]{}, 191),
                getContext().getPackageName()
        );
        primaryLayoutId = getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 76),
                StringCipher.decode(new byte[]{}, 34),
                getContext().getPackageName()
        );
        secondaryLayout = layout.findViewById(secondaryLayoutId);
        contentLayout = layout.findViewById(primaryLayoutId);

        // Mode 0 puts contentLayout 10 dp below secondaryLayout; mode 1 puts secondaryLayout 10 dp
        // below contentLayout. Replacing the params discards any rules the XML gave that view.
        if (layoutMode == 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, secondaryLayoutId);
            lp.topMargin = DensityUtils.dpToPx(context, 10);
            contentLayout.setLayoutParams(lp);
        } else if (layoutMode == 1) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, primaryLayoutId);
            lp.topMargin = DensityUtils.dpToPx(context, 10);
            secondaryLayout.setLayoutParams(lp);
        }

        // Same int-over-100 scaling as the default layout; 4250 shows as 42.5 plus a suffix.
        if (progress > 0) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 238));
            if (infoText != null) infoText.setText(df.format((double) progress / 100) + StringCipher.decode(new byte[]{}, 57));
        }

        if (message.length() > 0) {
            if (messageText != null) {
                messageText.setText(message);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                // Tapping the message takes focus again, so the marquee resumes if another view
                // took focus.
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 设置点击事件监听器，点击消息文本重新聚焦以实现跑马灯效果
                        messageText.setClickable(true);
                        messageText.setFocusableInTouchMode(true);
                        messageText.requestFocus();
                    }
                });
            }
        }

        // Close dismisses; confirm and cancel forward to the listeners as they are when clicked.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });

        // 根据屏幕旋转后的判定改变具体尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the display size in pixels at build time. Width greater than height counts as
        // landscape; a square display takes the portrait branch.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int instanceWidth = dm.widthPixels;
        int instanceHeight = dm.heightPixels;

        // margin is 60 dp and xSize 350 dp, both converted to pixels and reused for sizes in both
        // orientations.
        int margin = DensityUtils.dpToPx(getContext(), 60);
        int xSize = DensityUtils.dpToPx(getContext(), 350);

        String sizeInfo = StringCipher.decode(new byte[]{}, 247) + xSize + StringDecoder.decode(new byte[]{}, 83)
                + instanceWidth + StringCipher.decode(new byte[]{}, 118) + instanceHeight;
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 238), sizeInfo);

        RelativeLayout.LayoutParams lp;
        if (instanceWidth > instanceHeight) {// 横屏
            // contentWidth is the smaller of the screen height and xSize. For example, with height
            // 1080 px, xSize 1050 px, margin 180 px and 10 dp as 30 px, primaryLayout becomes 870
            // px wide and 840 px tall.
            int contentWidth = instanceHeight > xSize ? xSize : instanceHeight;
            lp = new RelativeLayout.LayoutParams(contentWidth - margin, contentWidth - margin - DensityUtils.dpToPx(getContext(), 10));
            lp.bottomMargin = -1 * margin;
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            primaryLayout.setLayoutParams(lp);

            String widthInfo = StringCipher.decode(new byte[]{}, 190) + contentWidth;
            Logger.logMessage(StringCipher.decode(new byte[]{}, 255), widthInfo);
            String marginInfo = StringDecoder.decode(new byte[]{}, 225) + margin;
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 176), marginInfo);

            // The icon gets contentWidth minus two 70 dp widths and is margin tall. With the
            // numbers above and 70 dp as 210 px, that is 630 px. It sits above primaryLayout, and
            // the negative bottom margin lets it overlap that container by 34 dp.
            int imageWidth = DensityUtils.dpToPx(getContext(), 70);

            lp = new RelativeLayout.LayoutParams(contentWidth - imageWidth * 2, margin);
            lp.bottomMargin = DensityUtils.dpToPx(getContext(), -34);
            lp.topMargin = DensityUtils.dpToPx(getContext(), 10);
            lp.addRule(RelativeLayout.ABOVE, primaryId);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconView.setLayoutParams(lp);

            // A 40 dp square close button placed to the right of the icon; in portrait it keeps
            // its XML params.
            int iconSize = DensityUtils.dpToPx(getContext(), 40);
            lp = new RelativeLayout.LayoutParams(iconSize, iconSize);
            lp.addRule(RelativeLayout.RIGHT_OF, iconId);
            lp.leftMargin = DensityUtils.dpToPx(getContext(), 10);
            lp.topMargin = DensityUtils.dpToPx(getContext(), 18);
            closeButton.setLayoutParams(lp);
        } else {// 竖屏
            // Portrait uses the full width inset 30 dp on each side and xSize tall. The icon spans
            // the width inset 70 dp on each side and overlaps the container by 22 dp.
            int borderDistance = DensityUtils.dpToPx(getContext(), 30);
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, xSize);
            lp.rightMargin = borderDistance;
            lp.leftMargin = borderDistance;
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            primaryLayout.setLayoutParams(lp);

            int args = DensityUtils.dpToPx(getContext(), 70);
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, margin);
            lp.rightMargin = args;
            lp.leftMargin = args;
            lp.bottomMargin = DensityUtils.dpToPx(getContext(), -22);
            lp.addRule(RelativeLayout.ABOVE, primaryId);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconView.setLayoutParams(lp);
        }

        // The no-title feature must be requested before setContentView; Android throws if features
        // are requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Applied after the content is set so the full-screen window size and dim take effect over
        // this layout.
        applyWindowStyle();
    }

    /**
     * 设置带样式的布局
     */
    public final void initStyledLayout(Context context, final int progress, final String message, final int layoutId) {
        int instanceWidth;// 屏幕宽度
        int instanceHeight;// 屏幕高度
        // The root must be a RelativeLayout, like in initLayoutWithId; these lookups fill the same
        // shared fields plus switchButton.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
        primaryLayout = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 206), getContext().getPackageName()));
        messageText = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 190), getContext().getPackageName()));
        infoText = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 23), StringCipher.decode(new byte[]{}, 125), getContext().getPackageName()));
        confirmView = layout.findViewById(getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 113), StringCipher.decode(new byte[]{}, 88), getContext().getPackageName()));
        cancelButton = layout.findViewById(getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 77), getContext().getPackageName()));
        closeButton = layout.findViewById(getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 85), StringCipher.decode(new byte[]{}, 161), getContext().getPackageName()));
        switchButton = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 12), StringCipher.decode(new byte[]{}, 99), getContext().getPackageName()));

        // The leftImg background marks the selected option and rightImg the other; they are
        // swapped between the two containers as the choice changes.
        int leftImg = getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 51), StringCipher.decode(new byte[]{}, 58), getContext().getPackageName());
        int rightImg = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 200), getContext().getPackageName());

        // Declared final so the click handlers below can capture them.
        final int leftLayout = getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 203), StringCipher.decode(new byte[]{}, 100), getContext().getPackageName());
        final int rightLayout = getContext().getResources().getIdentifier(StringCipher.decode(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 94), getContext().getPackageName());

        final LinearLayout leftLayout2 = layout.findViewById(leftLayout);
        final LinearLayout rightLayout2 = layout.findViewById(rightLayout);

        // Mode 0 selects the first option and mode 1 the second. Any other mode keeps
        // firstSelected true and the XML backgrounds.
        if (layoutMode == 0) {
            firstSelected = true;
            leftLayout2.setBackgroundResource(leftImg);
            rightLayout2.setBackgroundResource(rightImg);
        } else if (layoutMode == 1) {
            firstSelected = false;
            leftLayout2.setBackgroundResource(rightImg);
            rightLayout2.setBackgroundResource(leftImg);
        }

        // Unlike the other builders, the text here goes before the number; progress 4250 shows as
        // the prefix followed by 42.5 in the DecimalFormat pattern.
        if (progress > 0) {
            DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 148));
            if (infoText != null) {
                String percent = df.format((double) progress / 100);
                infoText.setText(StringDecoder.decode(new byte[]{}, 195) + percent);
            }
        }

        // TextUtils.isEmpty treats both null and an empty string as nothing to show, so the
        // message view stays untouched.
        if (!TextUtils.isEmpty(message)) {
            if (messageText != null) {
                messageText.setText(message);
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                messageText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 设置点击事件监听器，点击消息文本重新聚焦以实现跑马灯效果
                        messageText.setClickable(true);
                        messageText.setFocusableInTouchMode(true);
                        messageText.requestFocus();
                    }
                });
            }
        }

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupDialog.this.dismiss();
            }
        });
        // In this layout confirm and cancel call no listener; they only record the choice and swap
        // backgrounds, so repeated clicks change nothing further.
        this.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstSelected = true;
                leftLayout2.setBackgroundResource(leftImg);
                rightLayout2.setBackgroundResource(rightImg);
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstSelected = false;
                rightLayout2.setBackgroundResource(leftImg);
                leftLayout2.setBackgroundResource(rightImg);
            }
        });
        // The switch button fires the listener for the current choice and passes itself as the
        // view. A missing listener for that choice makes the click end silently.
        this.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 242) + firstSelected);
                if (firstSelected) {
                    if (confirmListener == null) {
                        return;
                    }
                    confirmListener.onClick(v);
                } else {
                    if (cancelListener == null) {
                        return;
                    }
                    cancelListener.onClick(v);
                }
            }
        });

        // 根据屏幕旋转后的判定改变具体尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // Same orientation test as initLayoutWithId; here portrait keeps the XML sizes entirely.
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        instanceWidth = dm.widthPixels;
        instanceHeight = dm.heightPixels;

        int margin = DensityUtils.dpToPx(getContext(), 60);
        int xSize = DensityUtils.dpToPx(getContext(), 350);

        Logger.logDebug(StringCipher.decode(new byte[]{}, 44), StringCipher.decode(new byte[]{}, 159) + xSize + StringCipher.decode(new byte[]{}, 247) + instanceHeight
                + StringDecoder.decode(new byte[]{}, 18) + instanceWidth + StringCipher.decode(new byte[]{}, 120) + margin);

        RelativeLayout.LayoutParams lp;
        if (instanceWidth > instanceHeight) {// 横屏
            // 缩小字号
            TextView lText = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 48), StringCipher.decode(new byte[]{}, 157), getContext().getPackageName()));
            TextView rText = layout.findViewById(getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 97), StringCipher.decode(new byte[]{}, 83), getContext().getPackageName()));
            // setTextSize(float) takes sp, so both labels shrink to 12 sp in landscape, but only
            // when both are found.
            if (lText != null && rText != null) {
                lText.setTextSize(12.0f);
                rText.setTextSize(12.0f);
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 85));
            }

            int yHeight = (int) (instanceHeight * 0.7);
            int minHeight = DensityUtils.dpToPx(getContext(), 280);
            if (yHeight < minHeight) {
                yHeight = minHeight;
            }
            int xWidth = DensityUtils.dpToPx(getContext(), 320);
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 192) + xWidth + StringDecoder.decode(new byte[]{}, 52) + yHeight);

            // primaryLayout gets a fixed 320 dp width with wrapped height, centred in the
            // full-screen root.
            lp = new RelativeLayout.LayoutParams(xWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            primaryLayout.setLayoutParams(lp);
        }
        // Same order as in initLayoutWithId: request the feature, then set the content, then style
        // the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        applyWindowStyle();
    }

    /**
     * Called by the two inflated layouts after setContentView. It sets the full-screen flag and a
     * 0.5 dim behind the dialog, and makes the window background transparent with zero decor
     * padding. Together these let the MATCH_PARENT root cover the whole screen while the dim shows
     * through its transparent areas. A null window is skipped.
     */
    public final void applyWindowStyle() {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.5f);
        }
    }
}
