/*
 * Computes the part of an activity's window that is clear of a display cutout, and reports whether
 * a cutout exists. On API 28 and up it reads the platform DisplayCutout from the decor view's root
 * window insets. On API 26–27 it hands off to a detector chosen by the device brand. Below API 26
 * no inset is applied. getSafeAreaRect starts from the visible display frame and moves each edge
 * inward by the chosen insets.
 */
package app.display.notch

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.crypto.text.ByteStringDecoder
import app.crypto.text.StringDecoder
import java.util.Locale

object DisplayCutoutUtils {

    @JvmStatic
    fun getSafeAreaRect(activity: Activity): Rect {
        val r = getVisibleDisplayFrame(activity)
        val inset: Rect
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            inset = getSafeInsetsFromCutout(activity)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            inset = getVendorInsets(activity)
        } else {
            inset = Rect(0, 0, 0, 0)
        }

        // Insets shrink the frame inward: a frame of 0,0,1080,2340 with a top inset of 80 becomes
        // 0,80,1080,2340.
        r.left += inset.left
        r.top += inset.top
        r.right -= inset.right
        r.bottom -= inset.bottom

        return r;
    }

    @JvmStatic
    fun hasNotch(activity: Activity): Boolean {
        var ret = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Any non-null cutout counts as a notch, even one with zero safe insets. Before the
            // decor view is attached, rootWindowInsets is null, so the result is false.
            getDisplayCutout(activity)?.apply {
                ret = true
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ret = getHelper().isDetected(activity)
        }
        return ret;
    }

    // Picks a vendor-specific detector based on the device brand
    @RequiresApi(Build.VERSION_CODES.O)
    fun getHelper(): BaseDetector {
        // Uppercasing with Locale.ROOT keeps the match independent of the device language.
        // Branches are tried in order, and a brand matching none of the decoded names gets a plain
        // BaseDetector.
        return when (getBrand().uppercase(Locale.ROOT)) {
            StringDecoder.decode(byteArrayOf(), 57) -> FeatureDetector()
            ByteStringDecoder.decode(byteArrayOf(), 117) -> ReflectionCutoutHelper()
            StringDecoder.decode(byteArrayOf(), 65) -> SystemPropertyDetector()
            ByteStringDecoder.decode(byteArrayOf(), 114) -> ReflectiveFlagDetector()
            else -> BaseDetector()
        }
    }

    fun getBrand() : String {
        return Build.BRAND
    }

    fun getVisibleDisplayFrame(activity: Activity): Rect {
        val rect = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        return activity.window.decorView.rootWindowInsets?.displayCutout
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getSafeInsetsFromCutout(activity: Activity): Rect {
        val cutout = getDisplayCutout(activity)
        if (cutout == null) {
            // An empty Rect means zero insets, so getSafeAreaRect leaves the frame unchanged.
            return Rect()
        }

        return Rect(
            cutout.safeInsetLeft,
            cutout.safeInsetTop,
            cutout.safeInsetRight,
            cutout.safeInsetBottom)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getVendorInsets(activity: Activity): Rect{
        // A new detector is built on each call. Insets are asked for only when it reports a notch;
        // otherwise zero insets are returned.
        val helper = getHelper()
        if (helper.isDetected(activity)) {
            return helper.getSafeInsets(activity)
        }
        return Rect()
    }
}
