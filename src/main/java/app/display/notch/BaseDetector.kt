/*
 * Reports whether the display has a cutout and which insets keep content clear of it; this base
 * version never detects one, and subclasses override the check. getSafeInsets looks up a named
 * system dimension and passes its pixel size to computeInsets, which places it on one edge
 * according to the rotation.
 */
package app.display.notch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import app.crypto.text.StringDecoder
import app.crypto.text.decryptBase64

open class BaseDetector {

    open fun isDetected(activity: Context): Boolean {
      return false
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getSafeInsets(context: Context): Rect {
        val resourceId = context.resources
            .getIdentifier(
                    StringDecoder.decode(byteArrayOf(0x32, 0x60, 0x10, 0x1A, 0x70, 0x54, 0x17, 0x3E, 0x3C, 0x65, 0x39, 0x5B, 0x0B, 0x07, 0x2E, 0x72, 0x54, 0x3D, 0x41, 0x29, 0x34, 0x55, 0x6C, 0x5C, 0x24, 0x58, 0x51, 0x48), 0x7C),
                    decryptBase64(byteArrayOf(0x08, 0x29, 0x58, 0x1A, 0x18, 0x5C, 0x58, 0x3E, 0x08, 0x2A, 0x06, 0x67, 0x63, 0x17), 0xA2), StringDecoder.decode(byteArrayOf(0x55, 0x75, 0x30, 0x41, 0x5B, 0x69), 0x4D))
        // getIdentifier returns 0 when the resource is missing, so the inset falls back to 0 and
        // every edge stays empty.
        val inset = if (resourceId > 0) context.resources.getDimensionPixelOffset(resourceId) else 0
        return computeInsets(context, inset)
    }

    // Places the inset on the edge matching the current display rotation
    fun computeInsets(context: Context, inset: Int): Rect {
        val display = (context.getSystemService(decryptBase64(byteArrayOf(0x0F, 0x22, 0x17, 0x5A, 0x6D, 0x6B, 0x7D, 0x09, 0x1B, 0x36, 0x51, 0x3D, 0x59, 0x59, 0x63), 0xB6)) as WindowManager)
            .defaultDisplay
        // For example, an inset of 80 at ROTATION_90 gives Rect(80, 0, 0, 0), while ROTATION_180
        // reaches the else branch and gets no inset.
        return when (display.rotation) {
            Surface.ROTATION_0 -> Rect(0, inset, 0, 0)
            Surface.ROTATION_90 -> Rect(inset, 0, 0, 0)
            Surface.ROTATION_270 -> Rect(0, 0, inset, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }
}
