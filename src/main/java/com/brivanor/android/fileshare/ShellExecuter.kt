package com.brivanor.android.fileshare

import java.io.BufferedReader
import java.io.InputStreamReader

class ShellExecuter {
    /**
     * Returns stdout with each line ending in a newline. On any exception the trace is printed and
     * whatever was read so far is returned, possibly empty.
     */
    fun Executer(command: String): String {
        val output = StringBuffer()

        var p: Process? = null
        try {
            p = Runtime.getRuntime().exec(command)
            val reader = BufferedReader(InputStreamReader(p.inputStream))

            var line: String? = ""
            do {
                line = reader.readLine()
                if (line != null) {
                    output.append(line + "\n")
                }
            } while (line != null)
            p.waitFor()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Also closes the process's streams.
            p?.destroy()
        }

        return output.toString()
    }
}
