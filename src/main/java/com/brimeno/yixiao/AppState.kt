/*
 * Holds the Compose-observable state for an instrument fingering and tuner screen, so each
 * assignment can trigger recomposition. The instrument's rotation angle and its lowest tone are
 * kept in step both ways: a chosen note sets the angle, and a dragged angle picks the note. The
 * fingering pattern list comes from a library keyed by instrument, flux and hole, and equalswitch
 * picks one alternative from it. Tuner readings update a smoothed dial angle and the nearest note,
 * and disabling the tuner clears them.
 */
package com.brimeno.yixiao

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.roundToInt

class AppState(
    initialTrialAccess: TrialAccessResult = TrialAccessResult(TrialAccessStatus.CONSENT_REQUIRED),
) {
    var trialAccess by mutableStateOf(initialTrialAccess)
    var paymentState by mutableStateOf(PaymentState())

    var language by mutableStateOf("中文")
    var rotatable by mutableStateOf("开")
    var tonality by mutableStateOf("大调")
    var lowestTone by mutableStateOf("C")
    var lowestToneIndex by mutableIntStateOf(1)
    var instrument by mutableStateOf("箫")
    var fingering by mutableStateOf("箫")

    var langIndex by mutableStateOf(0)

    var flux by mutableStateOf("缓吹")

    var holeIndex by mutableIntStateOf(1)
    var hasSelectedFingeringHole by mutableStateOf(false)

    var equalswitch by mutableIntStateOf(0)
    var fingeringCode by mutableStateOf<List<String>>(listOf("YYYYYYYY"))

    var modeRotatable by mutableStateOf("关")
    var dXRotatable by mutableStateOf("关")
    var dDRotatable by mutableStateOf("关")

    var instrumentRotationAngle by mutableFloatStateOf(-90f)

    var isTunerOn by mutableStateOf(false)
    var tunerActive by mutableStateOf(false)
    var tunerPermissionDenied by mutableStateOf(false)
    var detectedPitchHz by mutableStateOf<Float?>(null)
    var tunerAngle by mutableFloatStateOf(0f)
    var nearestTunerNote by mutableStateOf("")
    var tunerHasSignal by mutableStateOf(false)

    private val baseInstrumentRotation = -90f
    private val degreePerNote = 30f
    private val rotationToNoteDirection = 1

    /**
     * With snapping, the angle rounds to the nearest 30-degree step, e.g. 47 gives 1.57, which
     * rounds to 2 and becomes 60.
     */
    fun updateInstrumentRotationAngle(angle: Float, snapToNote: Boolean = false) {
        instrumentRotationAngle = if (snapToNote) {
            (angle / degreePerNote).roundToInt() * degreePerNote
        } else {
            angle
        }
        syncLowestToneFromInstrumentRotation()
    }

    fun updateLowestTone(lowestTone: String) {
        // An unknown name falls back to the first note, and lowestToneIndex is stored one-based.
        val index = noteNames.indexOf(lowestTone).takeIf { it >= 0 } ?: 0
        this.lowestTone = noteNames[index]
        lowestToneIndex = index + 1
        instrumentRotationAngle =
            baseInstrumentRotation + index * degreePerNote * rotationToNoteDirection
    }

    private fun syncLowestToneFromInstrumentRotation() {
        // The offset from -90 is divided into 30-degree steps, e.g. an angle of 0 gives (0 + 90) /
        // 30 = 3, and the result wraps to a valid note index.
        val rawNoteIndex =
            ((instrumentRotationAngle - baseInstrumentRotation) / degreePerNote).roundToInt()
        val index = positiveModulo(rotationToNoteDirection * rawNoteIndex, noteNames.size)
        lowestTone = noteNames[index]
        lowestToneIndex = index + 1
    }

    private fun positiveModulo(value: Int, size: Int): Int {
        // Keeps negative inputs in range, e.g. -1 with size 5 gives (-1 + 5) % 5 = 4, where a
        // plain % would return -1.
        return ((value % size) + size) % size
    }

    fun setTunerEnabled(enabled: Boolean) {
        isTunerOn = enabled
        if (!enabled) {
            tunerActive = false
            // Passing null also clears the signal flag and the nearest-note text.
            updateTunerPitch(null)
        }
    }

    fun updateTunerPitch(frequencyHz: Float?) {
        detectedPitchHz = frequencyHz
        if (frequencyHz == null) {
            tunerHasSignal = false
            nearestTunerNote = ""
            return
        }

        tunerHasSignal = true
        // The dial moves only part of the way toward each new reading, which damps jitter between
        // samples.
        tunerAngle = smoothTunerAngle(tunerAngle, TunerMath.pitchToAngle(frequencyHz))
        nearestTunerNote = TunerMath.nearestNoteName(frequencyHz)
    }

    fun updateFingering(char: String) {
        fingering = char
    }

    fun updateFingeringCode() {
        // With no hole selected, an all-Y default is used, eight characters for 箫 and six
        // otherwise.
        fingeringCode = if (!hasSelectedFingeringHole) {
            when (instrument) {
                "箫" -> listOf("YYYYYYYY")
                else -> listOf("YYYYYY")
            }
        } else {
            when (instrument) {
                "箫" -> FingeringCode.libraryXiao[flux]?.get(holeIndex) ?: listOf("YYYYYYYY")
                else -> FingeringCode.libraryDi[flux]?.get(holeIndex) ?: listOf("YYYYYY")
            }
        }
        // Reset so the selected alternative stays within the newly built list.
        equalswitch = 0
    }

    fun toggleEqualswitch() {
        // Cycles through the alternatives and wraps to the first after the last.
        equalswitch = (equalswitch + 1) % fingeringCode.size
    }

    private fun smoothTunerAngle(currentAngle: Float, targetAngle: Float): Float {
        // Shortest signed angular distance, kept within [-180, 180]
        var delta = targetAngle - currentAngle
        while (delta > 180f) delta -= 360f
        while (delta < -180f) delta += 360f
        val smoothing = 0.35f
        // Moves 35% of the shortest distance and wraps into [0, 360), e.g. current 355 and target
        // 20 give a delta of 25, and 355 + 8.75 wraps to 3.75.
        return ((currentAngle + delta * smoothing) % 360f + 360f) % 360f
    }
}
