/*
 * Small Compose and audio helpers: a character-to-drawable lookup for hole states, dp/px
 * conversions through the current screen density, and a fire-and-forget tone player that finds a
 * raw resource by name.
 */
package com.brimeno.yixiao

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp

@Composable
fun getPainterForChar(char: Char): Painter {
    // '0', '1' and 'X' select the uncovered, covered and half-covered drawables; any other
    // character falls back to the plain hole image.
    return when (char) {
        '0' -> painterResource(id = R.drawable.hole_uncovered)
        '1' -> painterResource(id = R.drawable.hole_covered)
        'X' -> painterResource(id = R.drawable.hole_halfcovered)
        else -> painterResource(id = R.drawable.hole)
    }
}

/**
 * 将dp转换为px
 */
@Composable
fun dpToPx(dp: Dp): Float {
    // Reading LocalDensity is why this must be called from a composable; at density 2.0, 10.dp
    // becomes 20f px.
    val density = LocalDensity.current
    return with(density) { dp.toPx() }
}

/**
 * 将px转换为dp
 */
@Composable
fun pxToDp(px: Float): Dp {
    val density = LocalDensity.current
    return with(density) { px.toDp() }
}

// 播放对应编号的音频（安全：资源不存在或播放失败不会崩溃）
fun playAudio(context: Context, playIndex: Int) {
    try {
        // A playIndex of 5 looks up the raw resource shorten_tone_5.
        val resName = "shorten_tone_$playIndex"
        val resId = context.resources.getIdentifier(resName, "raw", context.packageName)
        // getIdentifier returns 0 when no resource has that name, so a missing tone just plays
        // nothing.
        if (resId != 0) {
            val mediaPlayer = MediaPlayer.create(context, resId)
            // create 可能返回 null（资源无法解码或不存在）
            mediaPlayer?.let {
                // 设置错误监听，防止未处理的错误导致异常崩溃
                it.setOnErrorListener { mp, _, _ -> mp.release(); true }
                it.start()
                // Each call creates its own player, so sounds may overlap, and each player is
                // released once playback finishes or fails.
                it.setOnCompletionListener { mp -> mp.release() }
            }
        }
    } catch (e: Exception) {
        // 捕获所有异常以避免应用崩溃
    }
}
