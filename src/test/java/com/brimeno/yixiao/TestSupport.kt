package com.brimeno.yixiao

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds: the apps' executors post their results to it. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met in time" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
    waitForIdle()
}

fun ComposeTestRule.waitForText(text: String) =
    waitFor { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
