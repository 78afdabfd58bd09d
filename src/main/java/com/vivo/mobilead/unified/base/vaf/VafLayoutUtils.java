/*
 * Static, stateless helpers for virtual-view ad layouts. They parse a four-value margin string
 * into an AdMargin in pixels, convert units through the VafContext's ViewManager, read one field
 * from a view's JSON action parameter, and pick default sizes and a width ratio for each creative
 * type. parseMargin calls toPx for one of its unit suffixes, and getWidthRatio calls
 * getDefaultSize for its lower width bound.
 */
package com.vivo.mobilead.unified.base.vaf;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdMargin;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.ScreenUtils;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

import org.json.JSONObject;

public final class VafLayoutUtils {
    public VafLayoutUtils() {
    }

    // Expects four values between one-character delimiters; returns null if anything fails to parse.
    public static AdMargin parseMargin(VafContext vafContext, String margins) {
        if (null != margins) {
            String raw = margins.trim();
            if (raw.startsWith(Base64CipherKt.decryptBase64(new byte[]{}, 233)) && raw.endsWith(Base64CipherKt.decryptBase64(new byte[]{}, 134))) {
                // substring(1, length - 1) drops exactly one character at each end, and the inside
                // is then split on the decoded separator.
                String[] numArr = raw.substring(1, raw.length() - 1).split(StringDecoder.decode(new byte[]{}, 238));
                if (numArr.length == 4) {
                    float[] pxNumbs = new float[numArr.length];

                    int i;
                    try {
                        for(i = 0; i < numArr.length; ++i) {
                            // For either recognised suffix, the last two characters are cut off
                            // before parsing. With one suffix the number is used as pixels; with
                            // the other it goes through toPx.
                            if (numArr[i].endsWith(StringDecoder.decode(new byte[]{}, 106))) {
                                pxNumbs[i] = Float.parseFloat(numArr[i].substring(0, numArr[i].length() - 2));
                            } else if (numArr[i].endsWith(StringDecoder.decode(new byte[]{}, 53))) {
                                pxNumbs[i] = toPx(vafContext, Float.parseFloat(numArr[i].substring(0, numArr[i].length() - 2)));
                            } else {
                                // A value with no recognised suffix is treated as dp and converted
                                // with dp2px.
                                pxNumbs[i] = com.vivo.advv.Utils.dp2px(Float.parseFloat(numArr[i]));
                            }
                        }
                    } catch (Exception e) {
                        return null;
                    }

                    if (i != numArr.length) {
                        return null;
                    } else {
                        // The four values are taken in order as left, top, right, bottom.
                        AdMargin adMargin = new AdMargin();
                        adMargin.setLeft(pxNumbs[0]);
                        adMargin.setTop(pxNumbs[1]);
                        adMargin.setRight(pxNumbs[2]);
                        adMargin.setBottom(pxNumbs[3]);
                        return adMargin;
                    }
                } else {
                    // When the count is not four, the actual count is logged and null is returned.
                    String msg = Base64CipherKt.decryptBase64(new byte[]{}, 38) + numArr.length;
                    VVLog.e(StringDecoder.decode(new byte[]{}, 92), msg);
                    return null;
                }
            } else {
                VVLog.e(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 138));
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Without a context or ViewManager, the value is only truncated to int (12.7 gives 12).
     * Otherwise the ViewManager's rp2px does the conversion.
     */
    public static int toPx(VafContext VafContext, double dps) {
        if (null == VafContext) {
            return (int)dps;
        } else {
            ViewManager mViewManager = VafContext.getViewManager();
            return null != mViewManager ? mViewManager.rp2px(dps) : (int)dps;
        }
    }

    /**
     * Returns "" for a null view, an empty parameter or invalid JSON. Otherwise it returns the
     * string that JsonParserUtil reads under one decoded key.
     */
    public static String getActionParam(ViewBase view) {
        if (null == view) {
            return "";
        } else {
            String actionParam = view.getActionParam();
            if (!TextUtils.isEmpty(actionParam) && !com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                try {
                    JSONObject jSONObject = new JSONObject(actionParam);
                    String action = JsonParserUtil.getString(Base64CipherKt.decryptBase64(new byte[]{}, 142), jSONObject);
                    return action;
                } catch (Exception e) {
                    return "";
                }
            } else {
                return "";
            }
        }
    }

    // Default {width, height} for the given creative type.
    public static int[] getDefaultSize(int creativeType) {
        // Unknown types, including 0 and negatives, keep {240, 210}. Each call builds a new array,
        // so callers may change it.
        int[] size = {240, 210};

        switch (creativeType) {
            case 1:
                size = new int[]{240, 173};
                break;
            case 2:
                size = new int[]{240, 125};
                break;
            case 3:
                size = new int[]{240, 100};
                break;
            case 4:
                size = new int[]{240, 100};
                break;
            case 5:
                size = new int[]{240, 210};
                break;
            case 6:
                size = new int[]{240, 210};
                break;
            case 7:
                size = new int[]{131, 292};
                break;
            default:
                break;
        }

        return size;
    }

    /**
     * Returns the chosen ad width divided by the screen width, or 1 when the inputs are null or
     * the screen width is 0, which also avoids dividing by zero.
     */
    public static float getWidthRatio(AdParams adParams, Context context, int creativeType) {
        if (adParams == null || context == null) {
            return 1f;
        } else {
            int screenWidth = ScreenUtils.getScreenWidth(context, DisplayUtils.getDisplayInfo(context));
            if (screenWidth == 0) {
                return 1f;
            } else {
                int[] defaultSize = getDefaultSize(creativeType);
                // A configured width of -1 means none is set, so 360 is used.
                int maxWidth = adParams != null && adParams.getNativeExpressWidth() != -1 ? adParams.getNativeExpressWidth() : 360;
                // For example, with a 1080 screen, width 300 and type 1 (minimum 240), the ratio
                // is 300/1080 ≈ 0.278; width 200 is raised to 240, giving ≈ 0.222. Because the
                // minimum is applied only when the width fits the screen, a screen narrower than
                // the default width can give a ratio above 1 (screen 200, width 150, type 1 gives
                // 1.2).
                if (maxWidth > screenWidth) {
                    maxWidth = screenWidth;
                } else if (maxWidth < defaultSize[0]) {
                    maxWidth = defaultSize[0];
                }
                return (float) maxWidth / screenWidth;
            }
        }

    }
}
