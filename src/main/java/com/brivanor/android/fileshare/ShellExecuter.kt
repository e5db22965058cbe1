/*
 * Runs a command and returns its standard output, ending each line with a newline. On error it
 * prints the stack trace and returns what was read so far, possibly empty.
 */
package com.brivanor.android.fileshare

import java.io.BufferedReader
import java.io.InputStreamReader

class ShellExecuter {
    fun Executer(command: String): String {
        val output = StringBuffer()

        var process: Process? = null
        try {
            // exec splits the string on whitespace and runs no shell, so pipes, quotes and
            // redirects are passed through literally.
            process = Runtime.getRuntime().exec(command)
            val reader = BufferedReader(InputStreamReader(process.inputStream))

            var line: String? = ""
            do {
                line = reader.readLine()
                if (line != null) {
                    output.append(line + "\n")
                }
            } while (line != null)
            process.waitFor()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Also closes the process's streams.
            process?.destroy()
        }

        return output.toString()
    }
}
