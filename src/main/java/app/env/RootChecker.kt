/*
 * Decides whether the device counts as rooted by running one shell command and comparing its
 * output with an expected string. Any shell failure, including a non-empty error stream, becomes
 * null in runShell and leads to false.
 */
package app.env

import android.content.Context
import android.content.pm.ApplicationInfo
import app.ad.log.Logger
import app.crypto.text.StringDecoder
import app.crypto.text.decryptBase64

object RootChecker {

    private fun runShell(command: String): String? = try {
        ShellCommand.runCommand(arrayOf(command))
    } catch (e: Exception) {
        e.printStackTrace()
        // Returning null instead of rethrowing lets hasRootAccess treat any failed command as not
        // rooted.
        null
    }

    private fun log(message: String) = Logger.logMessage(RootChecker::class.java.simpleName, message)

    fun isRooted(context: Context): Boolean {
        return hasRootAccess(context);
    }

    private fun hasRootAccess(context: Context): Boolean {
        val resultOfUser = runShell(StringDecoder.decode(byteArrayOf(0x6D, 0x22, 0x6F, 0x43, 0x6E, 0x1F, 0x77, 0x48, 0x41, 0x36, 0x25, 0x14, 0x49, 0x2C, 0x29, 0x15, 0x3E, 0x03, 0x4C, 0x2F, 0x31, 0x13, 0x4B, 0x31, 0x3A, 0x30, 0x18, 0x54, 0x2C, 0x41, 0x16, 0x5A, 0x05, 0x7A, 0x7E), 0xDF))
        if(resultOfUser != null) {
            // An exact match with the expected output means rooted, whatever the build type.
            if(resultOfUser == decryptBase64(byteArrayOf(0x7F, 0x67, 0x77, 0x75, 0x10, 0x61, 0x3B, 0x47, 0x03, 0x50, 0x08, 0x49, 0x48), 0x2B)) return true
            // Any other shell result only counts when the app is debuggable
            val isTestBuild = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            // Logs the debuggable flag after a fixed prefix before returning it as the result.
            log(StringDecoder.decode(byteArrayOf(0x2E, 0x67, 0x52, 0x34, 0x4D, 0x5F, 0x70, 0x1A, 0x06, 0x35, 0x11, 0x65, 0x74, 0x10, 0x33, 0x2F, 0x30), 0x23) + isTestBuild)
            return isTestBuild
        }
        return false
    }

}
