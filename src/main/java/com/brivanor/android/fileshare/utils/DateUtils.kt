/*
 * Turns milliseconds into clock text, with the hour field shown only from one hour on.
 */
@file:JvmName("DateUtils")

package com.brivanor.android.fileshare.utils

import java.util.Locale

/**
 * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
 */
fun Long.getFormatDuration(): String {
    val totalSeconds = this / 1000
    val hours = totalSeconds / 3600
    // E.g. 3725000 ms is 3725 s: 1 hour, 2 minutes and 5 seconds, giving "1:02:05".
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) {
        String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.ROOT, "%02d:%02d", minutes, seconds)
    }
}

fun Int.getFormatDuration(): String = toLong().getFormatDuration()
