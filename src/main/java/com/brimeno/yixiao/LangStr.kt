/*
 * Holds every interface label as a two-element list, with the Chinese text at index 0 and the
 * English text at index 1. A language is therefore chosen by index, and each new entry must keep
 * that order and length.
 */
package com.brimeno.yixiao

object LangStr {
    /**
     * Some Chinese labels put a full-width space between their two characters; the same is true of
     * dpMode, readme and dpFlux.
     */
    val dpInstrument: List<String> = listOf("乐　器", "Instrument")
    val dpXiao: List<String> = listOf("箫", "Xiao")
    val dpDi: List<String> = listOf("笛", "Di")
    val dpMode: List<String> = listOf("调　式", "Mode")
    val dpMajor: List<String> = listOf("大调", "Major")
    val dpMinor: List<String> = listOf("小调", "Minor")
    val dpLowestPitch: List<String> = listOf("最低音", "Lowest Pitch")
    val readme: List<String> = listOf("指　南", "Guide")
    val dpTuner: List<String> = listOf("音准仪", "Tuner")
    val dpPitch: List<String> = listOf("音高", "Pitch")
    val dpNoPermission: List<String> = listOf("未获麦克风权限", "No microphone access")
    val dpFlux: List<String> = listOf("口　风", "Embouchure")
    /**
     * The index-0 texts of this entry, dpStrong and dpViolent are the same strings used as outer
     * keys in FingeringCode. Editing them without changing those keys makes the two sets differ.
     */
    val dpGentle: List<String> = listOf("缓吹", "Gentle")
    val dpStrong: List<String> = listOf("急吹", "Strong")
    val dpViolent: List<String> = listOf("超吹", "Violent")
    val dpSwitch: List<String> = listOf("指法切换", "Switch")
    val dpTable: List<String> = listOf("指法表", "Table")
    val dpTheory: List<String> = listOf("乐理常识", "Basic Music Theory")
    val dpIntro: List<String> = listOf("笛箫介绍", "Introduction of Di & Xiao")
    val dpGuide: List<String> = listOf("功能指引", "Function Guide")
    val dpOthers: List<String> = listOf("其他说明", "Others")
}
