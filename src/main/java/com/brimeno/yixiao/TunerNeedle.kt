/*
 * Draws a tuner needle as a filled triangle pointing out from the centre of a 310 dp canvas, with
 * a two-layer hub drawn over its base.
 */
package com.brimeno.yixiao

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun TunerNeedle(angle: Float) {
    Canvas(modifier = Modifier.size(310.dp)) {
        val center = Offset(size.width / 2f, size.height / 2f)
        val radians = Math.toRadians(angle.toDouble())
        val length = size.minDimension * 0.44f
        val tailLength = size.minDimension * 0.06f
        val width = size.minDimension * 0.026f
        // Angle 0 points straight up, and larger angles turn clockwise because screen y grows
        // downward. At 90 degrees dx = 1 and dy = 0, so the tip lies to the right.
        val dx = sin(radians).toFloat()
        val dy = -cos(radians).toFloat()

        val tip = Offset(center.x + length * dx, center.y + length * dy)
        val tail = Offset(center.x - tailLength * dx, center.y - tailLength * dy)
        // (normalX, normalY) is the direction rotated by 90 degrees. The base corners sit width
        // pixels on either side of the tail point, which lies just behind the centre.
        val normalX = -dy
        val normalY = dx
        val left = Offset(tail.x + normalX * width, tail.y + normalY * width)
        val right = Offset(tail.x - normalX * width, tail.y - normalY * width)
        val path = Path().apply {
            moveTo(tip.x, tip.y)
            lineTo(left.x, left.y)
            lineTo(right.x, right.y)
            close()
        }

        drawPath(path, deepBlue.copy(alpha = 0.66f))
        // Unlike the needle, the hub radii are fixed pixel values and do not scale with the
        // canvas.
        drawCircle(deepBlue.copy(alpha = 0.72f), 14f, center)
        drawCircle(Color.White.copy(alpha = 0.48f), 7f, center)
    }
}
