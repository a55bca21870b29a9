/*
 * Draws a bordered row of equal-width labelled segments, fills the one at selectedIndex, and
 * reports the segment the user taps or drags over through onSelectedIndexChange. The selection is
 * not held here, so the caller must pass the new index back as selectedIndex. The row's measured
 * pixel width is kept in remembered state, and indexForX divides it into segments to turn a drag
 * position into an index.
 */
package com.brimeno.yixiao

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.floor

@Composable
fun SegmentedSlider(
    options: List<String>,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    width: Dp = 98.dp,
    height: Dp = 31.dp,
    textSize: TextUnit = if(options.size > 2) 13.sp else 15.sp,
    onSelectedIndexChange: (Int) -> Unit,
) {
    // Stays 0 until the first layout pass, and indexForX treats 0 as not yet measured.
    val trackWidthPx = remember { mutableIntStateOf(0) }

    // Maps a horizontal position on the track to the option under it.
    fun indexForX(x: Float): Int {
        // Guards against dividing by zero, and against coerceIn(0, -1), which would throw on an
        // empty list; the drag then just reports the current index.
        if (trackWidthPx.intValue <= 0 || options.isEmpty()) return selectedIndex
        val segmentWidth = trackWidthPx.intValue.toFloat() / options.size
        // With a 300 px track and 3 options each segment is 100 px: x=250 gives 2, x=-10 gives -1
        // and is clamped to 0, and x=320 gives 3 and is clamped to 2.
        return floor(x / segmentWidth).toInt().coerceIn(0, options.lastIndex)
    }

    // onSizeChanged comes after width() here, so the width it stores is the fixed row width.
    val modifier = modifier.width(width).height(height)
        .border(BorderStroke(1.dp, if(enabled) Color.White else Color.Gray), RoundedCornerShape(5.dp))
        .onSizeChanged { trackWidthPx.intValue = it.width }
        .pointerInput(enabled, options.size, trackWidthPx.intValue) {
            if(enabled) {
                // Both callbacks fire on every drag event without checking for a change, so the
                // caller can receive the same index many times.
                detectDragGestures(
                    onDragStart = { offset -> onSelectedIndexChange(indexForX(offset.x)) },
                    onDrag = { change, _ -> onSelectedIndexChange(indexForX(change.position.x)) },
                )
            }
        }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        options.forEachIndexed { index, label ->
            val selected = index == selectedIndex
            // weight(1f) gives every segment an equal share of the row, which matches the division
            // in indexForX.
            Box(Modifier.weight(1f).fillMaxHeight()
                .background(if (selected) Color.White else Color.Transparent, RoundedCornerShape(4.dp))
                .clickable(enabled = enabled) { onSelectedIndexChange(index) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = label,
                    color = if (selected) deepBlue else if(enabled) Color.White else Color.Gray,
                    fontSize = textSize,
                    maxLines = 1,
                    style = androidx.compose.ui.text.TextStyle(textAlign = TextAlign.Center)
                )
            }
        }
    }
}
