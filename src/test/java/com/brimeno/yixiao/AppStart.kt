package com.brimeno.yixiao

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/**
 * The start (README): MainActivity under Robolectric, its host here, against the stand-in server
 * of stubs/. Prints the texts of the screen it shows, then accepts consent and prints the next one.
 * Not a test: `mvn test` runs only *Test classes.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun printScreen() {
        println("---- screen ----")
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().forEach { println(it.config[SemanticsProperties.Text].joinToString(" ")) }
    }

    @Test
    fun start() {
        val server = StandInServer().start()
        System.setProperty("yixiao.trial.url", server.url)
        System.setProperty("yixiao.payment.url", server.url)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForIdle()
            printScreen()
            compose.onNodeWithText("同意并继续").performClick()
            compose.waitFor { compose.onAllNodesWithText("正在验证使用权限...").fetchSemanticsNodes().isEmpty() }
            printScreen()
        }
        server.stop()
    }
}
