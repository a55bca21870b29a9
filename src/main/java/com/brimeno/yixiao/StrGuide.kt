/*
 * Holds the bilingual help text for the instrument dial guide: section titles, body texts, figure
 * captions and figure notes. Each value is a two-element list with the Chinese string at index 0
 * and the English string at index 1, so reading every entry with the same index yields one
 * consistent language. Sections run from 01 to 05, and the two figure entries sit between sections
 * 02 and 03.
 */
package com.brimeno.yixiao

/**
 * An object, so these lists are single shared instances and need no setup before they are read.
 */
object StrGuide {
    /**
     * Heading for the screen-layout section; index 0 is Chinese and index 1 is English, as in
     * every list here.
     */
    val title01 = listOf("界面介绍", "Interface Introduction")
    /**
     * Each numbered point is joined with "\n" so that it starts on its own line wherever the whole
     * string is displayed.
     */
    val text01 = listOf(
        "1. 上部为选项区，中间为模型展示区，下部为指法展示区；\n" +
                "2. 选项区可以控制模型中的乐器、唱名模式、音名播放时八度的最低音等内容，锁定后还可以解锁指法查询功能；\n" +
                "3. 中间的模型外环为指法环（笛箫的前两个八度中，指法与孔位高度关联，采用孔位方便记忆）；中环为音名环；内圈为唱名环；音高沿顺时针方向递增；\n" +
                "4. 下部的指法展示区在锁定后才可解锁全部功能，包含具体指法及口风强弱的显示，以及当前点击查询的指法代号。",

        "1. The top part is the option area, the middle is the model display area, and the bottom part is the fingering display area.\n" +
                "2. In the option area, you can control contents such as the musical instrument and the Sol-fa mode in model and the lowest note in the octave when playing the note names. After locking, you can use the fingering query function.\n" +
                "3. In the middle model, the outer ring is the fingering ring (in the first two octaves of the Di and Xiao, the fingering is highly correlated with the finger hole positions, so using hole positions makes it easier to remember); the middle ring is the note-name ring; the inner ring is the ring of Sol-fa. The pitch increases in a clockwise direction.\n" +
                "4. When switch the button to lock, the fingering query function in the bottom part will be supported. This area will  show specific fingering and the intensity of the embouchure, as well as the fingering code of the currently - clicked query."
    )

    val title02 = listOf("定调", "Fundamental Note")
    /**
     * Says to turn '三' for Di or '四' for Xiao to the F note, so the two instruments use different
     * reference marks on the same dial.
     */
    val text02 = listOf(
        "以F调的笛箫为例，将指法盘的'三(笛)'或'四(箫)'旋转至与音名盘的F对齐。这样其余指法便同步与十二平均律的音高对应了。通过吹奏，并比较对应音名播放的钢琴音，可以完成验证。确定基准调后即可切换按钮锁定模型。",
        "Taking a Di or Xiao in the fundamental note of F as an example, rotate the '三 (for Di)' or '四 (for Xiao)' on the fingering dial until it aligns with the note “F” on the note-name ring. In this way, the rest of the fingerings will be synchronously corresponding to the pitches of the twelve-tone equal temperament. You can complete the verification by playing the instrument and comparing the sounds with the piano notes corresponding to the note names. After confirming the fundamental note, you can switch the button to lock the model."
    )

    /**
     * Caption for the Di figure; note01 below is its footnote.
     */
    val figure01 = listOf("图1 笛指法与音名对应关系", "Figure 1. Correspondence between fingering and note names for Di")
    /**
     * Says that the dial's initial position matches an F Di.
     */
    val note01 = listOf("注：初始位置对应F调笛", "Note: The initial position corresponds to Di of fundamental note F")
    /**
     * Caption for the Xiao figure; note02 is its footnote.
     */
    val figure02 = listOf("图2 箫指法与音名对应关系", "Figure 2. Correspondence between fingering and note names for Xiao")
    /**
     * Says that the dial's initial position matches an F Xiao.
     */
    val note02 = listOf("注：初始位置对应F调箫", "Note: The initial position corresponds to Xiao of fundamental note F")

    val title03 = listOf("转调\uFF08主音切换\uFF09", "Modulation (Tonic Switch)")
    /**
     * The English string leaves '筒' untranslated so that it matches the label the reader sees on
     * the dial.
     */
    val text03 = listOf(
        "若筒音作5，将5旋转至对齐“筒”，可以此类推；若谱子要求转调，主音由C调转为bB调，则将1由C转至bB即可；假设顺时针方向为音高递增方向，移调时，以曲谱中的最低最高音为关键音，确保旋转后最低音不位于”筒“之前，再根据最高音以及指法的方便与否优化具体的主音位置。",
        "If tongyin serves as the '5', rotate the '5' to align with the position of '筒', and the same principle applies to other cases. If there is requirement of tonic switching in the score, for example, the tonic changes from C major to B♭ major, simply rotate the “1” with major mode from C to B♭.\n" +
        "Assume that the clockwise direction represents an increasing pitch. When transposing, use the lowest and highest notes in the sheet music as the key factor. Make sure that after rotation, the lowest note is not before the position of '筒'. Then, optimize the specific position of the tonic according to the highest note and the convenience of fingering."
    )

    val title04 = listOf("调式切换", "Mode Switch")
    /**
     * Describes switching to minor mode, during which the tonic's position is held fixed.
     */
    val text04 = listOf(
        "将选项中的调式选为小调，唱名盘就会在保持主音位置不变的情况下切换为小调的排列模式。",
        "Select the minor mode in the options, and Sol-fa ring will switch to the minor arrangement mode while keeping the position of '1' unchanged."
    )

    val title05 = listOf("指法查询", "Fingering Query")
    /**
     * Steps are joined with "\n"; the Chinese string has four numbered steps and the English
     * string has three.
     */
    val text05 = listOf(
        "1. 锁定状态下，选择好口风；\n" +
        "2. 点击指法盘中的孔位；\n" +
        "3. 指法显示区域左下角会显示刚才点击的内容，区域顶部会显示详细的指法，全黑即闭孔，全白即开全孔，半黑即开半孔；\n" +
        "4. 当一个音高对应多种指法时，可以通过切换选项逐个显示指法。",

        "1. In the locked state, select the appropriate embouchure.\n" +
        "2. Click on the hole position on the fingering dial. The content you just clicked on will be displayed in the lower-left corner of the fingering display area. Detailed fingerings will be shown at the top of this area. A fully black hole indicates a closed hole, a fully white hole indicates a fully open hole, and a half - black hole indicates a half - open hole.\n" +
        "3. When there are multiple fingerings corresponding to a single pitch, you can press the fingering switch button to display different fingerings one by one."
    )
}
