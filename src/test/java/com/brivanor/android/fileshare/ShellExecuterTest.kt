package com.brivanor.android.fileshare

import org.junit.Assert.assertEquals
import org.junit.Test

/** The command runner behind the share server's `pm path`, on output larger than a pipe holds. */
class ShellExecuterTest {
    @Test(timeout = 20_000)
    fun outputLargerThanThePipeIsReadWhole() {
        assertEquals((1..100_000).joinToString("") { "$it\n" }, ShellExecuter().Executer("seq 1 100000"))
    }
}
