/*
 * Holds the app's bilingual music-theory text as constant string pairs. In each list the Chinese
 * version is at index 0 and the English version at index 1, so one shared index picks the language
 * for every entry. Entries are numbered title and paragraph pairs, plus one figure caption and its
 * note. Line breaks inside a paragraph are written as \n within strings joined with +, and the two
 * languages need not split into the same number of lines.
 */
package com.brimeno.yixiao

object StrTheory {
    // Section title
    val title01=listOf("十二平均律","Equal Temperament")
    // Paragraph text
    val text01=listOf(
        "把一个八度平均分成十二个相等半音的音律体系，是现代音乐定音的通用标准。",
        "Equal temperament is a musical tuning system that divides an octave into twelve equal semitones. It is the universal standard for tuning in modern music."
    )

    /**
     * Uses the same two-entry layout as title01 and text01; each titleNN pairs with the textNN of
     * the same number.
     */
    val title02=listOf("半音、全音","Semitone & Whole Tone")
    val text02=listOf(
        "十二平均律里，最小的音高变化单位是半音，两个半音构成一个全音。在钢琴键盘上，相邻琴键间是半音，隔一个琴键是全音。",
        "In the equal - temperament system, the semitone is the smallest unit of pitch change. Two semitones make up a whole tone. On a piano keyboard, adjacent keys represent a semitone interval, while keys separated by one key represent a whole-tone interval."
    )

    val title03=listOf("音名","Note Names")
    val text03=listOf(
        "用 C、D、E、F、G、A、B 来标记音的名称，它们之间的音高关系固定，例如 C 到 D 为全音，E 到 F 为半音。",
        "Notes are named using the letters C, D, E, F, G, A, and B. The pitch relationships between these note names are fixed. For example, the interval from C to D is a whole tone, and the interval from E to F is a semitone."
    )

    /**
     * The flat is written as a lowercase b before the note, so bD reads as D flat. C# and bD name
     * the same pitch because C to D spans two semitones, and each sign moves one semitone toward
     * the middle.
     */
    val title04=listOf("升降符 # & b","Sharp (#) & Flat (b) Signs")
    val text04=listOf(
        "# 是升号，放在音名前后表示将该音升高半音，如 C# 比 C 高半音；\n" +
                "b 是降号，放在音名前后表示将该音降低半音，如 bD 比 D 低半音；\n" +
                "C、D相差一个全音，C# 等同于 bD；\n" +
                "升降符同样适用于唱名。",
        "The sharp symbol ‘#’ is used to raise a note by a semitone. A note marked with ‘#’ indicates that the note is raised by a semitone. For example, C# is a semitone higher than C.\n" +
                "The flat symbol ‘b’ is used to lower a note by a semitone. A note marked with ‘b’ indicates that the note is lowered by a semitone. For example, bD is a semitone lower than D.\n" +
                "The interval from C to D is a whole tone, C# is equivalent to bD.\n" +
                "The sharp and flat symbols also apply to Sol-fa syllables."
    )

    /**
     * Caption and key for a circular diagram whose three rings are major mode, note names and
     * minor mode, with pitch rising clockwise.
     */
    val figure01=listOf(
        "图1 音名与唱名模型",
        "Figure 1. Model of Note Names & Sol-fa Syllables"
    )
    val note01=listOf(
        "注：外圈大调，中圈音名，内圈小调；\n" +
                "音高沿顺时针方向递增。",
        "Note: The outer ring - major mode, the middle ring - note names, the inner ring - minor mode.\n" +
                "The pitch increases in a clockwise direction."
    )

    val title05=listOf("唱名","Sol-fa Syllables")
    val text05=listOf(
        "唱名是演唱乐谱时用的音的名称，即 \n" +
                "\"1-do、2-re、3-mi、4-fa、5-sol、6-la、7-si。\"\n" +
                "唱名可以大调或者小调的排列模式与音名的灵活对应。",
        "Syllables are the names used for pitches when singing from sheet music, namely \"1-do, 2-re, 3-mi, 4-fa, 5-sol, 6-la, 7-si.\"\n These syllables can correspond flexibly to letter names (e.g., C, D, E, etc.), depending on whether they follow the major or minor mode.")

    /**
     * Both step patterns add up to one octave of twelve semitones: major is 2+2+1+2+2+2+1 = 12 and
     * minor is 2+1+2+2+1+2+2 = 12. On a twelve-position ring, 90° is a quarter turn, or 3
     * semitones, which is why the rotation described here equals a minor third.
     */
    val title06=listOf("大调、小调","Major & Minor")
    val text06=listOf(
        "两种不同调式。\n" +
                "大调风格明亮开阔，音阶按\"全全半全全全半\"排列，如C大调，就是以C作1，D作2，E作3等；\n" +
                "小调风格柔和暗淡，音阶按\"全半全全半全全\"排列，如a小调，就是以A作1，B作2，C作3等。\n" +
                "将模型中的内圈小调逆时针转动90°，其格局分布与外圈大调一致，就是所谓的小三度。",
        "These are two different musical modes. \n" +
                "The major key has a bright and expansive style, and its scale is arranged in the pattern of \"whole - whole - semi - whole - whole - whole - semi\", such as the key of C major. \n" +
                "The minor key has a soft and subdued style, and its scale is arranged in the pattern of \"whole - semi - whole - whole - semi - whole - whole\", such as the key of a minor.\n" +
                "Rotate the inner ring in the model, which represents the minor mode, counterclockwise by 90 degrees, its layout will be the same as that of the outer ring representing the major mode. This is what is called a minor third."
    )

    /**
     * The rule is f = 440 × 2^(n/12) for n semitones above A4. One step gives about 440 × 1.0595 ≈
     * 466.2 Hz, and n = 12 gives 440 × 2 = 880 Hz for A5.
     */
    val title07=listOf("音高与频率","Pitch & Frequency")
    val text07=listOf(
        "以音名标记的音高对应着固定的频率。如A4的频率为440Hz，之后每增加一次半音，对应的频率乘以一次常量系数，即2的1/12次方，约为1.0595；当音高增加一个八度后，频率正好翻倍，如A5为880Hz。",
        "The pitch marked by the note name corresponds to a fixed frequency. For example, the frequency of A4 is 440 Hz. After that, every time the pitch increases by a semitone, the corresponding frequency is multiplied by a constant coefficient, which is the 1/12th power of 2, approximately 1.0595. When the pitch increases by an octave, the frequency exactly doubles. For instance, the frequency of A5 is 880 Hz."
    )

    /**
     * The English text splits the two kinds of modulation into separate lines with examples, so it
     * has four lines against the Chinese two.
     */
    val title08=listOf("转调","Modulation（Tonic & Mode Change）")
    val text08=listOf(
        "广义的转调包含了主音（唱名1）切换（如C大调切换为D大调）与大小调切换（如C大调切换为C小调）。\n" +
                "流行及民族乐曲中，小调使用较少，狭义上的转调就是主音切换。",
        "In a broad sense, modulation includes tonic (the Sol-fa 1) switch and mode switch.\n" +
                "Tonic switch. For example, switching form C major to D major.\n" +
                "Mode switch. For example, switching from C major to C minor.\n" +
                "In pop and ethnic music, minor mode is used less frequently. In a narrow sense, modulation refers to the change of the tonic."
    )
    /**
     * Transposition is presented as one use of the tonic switch defined in text08.
     */
    val title09=listOf("移调","Transposition")
    val text09=listOf(
        "移调是同一旋律通过主音切换，使旋律处于乐器的音高覆盖范围，或使旋律处于方便演奏的指法上，移调是主音切换的一种应用场景。",
        "Transposition is the process of shifting the tonic of the same melody so that the melody falls within the pitch range of the instrument or can be played with convenient fingering. Transposition is actually an application \u00A0scenario of tonic switching."
    )
}
