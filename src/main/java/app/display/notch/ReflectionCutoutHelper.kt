/*
 * Detects a notch and its size by loading a class by name and calling its no-argument methods
 * through reflection, for use as a brand-specific detector. isDetected and getSafeInsets each load
 * the class and look up the methods again, so nothing is cached between calls. Failed lookups are
 * logged and treated as no notch or a size of zero. The final insets come from computeInsets with
 * that size.
 */
package app.display.notch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.crypto.text.ByteStringDecoder
import app.crypto.text.StringDecoder
import java.lang.reflect.Method

class ReflectionCutoutHelper: BaseDetector() {

    // Asks a class loaded by reflection whether the device reports a notch
    fun queryCutoutByReflection(context: Context): Boolean {
        try {
            @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
            val cls =
                context.classLoader.loadClass(StringDecoder.decode(byteArrayOf(), 28))

            val get = cls.getMethod(StringDecoder.decode(byteArrayOf(), 19))
            // Only the two lookup exceptions below are caught here, so a failed invocation or cast
            // propagates to the caller.
            return get.invoke(cls) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        return false;
    }

    override fun isDetected(context: Context): Boolean {
        return queryCutoutByReflection(context)
    }

    override fun getSafeInsets(context: Context): Rect {
        // Stays 0 unless every reflective step succeeds and a notch is reported, so any failure
        // yields the insets for size zero.
        var notchSize = 0
        try {
            @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
            var cls =
                context.classLoader.loadClass(ByteStringDecoder.decode(byteArrayOf(), 238))

            var getBoolean = cls.getMethod(ByteStringDecoder.decode(byteArrayOf(), 55))
            val isNotch = getBoolean.invoke(cls) as Boolean
            val getSize: Method = cls.getMethod(StringDecoder.decode(byteArrayOf(), 128))
            val ret = getSize.invoke(cls) as IntArray

            // The second entry of the returned array is used only when a notch is reported
            if (isNotch) {
                // An array shorter than two entries throws here, and the general catch turns that
                // into size 0. For example, [100, 80] gives notchSize 80.
                notchSize = ret[1].toString().toInt()
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }catch (e: Exception) {
            // Unlike queryCutoutByReflection, this also absorbs failed invocations and casts.
            e.printStackTrace()
        }
        return computeInsets(context, notchSize)
    }
}
