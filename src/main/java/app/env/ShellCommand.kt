/*
 * Runs an external process and returns all of its standard output as text. It throws
 * ShellException with the error text when anything was written to standard error.
 */
package app.env

import app.ad.log.Logger
import app.crypto.text.StringDecoder
import app.crypto.text.decryptBase64

object ShellCommand {

    fun run(command: String) = runCommand(arrayOf(command))

    fun runCommand(command: Array<String?>): String {
        val commandCaller = Runtime.getRuntime().exec(command)
        // readText blocks until the error stream closes, so all error text has been collected
        // before the output is read.
        val error = commandCaller.errorStream.bufferedReader().readText()
        Logger.logMessage(StringDecoder.decode(byteArrayOf(0x52, 0x75, 0x1B, 0x45, 0x59, 0x65, 0x0E, 0x1E, 0x58, 0x1B, 0x16, 0x6F, 0x22, 0x1E, 0x51), 0xCC), StringDecoder.decode(byteArrayOf(0x4A, 0x65, 0x6B, 0x2C, 0x7C, 0x08, 0x31), 0x71) + error)
        // Any error text, even a warning, aborts the call, so that run's output is never returned.
        if(error.isNotEmpty())throw ShellException(error)
        val output = commandCaller.inputStream.bufferedReader().readText()
        Logger.logDebug(decryptBase64(byteArrayOf(0x31, 0x7A, 0x4E, 0x38, 0x13, 0x43, 0x2C, 0x09), 0x44), decryptBase64(byteArrayOf(0x18, 0x38, 0x71, 0x30, 0x68, 0x33, 0x35, 0x26, 0x6F), 0x06) + output)
        return output
    }

    class ShellException(message: String) : Exception(message)

}
