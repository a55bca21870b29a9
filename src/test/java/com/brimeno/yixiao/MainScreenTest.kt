/*
 * Robolectric UI tests of the main screen. @Before passes the start-up gate with consent and a
 * verified paid cache, then replaces the activity's content with yixiao under a fresh AppState, so
 * assertions can read that state directly. Helpers find labels by text, take the disc centre and
 * label angles from their on-screen bounds, drag along a circle around that centre, and count
 * nodes inside dialogs. The tuner test feeds ShadowAudioRecord a generated sine wave, and the tone
 * test records ShadowMediaPlayer's data sources. close undoes the global audio source and
 * inspector flag after each test.
 */
package com.brimeno.yixiao

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The main screen: options, discs, fingering panel and table, guide, tuner and language. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A new state is made for each test instance, so changes never carry over between tests.
     */
    private val state = AppState(TrialAccessResult(TrialAccessStatus.ALLOWED_TRIAL))
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun openMainScreen() {
        // Tests begin behind the trial gate: with consent and a verified paid cache MainActivity
        // opens the main screen, which then runs under the test's own AppState.
        TrialConsent.accept(context)
        PaidAccessCache.markVerified(context)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // This check confirms the gate was passed before the content is swapped.
        compose.onNodeWithText("指法表").assertExists()
        scenario.onActivity { activity ->
            activity.setContent {
                // The lambda passed to yixiao finishes the activity.
                CompositionLocalProvider(LocalAppState provides state) { yixiao { activity.finish() } }
            }
        }
        compose.waitForIdle()
    }

    @After
    fun close() {
        scenario.close()
        // The audio source and inspector flag are global, so they are reset here to keep them out
        // of the next test.
        ShadowAudioRecord.clearSource()
        isDebugInspectorInfoEnabled = false
    }

    /**
     * This gives the centre of the node's bounds, in root pixels.
     */
    private fun centerOf(text: String) =
        compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.center

    // All discs share the centre halfway between opposite labels of the xiao's fingering disc.
    private fun discCenter() = (centerOf("筒") + centerOf("四#")) / 2f

    /**
     * The angle is measured from the +x axis in degrees; screen y grows downward, so positive
     * angles turn clockwise, and a label straight below the centre reads 90.
     */
    private fun angleOf(text: String): Float {
        val v = centerOf(text) - discCenter()
        return (atan2(v.y, v.x) * 180 / PI).toFloat()
    }

    /**
     * The radius is converted from dp to pixels with the test's density; degrees follow the same
     * clockwise convention as angleOf.
     */
    private fun polar(center: Offset, radiusDp: Int, degrees: Float): Offset {
        val r = with(compose.density) { radiusDp.dp.toPx() }
        val rad = degrees * PI / 180
        return center + Offset((cos(rad) * r).toFloat(), (sin(rad) * r).toFloat())
    }

    /** Drags clockwise along a circle around the discs' centre, from -45° to -5°. */
    private fun dragOnRing(radiusDp: Int) {
        val center = discCenter()
        compose.onRoot().performTouchInput {
            down(polar(center, radiusDp, -45f))
            for (step in 1..8) moveTo(polar(center, radiusDp, -45f + 5 * step))
            up()
        }
        compose.waitForIdle()
    }

    /**
     * Only nodes with a dialog ancestor are counted, so matching labels on the main screen behind
     * the dialog are ignored.
     */
    private fun inDialog(text: String) =
        compose.onAllNodes(hasText(text) and hasAnyAncestor(isDialog())).fetchSemanticsNodes().size

    private fun clickInDialog(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isDialog())).performClick()

    private fun exists(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun instrumentChoiceChangesDiscLabelsAndCode() {
        assertTrue(exists("七"))
        compose.onNodeWithText("笛").performClick()
        assertEquals("笛", state.instrument)
        // The Di's disc has 六# and no 七 label, while the Xiao's disc shows 七.
        assertTrue(exists("六#"))
        assertFalse(exists("七"))
        assertEquals(listOf("YYYYYY"), state.fingeringCode)
        compose.onNodeWithText("小调").performClick()
        assertEquals("小调", state.tonality)
    }

    @Test
    fun lowestPitchChoiceTurnsFingeringDisc() {
        // The first click opens the lowest-pitch menu from its current C, and the second click
        // chooses D, giving index 3 and a disc turned to -30°.
        compose.onNodeWithText("C").performClick()
        compose.onNodeWithText("D").performClick()
        compose.waitForIdle()
        assertEquals(3, state.lowestToneIndex)
        assertEquals(-30f, state.instrumentRotationAngle)
        assertEquals(-30f, angleOf("筒"), 1f)
    }

    @Test
    fun englishSwitchesLabelsAndGuide() {
        compose.onNodeWithText("English").performClick()
        listOf("Instrument", "Mode", "Lowest Pitch", "Tuner", "Gentle", "Switch", "Table").forEach {
            compose.onNodeWithText(it).assertExists()
        }
        assertFalse(exists("乐　器"))
        compose.onNodeWithText("Guide").performClick()
        assertEquals(1, inDialog("Basic Music Theory"))
    }

    @Test
    fun guidePagesWrapAndClose() {
        compose.onNodeWithText("指　南").performClick()
        assertEquals(1, inDialog("乐理常识"))
        // the theory page's switch: its first knob unlocks the mode discs
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasAnyAncestor(isDialog()))[0]
            .performScrollTo().performClick()
        assertEquals("开", state.modeRotatable)
        // Three icons have the content description text "null", in the order left, right, close.
        // There are four pages: starting on 乐理常识, three right clicks reach 其他说明, a fourth wraps
        // back to the start, and a left click wraps the other way.
        val (left, right, close) = listOf(0, 1, 2).map { compose.onAllNodesWithContentDescription("null")[it] }
        right.performClick()
        assertEquals(1, inDialog("笛箫介绍"))
        assertEquals(1, inDialog(StrIntro.title02[0]))
        right.performClick()
        right.performClick()
        assertEquals(1, inDialog("其他说明"))
        right.performClick()
        assertEquals(1, inDialog("乐理常识"))
        left.performClick()
        assertEquals(1, inDialog("其他说明"))
        close.performClick()
        assertEquals(0, inDialog("其他说明"))
    }

    /**
     * This reads each knob's background colour through inspector info, which exists only while
     * isDebugInspectorInfoEnabled is true.
     */
    private fun knobColors() =
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasAnyAncestor(isDialog()))
            .fetchSemanticsNodes().map { node ->
                node.layoutInfo.getModifierInfo().map { it.modifier }.filterIsInstance<InspectableValue>()
                    .first { it.nameFallback == "background" }.inspectableElements.first { it.name == "color" }.value
            }

    @Test
    fun guidePageSwitchesShowSharedRotationSettings() {
        state.dDRotatable = "开"
        state.dXRotatable = "开"
        // lets each knob's background report its colour
        isDebugInspectorInfoEnabled = true
        compose.onNodeWithText("指　南").performClick()
        // Two right clicks move from the theory page to the page whose knobs reflect dDRotatable
        // and dXRotatable.
        repeat(2) { compose.onAllNodesWithContentDescription("null")[1].performClick() }
        // 笛's knobs (on, off), then 箫's: each "on" knob is lit
        assertEquals(listOf(Color.White, Color.Transparent, Color.White, Color.Transparent), knobColors())
    }

    @Test
    fun tunerShowsNearestNoteAndClearsWhenOff() {
        // Granting the permission first lets the switch start the tuner without a request.
        shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var phase = 0.0
        // Each read fills the buffer with a 440 Hz sine of amplitude 8000 at 44,100 samples per
        // second, a phase step of about 0.0627 rad. The phase carries over between reads so the
        // wave stays continuous, and the 20 ms sleep paces the reads.
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInShortArray(a: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                    Thread.sleep(20)
                    for (i in 0 until size) {
                        a[offset + i] = (8000 * sin(phase)).toInt().toShort()
                        phase += 2 * PI * 440 / 44_100
                    }
                    return size
                }
            }
        }
        compose.onNode(isToggleable()).performClick()
        compose.waitFor { state.tunerHasSignal }
        assertTrue(state.isTunerOn && state.tunerActive)
        compose.waitForText("bB4 440Hz")

        compose.onNode(isToggleable()).performClick()
        compose.waitFor { !state.tunerHasSignal }
        assertFalse(state.isTunerOn)
        compose.onNodeWithText("—").assertExists()
    }

    @Test
    fun refusedMicrophoneShowsNoticeAndKeepsTunerOff() {
        // No permission is granted here, so the switch only launches a request; the test answers
        // it as denied through onRequestPermissionsResult.
        compose.onNode(isToggleable()).performClick()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions.single())
            activity.onRequestPermissionsResult(
                request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
            )
        }
        compose.waitForText("未获麦克风权限")
        assertFalse(state.isTunerOn)
        compose.onNode(isToggleable()).assertIsOff()
    }

    @Test
    fun fingeringDiscTurnsSnapsAndSelectsHoles() {
        // A 40° drag at radius 165 dp turns the fingering disc, which settles at -60° with lowest
        // tone bD, index 2.
        dragOnRing(165)
        assertEquals(-60f, state.instrumentRotationAngle)
        assertEquals("bD", state.lowestTone)
        assertEquals(2, state.lowestToneIndex)

        compose.onNodeWithText("五").performClick()
        assertEquals("五", state.fingering)
        // Selecting 五 uses entry 8 of the 缓吹 list in libraryXiao, and 五 then appears twice on
        // screen.
        assertEquals(FingeringCode.libraryXiao["缓吹"]!![8], state.fingeringCode)
        assertEquals(2, compose.onAllNodesWithText("五").fetchSemanticsNodes().size)
    }

    @Test
    fun noteDiscsPlayTonesAndTonalityDiscTurns() {
        val played = mutableListOf<DataSource>()
        // Each requested data source is recorded, and every clip reports a duration of 500 ms.
        ShadowMediaPlayer.setMediaInfoProvider { played += it; ShadowMediaPlayer.MediaInfo(500, 0) }
        state.updateLowestTone("D")
        // With lowest tone D, the note labels C and E play these two raw resources, in click
        // order.
        compose.onNodeWithText("  C  ").performClick()
        compose.onNodeWithText("  E  ").performClick()
        assertEquals(
            listOf(R.raw.shorten_tone_51, R.raw.shorten_tone_43).map {
                DataSource.toDataSource("android.resource://${context.packageName}/$it")
            },
            played
        )

        // The label 3 sits at 30° in the major mode and at 0° in the minor; a drag at radius 82 dp
        // turns this disc until 1 sits at -60°.
        assertEquals(30f, angleOf("3"), 1f)
        compose.onNodeWithText("小调").performClick()
        assertEquals(0f, angleOf("3"), 1f)
        dragOnRing(82)
        assertEquals(-60f, angleOf("1"), 1f)
    }

    @Test
    fun strengthSliderAndAlternativeSwitch() {
        compose.onNodeWithText("筒").performClick()
        // 筒 under 缓吹 has a single code, so the alternative switch leaves equalswitch at 0. Under
        // 急吹 there are two codes, and the switch alternates between 1 and 0.
        assertEquals(listOf("11111111"), state.fingeringCode)
        compose.onNodeWithText("指法切换").performClick()
        assertEquals(0, state.equalswitch)

        compose.onNodeWithText("急吹").performClick()
        assertEquals("急吹", state.flux)
        assertEquals(listOf("11111111", "11111110"), state.fingeringCode)
        compose.onNodeWithText("指法切换").performClick()
        assertEquals(1, state.equalswitch)
        compose.onNodeWithText("指法切换").performClick()
        assertEquals(0, state.equalswitch)
    }

    @Test
    fun fingeringTableSplitsAndCloses() {
        // Each blowing strength has one 七 row. The first icon splits the table to 6 rows, clicking
        // "—" brings it back to 3, and the second icon closes the dialog.
        compose.onNodeWithText("指法表").performClick()
        // one row labelled 七 for each blowing strength
        assertEquals(3, inDialog("七"))
        compose.onAllNodesWithContentDescription("null")[0].performClick()
        assertEquals(6, inDialog("七"))
        clickInDialog("—")
        assertEquals(3, inDialog("七"))
        compose.onAllNodesWithContentDescription("null")[1].performClick()
        assertEquals(0, inDialog("七"))
    }
}
