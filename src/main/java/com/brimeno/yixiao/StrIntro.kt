/*
 * Holds the bilingual text of the instrument introduction, with titles, paragraphs, figure
 * captions and figure labels as separate entries. Sections run in order from 01 to 05. When a
 * section's text is split around its figures, the letters a to c mark each part, and the figure
 * captions sit between the parts they belong to.
 */
package com.brimeno.yixiao

/**
 * Every entry is a two-element list: index 0 is Chinese and index 1 is English, like StrGuide and
 * StrTheory.
 */
object StrIntro {
    /**
     * Each section pairs a titleNN entry with its textNN paragraphs.
     */
    val title01 = listOf("笛与箫", "Di and Xiao")
    val text01a = listOf(
        "笛和箫都是竹制的吹管乐器。笛横吹，音色明亮；箫竖吹，音色柔和。",
        "The Di and the Xiao are bamboo wind instruments. The Di is held sideways and sounds bright; the Xiao is held upright and sounds soft."
    )

    // Labels of the two instrument figures
    val fingerhole = listOf("指孔", "Finger holes")
    /**
     * The hole labels name parts drawn on the instrument figures, not parts of the text.
     */
    val membranehole = listOf("膜孔", "Membrane hole")
    val soundhole = listOf("出音孔", "Sound holes")

    /**
     * Figure 1 goes with the Di paragraph below, and Figure 2 with the Xiao paragraph after it.
     */
    val figure01 = listOf("图1 笛的孔位", "Figure 1. Holes of the Di")
    val text01b = listOf(
        "笛从左到右依次为吹孔、膜孔、六个指孔和出音孔。膜孔贴有笛膜，使音色清亮。指孔从出音孔一端起依次为一至六。",
        "From left to right the Di has the blowing hole, the membrane hole, six finger holes and the sound holes. A thin membrane over the membrane hole makes the tone bright. The finger holes are numbered 一 to 六 starting from the sound-hole end."
    )

    val figure02 = listOf("图2 箫的孔位", "Figure 2. Holes of the Xiao")
    val text01c = listOf(
        "箫从顶端的吹口吹奏，正面有七个指孔，从下往上依次为一至七，背面有一个背孔，由拇指按住，尾端为出音孔。",
        "The Xiao is blown at the notch on its top end. It has seven finger holes on the front, numbered 一 to 七 from the bottom up, one back hole (背) covered by the thumb, and sound holes near the lower end."
    )

    val title02 = listOf("筒音", "Tongyin")
    /**
     * Worked example: with tongyin taken as 5, the note 1 lies four scale steps higher, so tongyin
     * C gives 1 = F and the instrument is called an F instrument.
     */
    val text02 = listOf(
        "按住全部指孔（箫包括背孔）时吹出的音称为筒音，是乐器的最低音。笛箫的调名通常以筒音作5来定，例如F调笛箫的筒音为C。",
        "The note played with all finger holes covered (on the Xiao the back hole too) is called tongyin, the lowest note of the instrument. The key of a Di or Xiao is usually named with tongyin as '5', so a Di or Xiao in F has tongyin C."
    )

    val title03 = listOf("指法名称", "Fingering Names")
    /**
     * These names are the labels shown on the fingering dial, such as 筒, 四# and 七 in
     * MainScreenTest; a # name is one semitone above the name before it.
     */
    val text03 = listOf(
        "指法盘上的“筒”为筒音，“一”至“七”表示从下往上打开到该孔；带#的指法比前一个高半音；箫的“背”表示打开背孔。",
        "On the fingering dial, '筒' is tongyin, and '一' to '七' mean the holes are opened from the bottom up to that hole. A name with # is a semitone above the one before it. '背' on the Xiao means the back hole is opened."
    )

    val title04 = listOf("基本指法", "Basic Fingerings")
    val text04a = listOf(
        "从筒音开始，由下往上依次打开指孔，音高逐级升高。笛的基本指法见图3。",
        "Starting from tongyin, opening the holes one by one from the bottom up raises the pitch step by step. Figure 3 shows the basic fingerings of the Di."
    )
    val figure03 = listOf("图3 笛的基本指法", "Figure 3. Basic fingerings of the Di")
    val text04b = listOf(
        "箫的基本指法见图4，箫多出第七孔和背孔。",
        "Figure 4 shows the basic fingerings of the Xiao, which has a seventh hole and a back hole in addition."
    )
    val figure04 = listOf("图4 箫的基本指法", "Figure 4. Basic fingerings of the Xiao")
    /**
     * This legend applies to both Figure 3 and Figure 4.
     */
    val text04c = listOf(
        "图中黑色为按住的孔，白色为打开的孔，半黑为按半孔。其他指法可在指法表中查询。",
        "In the figures a black hole is covered, a white hole is open and a half-black hole is half covered. Other fingerings are listed in the fingering table."
    )

    val title05 = listOf("口风", "Embouchure")
    /**
     * The three registers are the three values of the strength slider, such as 缓吹 and 急吹 in
     * MainScreenTest.
     */
    val text05 = listOf(
        "同一指法用不同力度的气息可以吹出不同的音区：缓吹为低音区，急吹为中音区，超吹为高音区。指法展示区的滑块可在缓吹、急吹、超吹之间切换。",
        "The same fingering sounds in different registers with different breath strength: gentle blowing gives the low register, strong blowing the middle register and violent (over-) blowing the high register. The slider in the fingering display area switches between the three."
    )
}
