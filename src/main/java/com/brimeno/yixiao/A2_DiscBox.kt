/*
 * Draws round, image-backed dials with labels spaced evenly around a ring. They are used for
 * instrument fingering, a tappable twelve-pitch wheel, scale degrees and a logo. Every dial puts
 * its labels at `index * step + rotation` degrees. It turns that polar position into a dp offset
 * from the centered Box, then rotates each label by that angle plus 90 so the label's top points
 * away from the center. The draggable dials take the pointer's angle with atan2 around a center
 * stored by onSizeChanged. `DiscInstrument` keeps its rotation in the shared app state and adds
 * wrapped deltas as the drag goes. The others keep remembered local state and snap to 30-degree
 * steps on release.
 */
package com.brimeno.yixiao

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Fingering dial whose rotation lives in `appState.instrumentRotationAngle`, so the angle is
 * shared and outlives this composable. Dragging adds each frame's wrapped pointer delta to that
 * angle. Tapping a label writes the chosen hole and fingering into the app state.
 */
@Composable
fun DiscInstrument(
    size: Dp = 350.dp,
    radius: Dp = 155.dp,
    fontSize: TextUnit = 25.sp,
) {
    val appState = LocalAppState.current
    // Only the value "箫" picks `insXiao`; any other instrument string falls back to `insDi`.
    val instrument = if (appState.instrument == "箫") insXiao else insDi
    val imageId = R.drawable.wood
    // Stays at `Offset.Zero` until the first layout pass, and it is refreshed whenever the Box is
    // resized.
    val layoutCenter = remember { mutableStateOf(Offset.Zero) }
    // Pointer angle in degrees from the previous drag event, in atan2's screen convention. Zero is
    // 3 o'clock, and because y grows downward positive values go clockwise; -90 is 12 o'clock.
    val lastPointerAngle = remember { mutableStateOf(-90f) }
    val angle = appState.instrumentRotationAngle

    // Radius is converted to pixels once so the cos/sin products below are in px, then turned back
    // into dp for `offset`.
    val radiusPx = dpToPx(radius)
    // Labels share the circle evenly; with 12 entries each one is 30 degrees from the next.
    val angleStep = 360f / instrument.size

    Box(
        modifier = Modifier
            .size(size)
            .onSizeChanged { sizePixel ->
                layoutCenter.value = Offset(
                    sizePixel.width / 2f,
                    sizePixel.height / 2f
                )
            }
            .pointerInput(Unit) {
                // The gesture block is keyed on Unit, so it is never restarted, and it reads the
                // app state directly at each event. `onDrag` adds the shortest delta between
                // consecutive pointer angles. Circling past the atan2 seam at 9 o'clock therefore
                // keeps turning smoothly: for example 170 to -170 adds +20, not -340. Both end and
                // cancel re-submit the current angle with the second argument `true`.
                detectDragGestures(
                    onDragStart = { offset ->
                        val vector = offset - layoutCenter.value
                        lastPointerAngle.value = atan2(vector.y, vector.x) * (180f / PI.toFloat())
                    },
                    onDragEnd = {
                        appState.updateInstrumentRotationAngle(appState.instrumentRotationAngle, true)
                    },
                    onDragCancel = {
                        appState.updateInstrumentRotationAngle(appState.instrumentRotationAngle, true)
                    },
                    onDrag = { change, _ ->
                        val vector = change.position - layoutCenter.value
                        val currentPointerAngle = atan2(vector.y, vector.x) * (180f / PI.toFloat())
                        val angleDelta = shortestAngleDelta(
                            lastPointerAngle.value,
                            currentPointerAngle
                        )
                        appState.updateInstrumentRotationAngle(
                            appState.instrumentRotationAngle + angleDelta
                        )
                        lastPointerAngle.value = currentPointerAngle
                    }
                )
            },
        contentAlignment = Alignment.Center
    ) {
        // The image is rotated by the same angle as the labels, so the texture turns together with
        // them.
        Image (
            painter = painterResource(imageId),
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .clip(CircleShape)                    // 先剪成圆形
                .border(2.dp, Color.White, CircleShape) // 再加白色描边
                .rotate(angle)
        )
        // Blank entries keep their slot in the spacing but draw nothing, so they cannot be tapped.
        instrument.forEachIndexed { index, it ->
            // 仅非空单元渲染文本
            if (it.isNotEmpty()) {
                // Example: step 30, rotation -90, index 3 gives 0 degrees, which is 3 o'clock, and
                // the label is rotated 90 so its top faces outward.
                val ang = index * angleStep + angle
                val rad = Math.toRadians(ang.toDouble())

                // The offset is measured from the Box center because of `contentAlignment =
                // Alignment.Center`. The y value is not negated, which matches atan2's clockwise
                // screen angles used while dragging.
                val x = pxToDp(cos(rad).toFloat() * radiusPx)
                val y = pxToDp(sin(rad).toFloat() * radiusPx)

                Text(
                    text = it,
                    modifier = Modifier
                        .offset(x, y)
                        .rotate(ang + 90f)
                        .clickable {
                            // The hole number is stored 1-based. The selection flag and fingering
                            // text are set before `updateFingeringCode` runs.
                            appState.holeIndex = index + 1
                            appState.hasSelectedFingeringHole = true
                            appState.updateFingering(it)
                            appState.updateFingeringCode()
                        },
                    color = Color.White,
                    fontSize = fontSize,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Fixed, non-rotating wheel of twelve pitch names over a piano image, starting from C at 12
 * o'clock. Tapping a name plays a sound id derived from its index and `appState.lowestToneIndex`.
 */
@Composable
fun DiscIntonation(
    // 容器尺寸（圆盘直径）
    size: Dp = 275.dp,
    radius: Dp = 115.dp,
    // 字体尺寸
    fontSize: TextUnit = 25.sp,
) {
    val list = listOf("  C  ", " bD ", "  D  ", "bE", "  E  ", "  F  ", " bG ", "  G  ", " bA ", "  A  ", " bB ", "  B  ")
    val imageId = R.drawable.piano

    val appState = LocalAppState.current
    val context = LocalContext.current
    val radiusPx = dpToPx(radius)

    Box(
        modifier = Modifier
            .size(size),
        contentAlignment = Alignment.Center
    ) {
        Image (
            painter = painterResource(imageId),
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .clip(CircleShape)                    // 先剪成圆形
                .border(2.dp, Color.White, CircleShape) // 再加白色描边
        )
        list.forEachIndexed { index, it ->
            val ang = index * 30f - 90f
            val rad = Math.toRadians(ang.toDouble())

            val x = pxToDp(cos(rad).toFloat() * radiusPx)
            val y = pxToDp(sin(rad).toFloat() * radiusPx)
            // These indices are the five flat names (bD, bE, bG, bA, bB). They are drawn white and
            // the naturals black.
            val flatIndices = listOf(1, 3, 6, 8, 10)
            val textColor = if (index in flatIndices) Color.White else Color.Black
            val style = TextStyle(
                color = textColor,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold
            )

            Text(
                text = it,
                modifier = Modifier.offset(x, y).rotate(ang + 90f).clickable{
                    // The 1-based position is compared with `lowestToneIndex`, and names below it
                    // get ids twelve higher. Example with `lowestToneIndex` 5: "  D  " (index 2,
                    // position 3) gives 51 + 2 = 53, while "  A  " (index 9, position 10) gives 39
                    // + 9 = 48.
                    val soundId = if (index+1 >= appState.lowestToneIndex) 39 + index else 51 + index
                    playAudio(context, soundId)
                },
                style = style
            )
        }
    }
}

/**
 * Scale-degree dial whose rotation is held only in remembered local state, so it is reset to -90
 * when the composable leaves composition. While dragging, the raw angle is shown. On release the
 * angle snaps to the nearest 30 degrees, which equals `angleStep` for these 12-entry lists.
 */
@Composable
fun DiscTonality() {
    val size: Dp = 190.dp
    val radius: Dp = 70.dp
    val fontSize: TextUnit = 25.sp
    // Degrees sit at their semitone positions, and blanks fill the skipped semitones. Only the
    // tonality value "大调" selects the major list.
    val majorList = listOf("1", "", "2", "", "3", "4", "", "5", "", "6", "", "7")
    val minorList = listOf("1", "", "2", "3", "", "4", "", "5", "6", "", "7", "")
    val imageId = R.drawable.wood
    val appState = LocalAppState.current
    val list = if (appState.tonality == "大调") majorList else minorList

    // 默认1指向12点方向
    val rawRotationAngle = remember { mutableStateOf(-90f) }  // 拖拽时的原始角度
    val correctedRotationAngle = remember { mutableStateOf(-90f) }  // 释放吸附步进后的修正角度，亦是非拖拽态归属角度
    val isDragging = remember { mutableStateOf(false) }  // 是否正在拖拽
    val centerOffset = remember { mutableStateOf(Offset.Zero) }
    val initialPointerAngle = remember { mutableStateOf(-90f) }
    // 拖拽时使用原始角度，非拖拽时使用修正后的角度
    val angle = if (isDragging.value) rawRotationAngle.value else correctedRotationAngle.value

    val radiusPx = dpToPx(radius)
    val angleStep = 360f / list.size

    Box(
        modifier = Modifier
            .size(size)
            .onSizeChanged { sizePixel ->
                centerOffset.value = Offset(
                    sizePixel.width / 2f,
                    sizePixel.height / 2f
                )
            }
            .pointerInput(Unit) {
            // `onDrag` measures from the pointer angle at drag start, not from the previous event,
            // and adds that to the angle held before the drag. The delta is not wrapped, so
            // crossing the 9 o'clock seam can change it by 360. That looks the same, because
            // `rotate` and cos/sin repeat every 360 degrees.
            detectDragGestures(
                onDragStart = { offset ->
                    isDragging.value = true
                    val vector = offset - centerOffset.value
                    initialPointerAngle.value = atan2(vector.y, vector.x) * (180f / PI.toFloat())
                },
                onDragEnd = {
                    isDragging.value = false
                    // 吸附到最近的步进角度（每步30°）
                    val snapAngle = (rawRotationAngle.value / 30f).roundToInt() * 30f
                    correctedRotationAngle.value = snapAngle
                },
                onDragCancel = { isDragging.value = false },
                onDrag = { change, _: Offset ->
                    val vector = change.position - centerOffset.value
                    val currentPointerAngle = atan2(vector.y, vector.x) * (180f / PI.toFloat())
                    val angleDelta = currentPointerAngle - initialPointerAngle.value
                    rawRotationAngle.value = correctedRotationAngle.value + angleDelta
                }
            )
        },
        contentAlignment = Alignment.Center
    ) {
        Image (
            painter = painterResource(imageId),
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .clip(CircleShape)                    // 先剪成圆形
                .border(6.dp, Color.White, CircleShape) // 再加白色描边
                .rotate(angle)
        )
        list.forEachIndexed { index, it ->
            if (it.isEmpty()) return@forEachIndexed
            val ang = index * angleStep + angle
            val rad = Math.toRadians(ang.toDouble())

            val x = pxToDp(cos(rad).toFloat() * radiusPx)
            val y = pxToDp(sin(rad).toFloat() * radiusPx)

            Text(
                text = it,
                modifier = Modifier.offset(x, y).rotate(ang + 90f),
                color = Color.White,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * The logo is turned 90 degrees only when the instrument is "笛"; otherwise it is drawn unrotated.
 */
@Composable
fun DiscLogo() {
    val appState = LocalAppState.current
    val imageId = R.drawable.logo
    val angle = if (appState.instrument == "笛") 90f else 0f
    Image (
        painter = painterResource(imageId),
        contentDescription = null,
        modifier = Modifier
            .size(100.dp)
            .clip(CircleShape)                    // 先剪成圆形
            .border(5.dp, Color.White, CircleShape) // 再加白色描边
            .rotate(angle)
    )
}

/**
 * Same drag-and-snap dial as `DiscTonality`, but the list is chosen by the `mode` parameter: only
 * "major" gives the major list.
 */
@Composable
fun DiscMode(
    // 容器尺寸（圆盘直径）
    size: Dp = 190.dp,
    radius: Dp = 70.dp,
    // 字体尺寸
    fontSize: TextUnit = 25.sp,
    mode: String = "major"  // major:大调 minor:小调
) {
    val appState = LocalAppState.current

    val majorList = listOf("1", "", "2", "", "3", "4", "", "5", "", "6", "", "7")
    val minorList = listOf("1", "", "2", "3", "", "4", "", "5", "6", "", "7", "")
    val imageId = R.drawable.wood
    val list = if (mode == "major") majorList else minorList

    // 默认1指向12点方向
    val rawRotationAngle = remember { mutableStateOf(-90f) }
    val correctedRotationAngle = remember { mutableStateOf(-90f) }  // 释放吸附步进后的角度
    val isDragging = remember { mutableStateOf(false) }
    val centerOffset = remember { mutableStateOf(Offset.Zero) }
    val initialPointerAngle = remember { mutableStateOf(-90f) }
    val angle = if (isDragging.value) rawRotationAngle.value else correctedRotationAngle.value

    val radiusPx = dpToPx(radius)
    val angleStep = 360f / list.size

    Box(
        modifier = Modifier
            .size(size)
            .onSizeChanged { sizePixel ->
                centerOffset.value = Offset(
                    sizePixel.width / 2f,
                    sizePixel.height / 2f
                )
            }
            .pointerInput(appState.modeRotatable) {
            if (appState.modeRotatable == "开") {
                detectDragGestures(
                    onDragStart = { offset ->
                        isDragging.value = true
                        val vector = offset - centerOffset.value
                        initialPointerAngle.value = atan2(vector.y, vector.x) * (180f / PI.toFloat())
                    },
                    onDragEnd = {
                        isDragging.value = false
                        // 吸附到最近的步进角度（每步30°）
                        val snapAngle = (rawRotationAngle.value / 30f).roundToInt() * 30f
                        correctedRotationAngle.value = snapAngle
                    },
                    onDragCancel = { isDragging.value = false },
                    onDrag = { change, _: Offset ->
                        val vector = change.position - centerOffset.value
                        val currentPointerAngle = atan2(vector.y, vector.x) * (180f / PI.toFloat())
                        val angleDelta = currentPointerAngle - initialPointerAngle.value
                        rawRotationAngle.value = correctedRotationAngle.value + angleDelta
                    }
                )
            }
        },
        contentAlignment = Alignment.Center
    ) {
        Image (
            painter = painterResource(imageId),
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .clip(CircleShape)                    // 先剪成圆形
                .border(6.dp, Color.White, CircleShape) // 再加白色描边
                .rotate(angle)
        )
        list.forEachIndexed { index, it ->
            if (it.isEmpty()) return@forEachIndexed
            val ang = index * angleStep + angle
            val rad = Math.toRadians(ang.toDouble())

            val x = pxToDp(cos(rad).toFloat() * radiusPx)
            val y = pxToDp(sin(rad).toFloat() * radiusPx)

            Text(
                text = it,
                modifier = Modifier.offset(x, y).rotate(ang + 90f),
                color = Color.White,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Local-state, snapping version of the fingering dial. It shows `insXiao` only when `mode` is "箫"
 * and `insDi` otherwise, and has no tap handling. Labels are spaced by `360 / list.size`, while
 * release always snaps to multiples of 30 degrees.
 */
@Composable
fun DiscDiXiao(
    // 容器尺寸（圆盘直径）
    size: Dp = 350.dp,
    radius: Dp = 155.dp,
    // 字体尺寸
    fontSize: TextUnit = 25.sp,
    mode: String = "箫"
) {
    val appState = LocalAppState.current

    val list = if (mode == "箫") insXiao else insDi
    val imageId = R.drawable.wood

    // Each instrument has its own rotatable setting; the selected value is used both as the
    // `pointerInput` key and as the "开" check.
    val insRotatable = if (mode == "箫") appState.dXRotatable else appState.dDRotatable

    // 默认1指向12点方向
    val rawRotationAngle = remember { mutableStateOf(-90f) }
    val correctedRotationAngle = remember { mutableStateOf(-90f) }  // 释放吸附步进后的角度
    val isDragging = remember { mutableStateOf(false) }
    val centerOffset = remember { mutableStateOf(Offset.Zero) }
    val initialPointerAngle = remember { mutableStateOf(-90f) }
    val angle = if (isDragging.value) rawRotationAngle.value else correctedRotationAngle.value

    val radiusPx = dpToPx(radius)
    val angleStep = 360f / list.size

    Box(
        modifier = Modifier
            .size(size)
            .onSizeChanged { sizePixel ->
                centerOffset.value = Offset(
                    sizePixel.width / 2f,
                    sizePixel.height / 2f
                )
            }
            .pointerInput(insRotatable) {
                if (insRotatable == "开") {
                    detectDragGestures(
                        onDragStart = { offset ->
                            isDragging.value = true
                            val vector = offset - centerOffset.value
                            initialPointerAngle.value = atan2(vector.y, vector.x) * (180f / PI.toFloat())
                        },
                        onDragEnd = {
                            isDragging.value = false
                            // 吸附到最近的步进角度（每步30°）
                            val snapAngle = (rawRotationAngle.value / 30f).roundToInt() * 30f
                            correctedRotationAngle.value = snapAngle
                        },
                        onDragCancel = { isDragging.value = false },
                        onDrag = { change, _: Offset ->
                            val vector = change.position - centerOffset.value
                            val currentPointerAngle = atan2(vector.y, vector.x) * (180f / PI.toFloat())
                            val angleDelta = currentPointerAngle - initialPointerAngle.value
                            rawRotationAngle.value = correctedRotationAngle.value + angleDelta
                        }
                    )
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Image (
            painter = painterResource(imageId),
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .clip(CircleShape)                    // 先剪成圆形
                .border(2.dp, Color.White, CircleShape) // 再加白色描边
                .rotate(angle)
        )
        list.forEachIndexed { index, it ->
            if (it.isEmpty()) return@forEachIndexed
            val ang = index * angleStep + angle
            val rad = Math.toRadians(ang.toDouble())

            val x = pxToDp(cos(rad).toFloat() * radiusPx)
            val y = pxToDp(sin(rad).toFloat() * radiusPx)

            Text(
                text = it,
                modifier = Modifier.offset(x, y).rotate(ang + 90f),
                color = Color.White,
                fontSize = fontSize,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

@Composable
fun DiscPic(
    size: Dp = 70.dp,
    material: String = "wood"
) {
    // Any material other than "wood" or "cloth" shows `R.drawable.author`.
    val imageId = when (material) {
        "wood" -> R.drawable.wood
        "cloth" -> R.drawable.cloth
        else -> R.drawable.author
    }

    Image(
        painter = painterResource(imageId),
        contentDescription = null,
        modifier = Modifier
            .size(size)
            .clip(CircleShape)              // 先剪成圆形
            .border(2.dp, Color.White, CircleShape) // 再加白色描边
    )
}

/**
 * Returns the signed turn from `fromAngle` to `toAngle` folded into [-180, 180]. Exactly ±180 is
 * left unchanged. Example: from 170 to -170 is -340, and adding 360 gives +20. For atan2 inputs,
 * which lie within ±180, each loop runs at most once.
 */
private fun shortestAngleDelta(fromAngle: Float, toAngle: Float): Float {
    var delta = toAngle - fromAngle
    while (delta > 180f) {
        delta -= 360f
    }
    while (delta < -180f) {
        delta += 360f
    }
    return delta
}
