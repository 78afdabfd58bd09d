/*
 * Detects a cutout by calling, through reflection, a static method that takes an int flag and
 * returns a Boolean; either of two flag values counts as a positive result.
 */
package app.display.notch

import android.annotation.SuppressLint
import android.content.Context
import app.crypto.text.StringDecoder

class ReflectiveFlagDetector : BaseDetector() {

    @SuppressLint("PrivateApi")
    fun isFlagEnabled(flag: Int): Boolean = try {
        val targetClass = Class.forName(StringDecoder.decode(byteArrayOf(0x46, 0x36, 0x3A, 0x7C, 0x7B, 0x17, 0x70, 0x12, 0x0E, 0x15, 0x57, 0x73, 0x66, 0x0F, 0x77, 0x43, 0x5F, 0x61, 0x50, 0x10, 0x19, 0x5F, 0x70, 0x2E, 0x11, 0x1F, 0x38, 0x75, 0x6F, 0x4F, 0x1C, 0x54, 0x2F, 0x7B, 0x36), 0xA7))
        targetClass.getMethod(StringDecoder.decode(byteArrayOf(0x26, 0x13, 0x7A, 0x15, 0x65, 0x30, 0x08, 0x7A, 0x54, 0x42, 0x0A, 0x1F, 0x2A), 0xEA), Integer.TYPE
                ).invoke(targetClass, flag) as Boolean
    } catch (e: ClassNotFoundException) {
        e.printStackTrace(); false
    } catch (e: NoSuchMethodException) {
        e.printStackTrace(); false
    }

    /**
     * The or operator does not short-circuit, so both flags are always queried.
     */
    override fun isDetected(activity: Context) = isFlagEnabled(32) or isFlagEnabled(8)
}
