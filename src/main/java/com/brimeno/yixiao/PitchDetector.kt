/*
 * Estimates the fundamental frequency of a block of 16-bit samples, or returns null for quiet,
 * unclear or out-of-range input. detectPitch builds a squared-difference curve over a band of
 * lags, normalises it by its running mean, takes the first qualifying dip, and passes that lag to
 * parabolicInterpolation before converting it to hertz.
 */
package com.brimeno.yixiao

import kotlin.math.abs
import kotlin.math.sqrt

/**
 * YIN-style pitch detection with parabolic interpolation.
 */
object PitchDetector {
    fun detectPitch(input: ShortArray, size: Int, sampleRate: Int, minFrequency: Float, maxFrequency: Float): Float? {
        val audio = FloatArray(size)
        var energySum = 0f
        for (i in 0 until size) {
            val value = input[i] / 32768f
            audio[i] = value
            energySum += value * value
        }
        val rms = sqrt(energySum / size)
        if (rms < 0.015f) return null // silence threshold, about -36 dBFS

        // At 44100 Hz with a band of 80 to 1000 Hz, minLag is 44 and maxLag is 551, capped at
        // size/2 so each sum spans at least half the block.
        val minLag = (sampleRate / maxFrequency).toInt().coerceAtLeast(2)
        val maxLag = (sampleRate / minFrequency).toInt().coerceAtMost(size / 2)

        val difference = FloatArray(maxLag + 1)
        val cumulativeMeanNormalizedDifference = FloatArray(maxLag + 1)

        for (tau in minLag..maxLag) {
            var sum = 0f
            for (i in 0 until size - tau) {
                val delta = audio[i] - audio[i + tau]
                sum += delta * delta
            }
            difference[tau] = sum
        }

        var runningSum = 0f
        for (tau in 1..maxLag) {
            runningSum += difference[tau]
            // Values near 1 mean no periodicity at that lag; a zero running sum maps to 1 instead
            // of dividing by zero.
            cumulativeMeanNormalizedDifference[tau] = if (runningSum == 0f) 1f else difference[tau] * tau / runningSum
        }

        var tau = minLag
        var bestTau = -1
        while (tau < maxLag) {
            val nextValue = cumulativeMeanNormalizedDifference[tau + 1]
            val currentValue = cumulativeMeanNormalizedDifference[tau]
            // The loop takes the first lag under 0.12 at which the curve stops falling, not the
            // global minimum, which favours the shortest period.
            if (currentValue < 0.12f && currentValue <= nextValue) {
                bestTau = tau
                break
            }
            tau++
        }

        if (bestTau < 0) return null
        val refinedTau = parabolicInterpolation(cumulativeMeanNormalizedDifference, bestTau)
        val frequency = sampleRate / refinedTau
        // The refined lag can move the frequency slightly outside the band, so the range is
        // checked again.
        return if (frequency in minFrequency..maxFrequency) frequency else null
    }

    private fun parabolicInterpolation(values: FloatArray, index: Int): Float {
        if (index <= 0 || index >= values.lastIndex) return index.toFloat()
        val left = values[index - 1]
        val center = values[index]
        val right = values[index + 1]
        // This finds the vertex of a parabola through three points: with left 0.3, center 0.1 and
        // right 0.2, the result is (0.2-0.3)/(2*(0.2-0.5)) = 0.167 past index.
        val denominator = 2f * (2f * center - left - right)
        if (abs(denominator) < 1.0e-6f) return index.toFloat()
        return index + (right - left) / denominator
    }
}
