/*
 * Builds the options panel of the main screen, where the user picks instrument, mode, lowest tone
 * and language, opens the guide and switches the tuner. Every choice is written straight into the
 * shared AppState taken from LocalAppState, so the rest of the screen follows it on recomposition.
 * The tuner engine belongs to this panel's composition and is started through startTuner, either
 * at once when RECORD_AUDIO is already granted or later from the permission launcher's callback.
 * When the panel leaves composition, the DisposableEffect stops the engine and clears the enabled
 * flag. The reading text shows a permission notice, the nearest note with its rounded frequency,
 * or a dash.
 */
package com.brimeno.yixiao

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

// 语言选项，下标即 langIndex
private val languages = listOf("中文", "English")

/**
 * 选项区：乐器、调式、最低音、语言、指南、音准仪及其读数
 */
@Composable
fun ChoiceBox() {
    val appState = LocalAppState.current
    val context = LocalContext.current
    // Every LangStr list is indexed by this value, and the languages list below fixes the order: 0
    // is Chinese and 1 is English.
    val lang = appState.langIndex

    // The guide dialog's visibility lives only in this composition, not in AppState, so it starts
    // closed whenever the panel is composed again.
    val isGuideVisible = remember { mutableStateOf(false) }
    if (isGuideVisible.value) {
        guideDisplay(appState = appState, onDismissRequest = { isGuideVisible.value = false })
    }
    val isPitchMenuVisible = remember { mutableStateOf(false) }

    // One engine while the options area is composed; every reading goes to the shared state.
    val tunerEngine = remember { TunerEngine { appState.updateTunerPitch(it) } }
    // The denial flag is cleared first so the reading text drops the permission notice.
    // tunerActive then records whatever start() returns, which is separate from the enabled flag
    // set just before it.
    fun startTuner() {
        appState.tunerPermissionDenied = false
        appState.setTunerEnabled(true)
        appState.tunerActive = tunerEngine.start()
    }
    // The result arrives only after the system permission dialog closes; on refusal the switch is
    // turned back off and the reading shows the no-permission text.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            startTuner()
        } else {
            appState.tunerPermissionDenied = true
            appState.setTunerEnabled(false)
        }
    }
    // The key is the remembered engine, which does not change, so this effect is set up once;
    // disposing it releases the microphone and clears the flag, so the switch is off when the
    // panel comes back.
    DisposableEffect(tunerEngine) {
        onDispose {
            tunerEngine.stop()
            appState.setTunerEnabled(false)
        }
    }

    Box(
        modifier = Modifier
            .width(350.dp)
            .background(semiTransparentGray, roundedShape),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.padding(7.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                ChoiceLabel(LangStr.dpInstrument[lang])
                SegmentedSlider(
                    options = listOf(LangStr.dpXiao[lang], LangStr.dpDi[lang]),
                    selectedIndex = if (appState.instrument == "箫") 0 else 1,
                    onSelectedIndexChange = { index ->
                        appState.instrument = if (index == 0) "箫" else "笛"
                        appState.updateFingeringCode()
                    }
                )
                ChoiceLabel(LangStr.dpMode[lang])
                SegmentedSlider(
                    options = listOf(LangStr.dpMajor[lang], LangStr.dpMinor[lang]),
                    selectedIndex = if (appState.tonality == "大调") 0 else 1,
                    onSelectedIndexChange = { index ->
                        appState.tonality = if (index == 0) "大调" else "小调"
                    }
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                ChoiceLabel(LangStr.dpLowestPitch[lang])
                Box {
                    // The button shows the current lowest tone and only opens the menu; the menu
                    // sits in the same Box so it drops down under the button.
                    ChoiceButton(appState.lowestTone, 98.dp) { isPitchMenuVisible.value = true }
                    DropdownMenu(
                        expanded = isPitchMenuVisible.value,
                        onDismissRequest = { isPitchMenuVisible.value = false }
                    ) {
                        // Choosing a name hands it to updateLowestTone and closes the menu; in
                        // MainScreenTest, picking D gives lowestToneIndex 3 and a disc rotation of
                        // -30°.
                        noteNames.forEach { name ->
                            DropdownMenuItem(
                                text = { Text(name) },
                                onClick = {
                                    appState.updateLowestTone(name)
                                    isPitchMenuVisible.value = false
                                }
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.width(70.dp))
                // Both the index and the language name are updated, and the index is what selects
                // every label in this panel.
                SegmentedSlider(
                    options = languages,
                    selectedIndex = lang,
                    onSelectedIndexChange = { index ->
                        appState.langIndex = index
                        appState.language = languages[index]
                    }
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                ChoiceButton(LangStr.readme[lang], 70.dp) { isGuideVisible.value = true }
                Spacer(modifier = Modifier.width(6.dp))
                ChoiceLabel(LangStr.dpTuner[lang])
                // checked follows appState.isTunerOn, so the switch moves only when that state
                // changes. Turning it off stops the engine at once. Turning it on starts the tuner
                // directly if RECORD_AUDIO is already granted; otherwise it only launches the
                // request, and the launcher callback decides what happens next.
                Switch(
                    checked = appState.isTunerOn,
                    onCheckedChange = { on ->
                        if (!on) {
                            tunerEngine.stop()
                            appState.setTunerEnabled(false)
                        } else if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) ==
                            PackageManager.PERMISSION_GRANTED
                        ) {
                            startTuner()
                        } else {
                            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                        }
                    },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = deepBlue,
                        checkedTrackColor = Color.White,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = Color.Transparent,
                        uncheckedBorderColor = Color.White
                    )
                )
                Spacer(modifier = Modifier.width(6.dp))
                ChoiceLabel(LangStr.dpPitch[lang])
                Text(
                    text = when {
                        // The permission notice takes priority over any signal; with a signal, the
                        // frequency is rounded to a whole number, so 439.6 Hz shows as 440Hz.
                        appState.tunerPermissionDenied -> LangStr.dpNoPermission[lang]
                        appState.tunerHasSignal ->
                            "${appState.nearestTunerNote} ${appState.detectedPitchHz?.roundToInt()}Hz"
                        else -> "—"
                    },
                    color = Color.White,
                    fontSize = 13.sp
                )
            }
        }
    }
}

@Composable
private fun ChoiceLabel(text: String) {
    // The fixed 70 dp width lines the controls up in columns, and maxLines = 2 lets longer English
    // labels wrap inside that width.
    Text(
        text = text,
        modifier = Modifier.width(70.dp).padding(start = 4.dp),
        color = Color.White,
        fontSize = 14.sp,
        maxLines = 2
    )
}

// 白色描边的按钮，与指法区的按钮同样式
@Composable
private fun ChoiceButton(text: String, width: Dp, onClick: () -> Unit) {
    // The button has a fixed width and a 31 dp height, and the whole bordered box is the click
    // target, not just its text.
    Box(
        modifier = Modifier
            .width(width)
            .height(31.dp)
            .border(BorderStroke(1.dp, Color.White), RoundedCornerShape(5.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = Color.White, fontSize = 15.sp)
    }
}
