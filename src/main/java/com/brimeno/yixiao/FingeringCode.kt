/*
 * Holds fixed fingering charts for two instruments as nested maps: the outer key is a
 * blow-strength label, the inner key is an integer from 1 to 12, and the value lists one or more
 * alternative fingering strings. Each string has one character per hole, drawn from '0', '1' and
 * 'X', with eight characters for the Xiao chart and six for the Di chart. The outer labels are
 * exactly the Chinese texts at index 0 of LangStr.dpGentle, dpStrong and dpViolent, so those two
 * files must be kept in step.
 */
package com.brimeno.yixiao

object FingeringCode {
    /**
     * Every label here has all twelve inner keys, and every string is eight characters long. A
     * lookup outside 1..12 or with another label returns null from get. Example:
     * libraryXiao["急吹"]?.get(11) yields four alternatives, while the same key under "缓吹" yields
     * two. The gentle and vigorous charts differ only at keys 1 and 11.
     */
    val libraryXiao = mapOf(
        "缓吹" to mapOf( // gentle blow fingering chart
            1 to listOf("11111111"),
            2 to listOf("X1111111"),
            3 to listOf("01111111"),
            4 to listOf("00111111"),
            5 to listOf("01011111"),
            6 to listOf("01001111"),
            7 to listOf("0100X111"),
            8 to listOf("01000111"),
            9 to listOf("01000011"),
            10 to listOf("01000101"),
            11 to listOf("01001110", "0100010X"),
            12 to listOf("01000100")
        ),
        "急吹" to mapOf( // vigorous blow fingering chart
            1 to listOf("11111111", "11111110"),
            2 to listOf("X1111111"),
            3 to listOf("01111111"),
            4 to listOf("00111111"),
            5 to listOf("01011111"),
            6 to listOf("01001111"),
            7 to listOf("0100X111"),
            8 to listOf("01000111"),
            9 to listOf("01000011"),
            10 to listOf("01000101"),
            11 to listOf("01000110","00111101","01111110","11110110"),
            12 to listOf("01000100")
        ),
        "超吹" to mapOf( // over-blow fingering chart
            1 to listOf("01001110", "11111110"),
            2 to listOf("0100X111"),
            3 to listOf("11000111","01110111","11100111"),
            4 to listOf("11000011"),
            5 to listOf("11111011"),
            6 to listOf("11101101"),
            7 to listOf("11101100"),
            8 to listOf("01111110","00000100"),
            9 to listOf("01110110"),
            10 to listOf("000100X1"),
            11 to listOf("01101101"),
            12 to listOf("01111100")
        )
    )

    /**
     * Strings here are six characters long. The gentle and vigorous charts differ only at keys 1,
     * 9 and 11. Under "超吹", keys 8 through 12 each hold only "YYYYYY", which uses a character
     * found nowhere else in either chart.
     */
    val libraryDi = mapOf(
        "缓吹" to mapOf(
            1 to listOf("111111"),
            2 to listOf("X11111"),
            3 to listOf("011111"),
            4 to listOf("101111","0X1111"),
            5 to listOf("001111"),
            6 to listOf("000111"),
            7 to listOf("000X11"),
            8 to listOf("000011"),
            9 to listOf("011101","0000X1"),
            10 to listOf("000001"),
            11 to listOf("000110","110110","00000X","001110"),
            12 to listOf("000000")
        ),
        "急吹" to mapOf(
            1 to listOf("111110","111111"),
            2 to listOf("X11111"),
            3 to listOf("011111"),
            4 to listOf("101111","0X1111"),
            5 to listOf("001111"),
            6 to listOf("000111"),
            7 to listOf("000X11"),
            8 to listOf("000011"),
            9 to listOf("000101","0000X1"),
            10 to listOf("000001"),
            11 to listOf("011110","111010","00000X","000010","001101"),
            12 to listOf("000000")
        ),
        "超吹" to mapOf(
            1 to listOf("011000","111110","111111","000110"),
            2 to listOf("101011","111011","11111X","111X11"),
            3 to listOf("011011","010011"),
            4 to listOf("0X1011","0100X1"),
            5 to listOf("101101","111101","1111X1"),
            6 to listOf("000101"),
            7 to listOf("000100"),
            8 to listOf("YYYYYY"),
            9 to listOf("YYYYYY"),
            10 to listOf("YYYYYY"),
            11 to listOf("YYYYYY"),
            12 to listOf("YYYYYY")
        )
    )
}
