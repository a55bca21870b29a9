/*
 * Draws a 350 by 150 dp panel that shows the current fingering for the selected instrument,
 * reading and writing the shared state supplied through LocalAppState. FingeringBox lays out a
 * text row with the fingering name, a three-step airflow slider and two buttons. It then stacks
 * the instrument picture, the airflow markers from fluxDisplay and one marker per finger hole on
 * top, in that order, so later images draw over earlier ones. Each hole marker takes its picture
 * from one character of the active fingering code and its place from getPositionForIndex, both
 * keyed on the instrument string. Moving the slider writes flux and calls updateFingeringCode, and
 * the switch button calls toggleEqualswitch, so both feed into the code drawn on the next
 * recomposition.
 */
package com.brimeno.yixiao

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Takes no parameters and reads everything from LocalAppState, so what it shows depends entirely
 * on the state provided above it.
 */
@Composable
fun FingeringBox() {
    val sharedParams = LocalAppState.current // 获取共享状态
    val fingeringCode = sharedParams.fingeringCode
    val equalswitch = sharedParams.equalswitch
    // equalswitch picks which of the alternative codes in fingeringCode is drawn; when it falls
    // outside the list, for example when the list is empty, the eight-character fallback is used,
    // so the hole loop below still finds a character for every index up to 7.
    val fingeringImageCode = if (equalswitch in fingeringCode.indices) {
        fingeringCode[equalswitch]
    } else {
        "YYYYYYYY"
    }
    // Remembered against fingeringCode, so the colour is recomputed when that list instance
    // changes; grey marks the switch button as inactive when there is one code or none, matching
    // the guard in its click handler.
    val switchTextColor = remember(fingeringCode) {
        if (sharedParams.fingeringCode.size > 1) Color.White else Color.Gray
    }
    // Kept local to this composable and not in the shared state; true composes tableDisplay over
    // the panel, and its dismiss callback sets it back to false.
    val isTableVisible = remember { mutableStateOf(false) }
    if (isTableVisible.value) {
        tableDisplay(
            appState = sharedParams,             // 传递共享参数
            onDismissRequest = { isTableVisible.value = false } // 设置关闭行为
        )
    }

// 外层 Box：设置整体尺寸与对齐
    Box(
        modifier = Modifier
            .width(350.dp)
            .height(150.dp)
            .background(semiTransparentGray, roundedShape) ,
        contentAlignment = Alignment.TopStart
    ) {
        // With 7 dp padding on every side this leaves 336 by 136 dp, which the 60 dp top spacer
        // plus the 76 dp row fill exactly.
        Column(
            modifier = Modifier
                .width(350.dp)
                .height(150.dp)
                .padding(7.dp)
                .align(Alignment.TopStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Keeps the upper 60 dp free for the instrument picture and the hole and airflow
            // markers drawn over this area later in the Box.
            Spacer(modifier = Modifier.height(60.dp))
            // Child widths 90 + 6 + 240 add up to the 336 dp of this row.
            Row(
                modifier = Modifier
                    .width(336.dp)
                    .height(76.dp) ,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The 15 dp spacer plus the 61 dp text box fill this column's 76 dp height.
                Column(
                    modifier = Modifier
                        .width(90.dp)
                        .height(76.dp) ,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(15.dp))
                    Box(
                        modifier = Modifier
                            .height(61.dp) ,
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Single line with ellipsis, so a fingering name wider than the 90 dp
                        // column is cut off rather than wrapping.
                        Text(
                            text = sharedParams.fingering,
                            color = Color.White, // 字体颜色
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                fontSize = 55.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = FontFamily.Serif
                            )

                        )
                    }

                }
                Spacer(modifier = Modifier.width(6.dp))

                // Stacks a 10 dp spacer, the 31 dp slider row, a 4 dp gap and the 31 dp button
                // row, 76 dp in total.
                Column(
                    modifier = Modifier
                        .width(240.dp)
                        .height(76.dp) ,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.height(10.dp))
                    // “气流方式” 选择
                    Row(
                        modifier = Modifier
                            .width(240.dp)
                            .height(31.dp) ,
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The order of these options fixes the indices mapped back to flux strings
                        // in onSelectedIndexChange, and must stay 0 gentle, 1 strong, 2 violent.
                        val fluxOptions = listOf(LangStr.dpGentle[sharedParams.langIndex], LangStr.dpStrong[sharedParams.langIndex], LangStr.dpViolent[sharedParams.langIndex])
                        // Any flux other than the first two strings, including an unset value,
                        // starts the slider on index 2.
                        val initialIndex = when (sharedParams.flux) {
                            "缓吹" -> 0
                            "急吹" -> 1
                            else -> 2
                        }

                        // Choosing an index writes the matching flux string and regenerates the
                        // codes through updateFingeringCode, which is what makes the fingering
                        // text and hole markers follow the airflow choice. The slider and the
                        // button row below are both end-aligned and 210 dp wide, so their right
                        // edges line up.
                        SegmentedSlider(
                            options = fluxOptions,
                            selectedIndex = initialIndex,
                            width = 210.dp,
                            textSize = 20.sp, // 更改此行以调整文字大小
                            onSelectedIndexChange = { selectedIndex ->
                                sharedParams.flux = when (selectedIndex) {
                                    // These strings are matched again in initialIndex above and in
                                    // fluxDisplay, where an unrecognised one shows all three
                                    // airflow markers as holes.
                                    0 -> "缓吹"
                                    1 -> "急吹"
                                    else -> "超吹"
                                }
                                sharedParams.updateFingeringCode()
                            }
                        )
                    }                // “切换指法” 和 “查表” 按钮
                    Spacer(modifier = Modifier.height(4.dp))
                    Row(
                        modifier = Modifier
                            .height(31.dp)
                            .width(240.dp) ,
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Button widths 125 + 7 spacer + 78 = 210 dp, the slider's width.
                        Row(
                            modifier = Modifier
                                .border(BorderStroke(1.dp, switchTextColor), RoundedCornerShape(5.dp))
                                .height(31.dp)
                                .width(125.dp), // 调整宽度
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                LangStr.dpSwitch[sharedParams.langIndex],
                                color = switchTextColor,
                                fontSize = 20.sp,
                                modifier = Modifier.clickable {
                                    // Same size test as switchTextColor, so a grey button ignores
                                    // taps.
                                    if (sharedParams.fingeringCode.size > 1) {
                                        sharedParams.toggleEqualswitch()
                                    }
                                }
                            )
                        }
                        Spacer(modifier = Modifier.width(7.dp))
                        Row(
                            modifier = Modifier
                                .border(BorderStroke(1.dp, Color.White), RoundedCornerShape(5.dp))
                                .width(78.dp)
                                .height(31.dp) ,
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A tap only sets the local flag; the table itself is composed at the
                            // top of FingeringBox on the next recomposition.
                            Text(
                                LangStr.dpTable[sharedParams.langIndex],
                                color = Color.White,
                                fontSize = 20.sp,
                                style = TextStyle(
                                    textAlign = TextAlign.Center
                                ),
                                modifier = Modifier.clickable {
                                    // 打开列表的逻辑
                                    isTableVisible.value = true // 显示 tableDisplay
                                }
                            )
                        }
                    }
                }
            }
        }

        // 在 FingeringBox 中使用根据 instrument 动态选择的 painter
        Image(
            painter = painterResource(
                id = if (sharedParams.instrument == "箫") R.drawable.xiao else R.drawable.di
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(7.dp)
                .offset(x = 0.dp, y = 25.dp)
        )
        // Composed after the instrument picture, so the three airflow markers draw on top of it.
        fluxDisplay()
        // The range sets how many hole markers are drawn: 6 for "笛", 8 for "箫" and for any other
        // instrument, matching the indices getPositionForIndex places for each.
        val totalHoles = when (sharedParams.instrument) {
            "笛" -> 0..5
            "箫" -> 0..7
            else -> 0..7
        }
        // Character i of the active code picks the picture for hole i; a code shorter than the
        // hole count supplies '0' for the missing holes, e.g. a 6-character code on "箫" gives '0'
        // for holes 6 and 7.
        totalHoles.forEach { holeIndex ->
            val painter = getPainterForChar(
                if (holeIndex in fingeringImageCode.indices) {
                    fingeringImageCode[holeIndex]
                } else {
                    '0'
                }
            )
            // Each marker is placed by an absolute offset from the Box's top-left corner, because
            // the Box aligns its children at TopStart.
            val (x, y) = getPositionForIndex(holeIndex)
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .offset(x = x, y = y)
            )
        }
    }
}

// 三个气流孔位对应的显示模式
@Composable
fun fluxDisplay() {
    // Draws three 30 dp airflow markers inside FingeringBox's outer Box, one per character of
    // holePattern.
    val sharedParams = LocalAppState.current // 获取共享状态
    // Counting from the left, the slider's index 0 string shows one flow marker, index 1 shows two
    // and index 2 shows three; any other flux shows none.
    val holePattern = when(sharedParams.flux) {
        "急吹" -> "110"
        "缓吹" -> "100"
        "超吹" -> "111"
        else -> "000"
    }
    // 根据 instrument 动态计算每个图片的起始位置
    val positions = when (sharedParams.instrument) {
        "箫" -> listOf(
            Pair(7.dp, 5.dp),
            Pair(27.dp, 5.dp),
            Pair(47.dp, 5.dp)
        )
        "笛" -> listOf(
            Pair(57.dp, 5.dp),
            Pair(77.dp, 5.dp),
            Pair(97.dp, 5.dp)
        )
        else -> listOf(
            Pair(7.dp, 5.dp),
            Pair(27.dp, 5.dp),
            Pair(47.dp, 5.dp)
        )
    }

    // 根据气流模式选择合适的图片 ID
    val flowId = R.drawable.flow
    val holeId = R.drawable.hole

    // 渲染三个图片
    for (i in 0..2) {
        // Any character other than '0' counts as flow; for "缓吹" the pattern "100" gives flow for
        // marker 0 and holes for markers 1 and 2.
        val imageId = if (holePattern[i] == '0') holeId else flowId
        // Markers step 20 dp apart from x 7 for "箫" and any other instrument, or from x 57, 50 dp
        // further right, for "笛", all at y 5.
        val offset = positions[i]
        Image(
            painter = painterResource(id = imageId),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp)
                .offset(x = offset.first, y = offset.second) // 设置图片的偏移量
        )
    }
}


/**
 * Returns the top-left offset of hole marker index inside FingeringBox's outer Box; it is
 * composable because it reads the instrument from LocalAppState.
 */
@Composable
fun getPositionForIndex(index: Int): Pair<Dp, Dp> {
    val sharedParams = LocalAppState.current

    // Offsets are fractions of these reference sizes converted to dp, e.g. hole 0 on "箫" sits 350
    // × 0.8 = 280 dp across and 160 × 0.04 = 6.4 dp down.
    val boxWidth = 350f
    val boxHeight = 160f

    // An index outside either table returns (0, 0), putting its marker at the Box's corner.
    return when (sharedParams.instrument) {
        "箫" -> when (index) {
            0 -> Pair((boxWidth * 0.8f).dp, (boxHeight * 0.04f).dp)
            1 -> Pair((boxWidth * 0.72f).dp, (boxHeight * 0.04f).dp)
            2 -> Pair((boxWidth * 0.64f).dp, (boxHeight * 0.04f).dp)
            3 -> Pair((boxWidth * 0.56f).dp, (boxHeight * 0.04f).dp)
            // Neighbouring holes are 0.08 of the width apart, 28 dp, except here between holes 3
            // and 4, where the gap is 0.14, 49 dp.
            4 -> Pair((boxWidth * 0.42f).dp, (boxHeight * 0.04f).dp)
            5 -> Pair((boxWidth * 0.34f).dp, (boxHeight * 0.04f).dp)
            6 -> Pair((boxWidth * 0.26f).dp, (boxHeight * 0.04f).dp)
            // The last "箫" hole drops to y 160 × 0.34 = 54.4 dp at x 56 dp, below the row used by
            // holes 0 to 6.
            7 -> Pair((boxWidth * 0.16f).dp, (boxHeight * 0.34f).dp)
            else -> Pair(0.dp, 0.dp) // 默认处理
        }
        else -> when (index) { // "笛" 及其他
            // Any instrument other than "箫" uses this six-hole layout, from x 301 dp for hole 0 to
            // 147 dp for hole 5; the 0.12 step between holes 2 and 3, 42 dp, splits them into two
            // groups of three.
            0 -> Pair((boxWidth * 0.86f).dp, (boxHeight * 0.04f).dp)
            1 -> Pair((boxWidth * 0.78f).dp, (boxHeight * 0.04f).dp)
            2 -> Pair((boxWidth * 0.7f).dp, (boxHeight * 0.04f).dp)
            3 -> Pair((boxWidth * 0.58f).dp, (boxHeight * 0.04f).dp)
            4 -> Pair((boxWidth * 0.5f).dp, (boxHeight * 0.04f).dp)
            5 -> Pair((boxWidth * 0.42f).dp, (boxHeight * 0.04f).dp)
            else -> Pair(0.dp, 0.dp) // 默认处理
        }
    }
}
