/*
 * Virtual-view text node whose label depends on the ad it is bound to. The setAttribute overloads
 * collect styling (color, paint flags, lines, ellipsis, spacing, size limits), four candidate
 * texts, a background URL and a background color; string values accepted by Utils.isEL go into the
 * view cache instead of fields. onParseValueFinished pushes the styling onto the native text
 * holder, scaled by mScaleFactor, and sets the current text. bindAd later picks one candidate text
 * from the ad's action type, applies a color or loaded image background, and sets the text through
 * setRealText, which handles HTML and a fixed line height.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.AdItem2;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdHelper;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;

import java.io.File;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

// Attribute keys are the hash codes of the attribute names.
public class AdTextView extends NativeViewBase {
    public static class TextViewBuilder implements IBuilder {

        @Override
        public ViewBase build(VafContext aContext, ViewCache aViewCache) {
            return new AdTextView(aContext,aViewCache);
        }
    }

    private NativeTextHolder nativeText;
    /**
     * Opaque black until a text color attribute arrives.
     */
    private int textColor = 0xFF000000;

    private String text;

    private String backgroundUrl;

    private String firstText;

    private String secondText;

    private String thirdText;

    private String fourthText;

    /**
     * Set when the html attribute is positive; makes setRealText parse the text with
     * Html.fromHtml.
     */
    private boolean html = false;
    /**
     * Template bit set: 1 bold, 2 typeface style, 4 underline, 8 strike-through, translated in
     * onParseValueFinished.
     */
    private int paintFlags;
    /**
     * Index into TextUtils.TruncateAt.values(); the default 0 selects the first constant, so
     * ellipsizing is applied unless a negative value is set.
     */
    private int ellipsizeIndex;
    /**
     * Zero or less leaves the line count to the holder's own default.
     */
    private int maxLines;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    /**
     * NaN means no fixed line height; any real value routes setRealText through the span builder.
     */
    private float lineHeight = Float.NaN;
    /**
     * Created on the first fixed-height text and reused for later calls.
     */
    public NativeText.VVLineHeightSpannableStringBuilder spannableBuilder;

    /**
     * MAX_VALUE acts as unset; only limits that were set get scaled and applied, and only when
     * maxEms is -1.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private int maxEms = -1;
    /**
     * Index looked up in ImageBase.IMAGE_SCALE_TYPE when parsing finishes.
     */
    public int scaleType = 1;
    /**
     * Pixel value from the dp or rp attribute under key -1003668786; onParseValueFinished passes
     * it, times mScaleFactor, to applyTextSize.
     */
    private int padding;
    public AdTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        nativeText = new NativeTextHolder(context.forViewConstruction());
        __mNative = nativeText;
        StringLoader bL = context.getStringLoader();
        // Resolves ids for the attribute names that have no fixed key; the setAttribute overloads
        // compare keys against these.
        backgroundUrlId = bL.getStringId(StringDecoder.decode(new byte[]{}, 27), false);
        clickableId = bL.getStringId(StringDecoder.decode(new byte[]{}, 75), false);
        backgroundColorId = bL.getStringId(StringDecoder.decode(new byte[]{}, 210), false);
        radiusId = bL.getStringId(StringDecoder.decode(new byte[]{}, 112), false);
        firstTextId = bL.getStringId(StringDecoder.decode(new byte[]{}, 81), false);
        secondTextId = bL.getStringId(Base64CipherKt.decode(new byte[]{}, 177), false);
        thirdTextId = bL.getStringId(StringDecoder.decode(new byte[]{}, 169), false);
        fourthTextId = bL.getStringId(StringDecoder.decode(new byte[]{}, 156), false);
    }
    /**
     * Declared after the constructor but filled by it, so they are set before any setAttribute
     * call.
     */
    private int backgroundUrlId, clickableId, backgroundColorId, radiusId, firstTextId, secondTextId, thirdTextId, fourthTextId;

    @Override
    public void onParseValueFinished(float fScale) {
        super.onParseValueFinished(fScale);
        
        // Mirrors gravity for right-to-left layouts before its bits are translated below.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }

        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));
        // maxEms takes priority: when set, width and height limits are not applied at all.
        if (maxEms != -1) {
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth!=Integer.MAX_VALUE) {
                // Limits are stored in unscaled pixels and scaled here, then truncated; maxWidth
                // 200 with mScaleFactor 1.5 gives 300.
                nativeText.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight!=Integer.MAX_VALUE) {
                nativeText.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }

        nativeText.applyTextSize(0, padding * mScaleFactor);
        nativeText.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeText.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeText.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));
        nativeText.setTextColor(textColor);
        // Anti-aliasing is always on and template bits add to it; paintFlags 5 (1|4) gives
        // anti-alias, fake bold and underline.
        int nPaintFlag = Paint.ANTI_ALIAS_FLAG;
        if ((paintFlags & 1) != 0) {
            nPaintFlag |= Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((paintFlags & 4) != 0) {
            nPaintFlag |= Paint.UNDERLINE_TEXT_FLAG;
        }
        if ((paintFlags & 8) != 0) {
            nPaintFlag |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        nativeText.setPaintFlags(nPaintFlag);
        // Bit 2 is applied as typeface style 3 instead of a paint flag.
        if ((paintFlags & 2) != 0) {
            nativeText.applyTypeface(null, 3);
        }

        if (maxLines > 0) {
            nativeText.setLines(maxLines);
        }

        // A negative index disables ellipsizing; an index past the enum's size throws
        // ArrayIndexOutOfBoundsException.
        if (ellipsizeIndex >= 0) {
            nativeText.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }

        // Within each axis the first matching bit wins: left over right over center, then top over
        // bottom over center. mGravity 0x24 (4|0x20) yields CENTER_HORIZONTAL|CENTER_VERTICAL; no
        // bits gives 0.
        int nGravity = 0;
        if ((mGravity & 1) != 0) {
            nGravity |= Gravity.LEFT;
        } else if ((mGravity & 2) != 0) {
            nGravity |= Gravity.RIGHT;
        } else if ((mGravity & 4) != 0) {
            nGravity |= Gravity.CENTER_HORIZONTAL;
        }

        if ((mGravity & 8) != 0) {
            nGravity |= Gravity.TOP;
        } else if ((mGravity & 0x10) != 0) {
            nGravity |= Gravity.BOTTOM;
        } else if ((mGravity & 0x20) != 0) {
            nGravity |= Gravity.CENTER_VERTICAL;
        }

        nativeText.setGravity(nGravity);
        // Extra spacing is passed first, then the multiplier.
        nativeText.applyLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        // Null or empty text becomes "", so setRealText never gets null from here.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText("");
        }
    }
    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            // Values Utils.isEL accepts go into the view cache with type 2 instead of being stored
            // in text.
            if (3556653 == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    text = value;
                }
                ret = true;
            } else if (-675792745 == key) {
                ret = true;
            } else if (-1003668786 == key) {
                mViewCache.put(this, -1003668786, value, 1);
                ret = true;
            } else if (-1063571914 == key) {
                mViewCache.put(this, -1063571914, value, 3);
                ret = true;
            } else if (-1048634236 == key) {
                mViewCache.put(this, -1048634236, value, 8);
                ret = true;
            } else if (-515807685 == key) {
                mViewCache.put(this, -515807685, value, 1);
                ret = true;
            } else if (backgroundUrlId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.backgroundUrl = value;
                }
                ret = true;
            } else if (clickableId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }
                ret = true;
            } else if (backgroundColorId == key) {
                mViewCache.put(this, key, value, 3);
                ret = true;
            } else if (radiusId == key) {
                mViewCache.put(this, key, value, 3);
                ret = true;
            } else if (firstTextId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.firstText = value;
                }
                ret = true;
            } else if (secondTextId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.secondText = value;
                }
                ret = true;
            } else if (thirdTextId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.thirdText = value;
                }
                ret = true;
            } else if (fourthTextId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.fourthText = value;
                }
                ret = true;
            }
        }
        return ret;
    }
    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (-1003668786 == key) {
                // dp values become pixels on arrival; onParseValueFinished later multiplies them
                // by mScaleFactor.
                padding = Utils.dp2px(value);
                ret = true;
            } else if (-1063571914 == key) {
                textColor = value;
                ret = true;
            } else if (-1048634236 == key) {
                paintFlags = value;
                ret = true;
            } else if (102977279 == key) {
                maxLines = value;
                ret = true;
            } else if (1554823821 == key) {
                ellipsizeIndex = value;
                ret = true;
            } else if (506010071 == key) {
                html = value > 0;
                ret = true;
            } else if (-667362093 == key) {
                // Integer forms of the spacing values; the float overload takes fractional ones
                // such as 1.2.
                lineSpacingMultiplier = value;
                ret = true;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
                ret = true;
            } else if (390232059 == key) {
                // Applied to the holder at once, unlike key 102977279, which is stored in maxLines
                // and applied only in onParseValueFinished through setLines.
                nativeText.setMaxLines(value);
                ret = true;
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
                ret = true;
            } else if (400381634 == key) {
                maxWidth = Utils.dp2px(value);
                ret = true;
            } else if (-906066005 == key) {
                maxHeight = Utils.dp2px(value);
                ret = true;
            } else if (-1081163577 == key) {
                maxEms = value;
                ret = true;
            }else if (-1877911644 == key) {
                scaleType=value;
                ret = true;
            }
            else if (backgroundColorId == key) {
                // bindAd treats 0 as unset and substitutes a parsed default color.
                backgroundColor = value;
                ret = true;
            }
            else if (radiusId == key) {
                // Radius as an int is accepted without being stored.
                ret = true;
            }

        }
        return ret;
    }
    private int backgroundColor;
    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (-1003668786 == key) {
                // Rounded to whole dp before conversion, so 3.6 becomes 4 dp.
                padding = Utils.dp2px(Math.round(value));
                ret = true;
            } else if (-667362093 == key) {
                lineSpacingMultiplier = value;
                ret = true;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
                ret = true;
            } else if (-515807685 == key) {
                // Unlike padding, line height keeps the fractional dp.
                lineHeight = Utils.dp2px(value);
                ret = true;
            } else if (506010071 == key) {
                html = value > 0;
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        // rp-unit variants convert with rp2px instead of dp2px; this float form covers only
        // padding and line height.
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            if (-1003668786 == key) {
                padding = rp2px(value);
                ret = true;
            }  else if (-515807685 == key) {
                lineHeight = rp2px(value);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        // The int form also covers the max height and width, which still go through mScaleFactor
        // in onParseValueFinished.
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            if (-1003668786 == key) {
                padding = rp2px(value);
                ret = true;
            } else if (-515807685 == key) {
                lineHeight = rp2px(value);
                ret = true;
            } else if (-906066005 == key) {
                maxHeight = rp2px(value);
                ret = true;
            } else if (400381634 == key) {
                maxWidth = rp2px(value);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * When html is set the value is parsed as HTML first. A real lineHeight wraps the result in
     * the shared span builder, with the height scaled by mScaleFactor; otherwise the sequence is
     * set as is.
     */
    public void setRealText(String value) {
        CharSequence toSet;
        if (html) {
            toSet = Html.fromHtml(value);
        } else {
            toSet = value;
        }
        if (!Float.isNaN(lineHeight)) {
            if (spannableBuilder == null) {
                spannableBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            spannableBuilder.setContent(toSet, lineHeight * mScaleFactor);
            nativeText.setText(spannableBuilder);
        }else {
            nativeText.setText(toSet);
        }
    }

    /**
     * Static accessor for the native holder of a given view.
     */
    public static NativeTextHolder getNativeText(AdTextView adTextView) {
        return adTextView.nativeText;
    }

    /** After a tap the label follows the ad's new state (e.g. its app now installed). */
    public void onAdClick(AdItem2 adItem) {
        bindAd(adItem);
    }

    /**
     * Returns without change on a null ad, a null framework context or a null construction
     * context. Action types 1, 2 and 4 pick the matching stored text, while type 3 is resolved
     * below. Any other type leaves the text empty.
     */
    public void bindAd(AdItem2 adItem) {
        if (adItem == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        Context context = mContext.forViewConstruction();
        if (context==null) {
            return;
        }
        int type = AdHelper.getActionType(context, adItem);
        String text = "";
        // 根据广告类型为文案设置相应的字符串
        if (type == 1) {
            text = this.firstText;
        } else if (type == 2) {
            text = this.secondText;
        } else if (type == 3) {
            // Type 3 prefers the ad info's action text when AdHelper.isValid passes and that text
            // is non-empty, else falls back to thirdText.
            text = "";
            AdInfo2 adInfo2 = adItem.getAdInfo();
            if (AdHelper.isValid(adInfo2) && adInfo2 != null) {
                String adFiledText = adInfo2.getActionText();
                if (!TextUtils.isEmpty(adFiledText)) {
                    text = adFiledText;
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                text = this.thirdText;
            }
        } else if (type == 4) {
            text = this.fourthText;
        }
        // Stored so a later onParseValueFinished shows the same label.
        this.text = text;
        //为背景设置相应的颜色
        String backgroundUrl=this.backgroundUrl;
        int bgColor=backgroundColor;
        // Zero counts as unset and is replaced with a parsed default color.
        if (bgColor==0) {
            bgColor= ColorUtil.parseColor(Base64CipherKt.decode(new byte[]{}, 63));
        }
        // Without a URL the color is applied directly. With a URL the color serves only as the
        // failure fallback; on success the color is cleared to 0 and the bitmap or GIF is drawn
        // instead.
        if(com.vivo.advv.TextUtils.isEmpty(backgroundUrl)) {
            nativeText.setTvBg(bgColor);
        }
        else {
            // Final copy so the anonymous listener can read it in onFail.
            final int a = bgColor;
            ImageLoader.getInstance().load(backgroundUrl, new ImageLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    super.onSuccess(url, bitmap);
                    nativeText.setTvBg(0);
                    nativeText.setPicBg(bitmap);
                }

                @Override
                public void onSuccess(String url, byte[] gifByteArray, File gifFile) {
                    super.onSuccess(url, gifByteArray, gifFile);
                    nativeText.setTvBg(0);
                    nativeText.setGifBg(gifByteArray, gifFile);
                }

                @Override
                public void onFail(VivoAdError error) {
                    nativeText.setTvBg(a);
                }
            });
        }
        // The text is set whatever the outcome of the background load.
        setRealText(text);
    }
}
