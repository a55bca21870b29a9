/*
 * Converts a frequency to an equal-tempered note number, with 440 Hz at 69 and a shift of
 * pitchCalibrationSemitones. A dial angle or a note label is then derived from that number.
 */
package com.brimeno.yixiao

import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.roundToInt

object TunerMath {
    private val pitchCalibrationSemitones = 1f

    private fun positiveModulo(value: Float, size: Float): Float {
        return value - floor(value / size) * size
    }

    private fun positiveModulo(value: Int, size: Int): Int = ((value % size) + size) % size

    /**
     * Maps the pitch class of a frequency to an angle, 30 degrees per semitone.
     */
    fun pitchToAngle(frequencyHz: Float): Float {
        // For 440 Hz the note number is 69 + 1 = 70, and 70 mod 12 = 10 gives 300 degrees.
        val midi = ln(frequencyHz / 440f) / ln(2f) * 12f + 69f + pitchCalibrationSemitones
        return positiveModulo(midi, 12f) * 30f
    }

    fun nearestNoteName(frequencyHz: Float): String {
        val midi =
            (ln(frequencyHz / 440f) / ln(2f) * 12f + 69f + pitchCalibrationSemitones).roundToInt()
        val name = noteNames[positiveModulo(midi, noteNames.size)]
        // Integer division gives the octave, so note number 70 yields 70 / 12 - 1 = 4.
        val octave = midi / 12 - 1
        return "$name$octave"
    }
}
