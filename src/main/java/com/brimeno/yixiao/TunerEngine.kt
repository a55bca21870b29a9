/*
 * Captures mono 16-bit microphone audio at 44.1 kHz on a worker thread and reports one pitch per
 * 4096-sample frame to the callback on the main thread. start builds and starts the AudioRecord
 * and launches readLoop. stop clears the volatile running flag, interrupts the worker, releases
 * the recorder and posts a final null. The running flag is shared by both threads and also gates
 * posted readings.
 */
package com.brimeno.yixiao

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import kotlin.math.max

class TunerEngine(
    private val onPitchDetected: (Float?) -> Unit
) {
    private val sampleRate = 44_100
    private val frameSize = 4096
    private val minFrequency = 90f
    private val maxFrequency = 2500f
    private var audioRecord: AudioRecord? = null
    private var worker: Thread? = null

    @Volatile
    private var running = false
    private val mainHandler = Handler(Looper.getMainLooper())

    @SuppressLint("MissingPermission")
    fun start(): Boolean {
        if (running) return true

        val minBufferSize = AudioRecord.getMinBufferSize(
            sampleRate,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        )
        // A non-positive size means the rate or format is unsupported or the query failed, so no
        // recorder is created.
        if (minBufferSize <= 0) return false

        // The buffer is in bytes. When the minimum is smaller, frameSize * 2 = 8192 bytes still
        // holds one full 4096-sample frame of 16-bit audio.
        val recorder = AudioRecord(
            MediaRecorder.AudioSource.MIC,
            sampleRate,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            max(minBufferSize, frameSize * 2)
        )

        if (recorder.state != AudioRecord.STATE_INITIALIZED) {
            recorder.release()
            return false
        }

        audioRecord = recorder
        // running is set before the worker starts so its loop condition holds on the first pass. A
        // failure after this point goes through stop, which resets running and posts null.
        running = true
        return try {
            recorder.startRecording()
            worker = Thread({ readLoop(recorder) }, "YiXiaoTuner").also { it.start() }
            true
        } catch (_: Exception) {
            stop()
            false
        }
    }

    fun stop() {
        running = false
        worker?.interrupt()
        worker = null
        audioRecord?.let { recorder ->
            try {
                recorder.stop()
            } catch (_: Exception) {
                // Failures while stopping are ignored; the recorder is released anyway.
            }
            recorder.release()
        }
        audioRecord = null
        mainHandler.post { onPitchDetected(null) }
    }

    private fun readLoop(recorder: AudioRecord) {
        // At 44,100 Hz a full 4096-sample frame spans about 93 ms of audio.
        val samples = ShortArray(frameSize)
        while (running && !Thread.currentThread().isInterrupted) {
            val read = try {
                recorder.read(samples, 0, frameSize)
            } catch (_: Exception) {
                0
            }

            val pitch = if (read > 0) {
                PitchDetector.detectPitch(
                    samples,
                    read,
                    sampleRate,
                    minFrequency,
                    maxFrequency
                )
            } else {
                null
            }

            // Posted for every frame, including null for silence or failed reads. A reading that
            // arrives after stop() is dropped, so stop's final null stays the last one.
            mainHandler.post { if (running) onPitchDetected(pitch) }
        }
    }
}
