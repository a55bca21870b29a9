/*
 * Shows a full-screen dialog of fingering charts for the current instrument, drawn over a cloth
 * background. tableDisplay builds the dialog: a header picture chosen from state.instrument, then
 * one or two scrolling panels from rollingDisplay, then a bar that switches between those layouts
 * or closes. rollingDisplay reads the same composition-local state, picks libraryXiao or
 * libraryDi, and walks its nested entries to draw one row per fingering code, with each character
 * turned into a small image by getPainterForChar. The numWin choice lives only inside the dialog
 * and starts again at 0 each time the dialog enters composition.
 */
package com.brimeno.yixiao

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun tableDisplay(appState: AppState,onDismissRequest: () -> Unit) {
    // Instrument and language are read from the composition-local state, and rollingDisplay reads
    // them the same way.
    val state = LocalAppState.current

    // 0 shows one tall table, 1 shows two shorter tables stacked
    var numWin by remember { mutableStateOf(0) }

    // With usePlatformDefaultWidth off, the dialog is not held to the platform width, so
    // fillMaxSize below can cover the whole screen.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Drawn first inside the Box, so the Column that follows sits on top of it; Crop fills
            // the box without leaving bands.
            Image(
                painter = painterResource(id = R.drawable.cloth),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(9.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally

            ) {

                // The 350dp width matches the table panels and the control bar, so all three line
                // up in the centred column.
                Box(
                    modifier = Modifier
                        .width(350.dp)
                        .height(75.dp)
                        .background(semiTransparentGray, roundedShape),
                    contentAlignment = Alignment.TopStart
                ) {
                    // An exact match on "箫" picks the xiao picture; any other value falls through
                    // to the di picture.
                    if (state.instrument == "箫") {
                        Image(
                            painter = painterResource(id = R.drawable.xiao),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(7.dp)
                                .offset(0.dp, 22.dp)
                                ,
                            contentScale = ContentScale.FillWidth,
                            alignment = Alignment.TopCenter
                        )
                    } else {
                        Image(
                            painter = painterResource(id = R.drawable.di),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(7.dp)
                                .offset(0.dp, 22.dp)
                                ,
                            alignment = Alignment.TopCenter,
                            contentScale = ContentScale.FillWidth
                        )
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))

                // Both layouts take the same height: one 500dp panel, or 240 + 20 + 240 = 500dp,
                // so the bar below does not move when switching.
                if (numWin == 0) {
                    rollingDisplay(500.dp)

                } else {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Each panel has its own remembered scroll state, so the two copies of the
                        // same list scroll on their own and can show different parts at once.
                        rollingDisplay(240.dp)
                        Spacer(modifier = Modifier.height(20.dp))
                        rollingDisplay(240.dp)
                    }

                }
                Spacer(modifier = Modifier.height(20.dp))

                Row(
                    modifier = Modifier
                        .width(350.dp)
                        .height(75.dp)
                        .background(semiTransparentGray, roundedShape),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {

                    // Enabled only in single-panel mode; a tap sets numWin to 1, and the grey tint
                    // marks it as disabled after that.
                    Icon(
                        imageVector = Icons.Filled.Add,
                        contentDescription = "null",
                        modifier = Modifier
                            .size(35.dp)
                            .clickable(enabled = numWin == 0) {
                                numWin = 1
                            },
                        tint = if (numWin == 0) Color.White else Color.Gray
                    )
                    Spacer(modifier = Modifier.width(60.dp))
                    // The mirror of the add icon: it is active only in split mode and sets numWin
                    // back to 0.
                    Text("—",
                        modifier = Modifier.clickable(enabled = numWin == 1) {
                                    numWin = 0
                                },
                        color = if (numWin == 1) Color.White else Color.Gray ,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold)

                    Spacer(modifier = Modifier.width(60.dp))
                    // Always enabled; it only calls onDismissRequest, so the dialog goes away only
                    // when the caller stops composing it.
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "null",
                        modifier = Modifier
                            .size(35.dp)
                            .clickable(enabled = true) {
                                onDismissRequest()
                            },
                        tint = Color.White
                    )

                }
            }
        }
    }
}

/**
 * Draws a panel of fixed height filled with fingering rows; the rows scroll when their total
 * height is more than the panel's.
 */
@Composable
fun rollingDisplay(height: Dp) {
    val state = LocalAppState.current
    Box(
        modifier = Modifier
            .width(350.dp)
            .height(height)
            .background(semiTransparentGray, roundedShape),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding comes before verticalScroll, so the scrolling content is inset 10dp from the
        // panel edge.
        Column(
            modifier = Modifier
                .padding(10.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Uses the same string test as the header picture in tableDisplay, so the rows
                // always match the picture shown.
                val library = if (state.instrument== "箫") {
                    FingeringCode.libraryXiao
                } else {
                    FingeringCode.libraryDi
                }

                // Rows appear in the library's iteration order, grouped first by strength key and
                // then by position.
                for ((fluxKey, fingeringsByPosition) in library) {
                    // Translate the blowing-strength key into the current language
                    val dpKey = when (fluxKey) {
                        "急吹" -> LangStr.dpStrong[state.langIndex]
                        "缓吹" -> LangStr.dpGentle[state.langIndex]
                        "超吹" -> LangStr.dpViolent[state.langIndex]
                        else -> fluxKey
                    }

                    // position is used as a 1-based index into insXiao or insDi for the position
                    // label.
                    for ((position, fingerings) in fingeringsByPosition) {

                        // One row per fingering code. For example, a strength with two positions
                        // holding two codes each gives four rows, with labels on the first and
                        // third.
                        for ((index, code) in fingerings.withIndex()) {

                            // Each row is 35dp high; fillMaxSize then stretches it across the
                            // panel width, and the Center arrangement centres the labels and
                            // images in it.
                            Row(
                                modifier = Modifier
                                    .height(35.dp)
                                    .fillMaxSize(),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Center
                            ) {
                                // Only a position's first code carries labels, so the strength
                                // label appears again for each position under the same strength.
                                if (index == 0) {
                                    Text(
                                        text = dpKey,
                                        modifier = Modifier.width(70.dp),
                                        color = Color.White,
                                        fontSize = 20.sp
                                    )

                                    Text(
                                        text = if (state.instrument== "箫") {
                                            // The same 1-based lookup as in the di branch, here
                                            // into insXiao.
                                            insXiao[position - 1]
                                        } else {
                                            // position is 1-based: position 1 reads the first
                                            // entry, and 0 or a value past the list size throws.
                                            insDi[position - 1]
                                        },
                                        modifier = Modifier.width(40.dp),
                                        color = Color.White,
                                        fontSize = 20.sp
                                    )
                                } else {
                                    // This 110dp equals the 70dp strength label plus the 40dp
                                    // position label, so follow-up rows line their images up under
                                    // the first row.
                                    Spacer(modifier = Modifier.width(110.dp))
                                }


                                // Fingering code is drawn from its last character to its first
                                for (char in code.reversed()) {
                                    // Each character gets its own picture; a three-character code
                                    // draws its third character leftmost and its first character
                                    // rightmost.
                                    val painter = getPainterForChar(char)
                                    // At 25dp with 3dp padding on each side, the picture gets
                                    // 19dp, so seven images take 175dp next to the 110dp of
                                    // labels.
                                    Image(
                                        painter = painter,
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(25.dp)
                                            .padding(3.dp)
                                    )
                                }


                            }
                        }

                    }

                }

            }

        }
    }
}
