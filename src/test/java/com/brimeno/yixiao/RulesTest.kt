/*
 * Checks the pure rules behind the app's screens on Robolectric, with no UI shown. Pitch detection
 * gets synthetic sine waves, TunerMath maps frequencies to needle angles and note names, and
 * AppState is driven through the same update calls the screens make. Each AppState test builds a
 * fresh instance, so no state carries across tests.
 */
package com.brimeno.yixiao

import android.os.Looper
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.sin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules the screens rest on: pitch detection, tuner mapping and the shared state. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    // State written outside a composition posts Compose's snapshot dispatch to the main looper:
    // run it before the looper is reset, or later Compose tests never get idle.
    @After
    fun runPostedDispatch() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * 4096 samples at 44.1 kHz is about 93 ms of signal, and the amplitude is truncated to Short.
     */
    private fun sine(hz: Double, amplitude: Double = 8000.0) =
        ShortArray(4096) { (amplitude * sin(2 * PI * hz * it / 44_100)).toInt().toShort() }

    /**
     * Passes a search range of 90 to 2500 Hz, so any tone outside it should come back null.
     */
    private fun detect(samples: ShortArray) = PitchDetector.detectPitch(samples, samples.size, 44_100, 90f, 2500f)

    @Test
    fun pitchDetectorFindsSineAndRejectsSilenceAndOutOfRange() {
        for (hz in listOf(196.0, 440.0, 1318.5)) {
            // This measures the error in cents, 1200·log2(found/expected), and a 5-cent tolerance
            // is about a twentieth of a semitone.
            val cents = 1200 * ln(detect(sine(hz))!! / hz) / ln(2.0)
            assertEquals("cents off at $hz Hz", 0.0, cents, 5.0)
        }
        assertNull(detect(ShortArray(4096)))
        // At amplitude 200 a clean 440 Hz tone is still rejected, so quiet input is treated like
        // silence.
        assertNull(detect(sine(440.0, amplitude = 200.0)))
        assertNull(detect(sine(60.0)))
    }

    @Test
    fun tunerMathIsCalibratedOneSemitoneUp() {
        assertEquals(300f, TunerMath.pitchToAngle(440f), 0.01f)
        assertEquals("bB4", TunerMath.nearestNoteName(440f))
        // B3 crosses into the next octave and wraps to angle 0
        assertEquals("C4", TunerMath.nearestNoteName(246.94f))
        // This folds an angle just under 360 to a small negative value, so a wrap to 0 still
        // matches 0.
        assertEquals(0f, TunerMath.pitchToAngle(246.94f).let { if (it > 180) it - 360 else it }, 0.1f)
        // a quarter tone above A4 lies halfway to the next angle step
        assertEquals(315f, TunerMath.pitchToAngle(452.89f), 0.1f)
    }

    @Test
    fun rotationMapsToLowestToneAcrossTheWrap() {
        val state = AppState()
        // -118 snaps to the nearest 30° step, -120, which is four semitones below bE at 0°.
        state.updateInstrumentRotationAngle(-118f, snapToNote = true)
        assertEquals(-120f, state.instrumentRotationAngle)
        assertEquals("B", state.lowestTone)
        assertEquals(12, state.lowestToneIndex)
        // Without snapping the angle stays at 268. 268 − 360 = −92 lies nearest −90, which is C.
        state.updateInstrumentRotationAngle(268f)
        assertEquals(268f, state.instrumentRotationAngle)
        assertEquals("C", state.lowestTone)
        assertEquals(1, state.lowestToneIndex)

        state.updateLowestTone("bE")
        assertEquals(4, state.lowestToneIndex)
        assertEquals(0f, state.instrumentRotationAngle)
        // "H" ends up as C, index 1, at −90°, three steps below bE.
        state.updateLowestTone("H")
        assertEquals("C", state.lowestTone)
        assertEquals(1, state.lowestToneIndex)
        assertEquals(-90f, state.instrumentRotationAngle)
    }

    @Test
    fun fingeringCodeFollowsInstrumentHoleAndStrength() {
        val state = AppState()
        state.updateFingeringCode()
        assertEquals(listOf("YYYYYYYY"), state.fingeringCode)
        state.instrument = "笛"
        state.updateFingeringCode()
        assertEquals(listOf("YYYYYY"), state.fingeringCode)

        state.hasSelectedFingeringHole = true
        state.holeIndex = 11
        state.updateFingeringCode()
        assertEquals(listOf("000110", "110110", "00000X", "001110"), state.fingeringCode)
        // The switch counts 0, 1, 2, 3 and then wraps back to 0.
        state.toggleEqualswitch()
        state.toggleEqualswitch()
        state.toggleEqualswitch()
        assertEquals(3, state.equalswitch)
        state.toggleEqualswitch()
        assertEquals(0, state.equalswitch)

        state.toggleEqualswitch()
        state.flux = "超吹"
        state.instrument = "箫"
        state.updateFingeringCode()
        assertEquals(listOf("01101101"), state.fingeringCode)
        assertEquals(0, state.equalswitch)
    }

    @Test
    fun tunerPitchSmoothsNeedleAndClears() {
        val state = AppState()
        state.setTunerEnabled(true)
        // from 0° the shortest way to 300° is backwards across 0°, 35% of it at a time
        state.updateTunerPitch(440f)
        // The needle moves 35% of the shortest way from 0 to 300 (−60), which is −21, giving 339.
        // Next it moves 35% of +21 toward 360, giving 346.35.
        assertEquals(339f, state.tunerAngle, 0.01f)
        assertEquals("bB4", state.nearestTunerNote)
        state.updateTunerPitch(246.94f)
        assertEquals(346.35f, state.tunerAngle, 0.1f)
        state.setTunerEnabled(false)
        assertEquals(false, state.tunerHasSignal)
        assertNull(state.detectedPitchHz)
        assertEquals("", state.nearestTunerNote)
    }
}
