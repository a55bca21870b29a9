/*
 * Shows a four-page help dialog whose text is looked up in per-language arrays by state.langIndex
 * from LocalAppState. guideDisplay owns the page index and draws a fixed frame: a title bar, a
 * scrollable content box and a navigation bar. The content box calls exactly one of displayTheory,
 * displayIntro, displayGuide or displayOthers for the current index. Those page functions emit
 * loose children into that box's Column, so their stacking and scrolling come from it.
 * displayTheory and displayGuide also host on/off switches that write the string flags "开" or "关"
 * into the shared app state.
 */
package com.brimeno.yixiao

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * 使用说明界面
 * 展示使用说明
 */
@Composable
fun guideDisplay(
  appState: AppState,
  onDismissRequest: () -> Unit,
) {
  // Every lookup below indexes with this langIndex, so each LangStr, StrTheory, StrIntro, StrGuide
  // and StrOthers array used here needs an entry at that index, or the lookup throws.
  val state = LocalAppState.current
  // Page index from 0 to 3, held by remember only while the dialog stays in composition, so a
  // fresh composition of the dialog starts on page 0.
  var selectedIndex by remember { mutableStateOf(0) }

  // This list is rebuilt on every recomposition, so a change of langIndex relabels the header at
  // once. Its order must match the when branches below, because selectedIndex indexes both.
  val titles = listOf(LangStr.dpTheory[state.langIndex],LangStr.dpIntro[state.langIndex],LangStr.dpGuide[state.langIndex],LangStr.dpOthers[state.langIndex])

  // usePlatformDefaultWidth = false lets the fillMaxSize Box and background image cover the screen
  // instead of being held to the platform's default dialog width.
  Dialog(
    onDismissRequest = onDismissRequest,
    properties = DialogProperties(
      usePlatformDefaultWidth = false,
    ),
  ) {
    Box(
      modifier = Modifier.fillMaxSize(),
      contentAlignment = Alignment.TopStart,
    ){
      // The image is drawn first, so it sits behind the column. Crop scales it to cover the whole
      // area and cuts off whatever falls outside the screen's aspect ratio.
      Image(
        painter = painterResource(R.drawable.cloth),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
      )
      // The panels stack to 75 + 20 + 500 + 20 + 75 = 690dp and are centred vertically. This
      // Column itself has no scroll; only the middle panel scrolls.
      Column(
        modifier = Modifier.fillMaxSize().padding(9.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        Box(
          modifier = Modifier
            .width(350.dp)
            .height(75.dp)
            .background(color = semiTransparentGray, shape = roundedShape),
          contentAlignment = Alignment.Center,
        ) {
          // horizontalScroll gives the title unbounded width, so a title wider than 350dp can be
          // swiped sideways instead of wrapping inside the 75dp bar.
          Row(
            modifier = Modifier.fillMaxSize().horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
          ) {
            Text(
              text = titles[selectedIndex],
              color = Color.White,
              fontSize = 25.sp,
            )
          }
        }
        Spacer(modifier = Modifier.height(20.dp))
        Box(
          modifier = Modifier
            .width(350.dp)
            .height(500.dp)
            .background(color = semiTransparentGray, shape = roundedShape),
          contentAlignment = Alignment.TopStart,
        ) {
          // The 10dp padding is applied outside the scroll, which leaves 330dp of width; that is
          // why the pages size their figures and captions to 330dp. The scroll state is remembered
          // here, outside the when, so changing page does not by itself create a new ScrollState.
          Column(
            modifier = Modifier.padding(10.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
          ){
            // Only the selected page is composed and the others leave composition. Values a page
            // remembers, such as the switch flags in displayGuide, are therefore rebuilt each time
            // that page is shown again.
            when (selectedIndex) {
              0 -> displayTheory()
              1 -> displayIntro()
              2 -> displayGuide()
              3 -> displayOthers()
            }
          }
        }
        Spacer(modifier = Modifier.height(20.dp))
        Row(
          modifier = Modifier
            .width(350.dp)
            .height(75.dp)
            .background(color = semiTransparentGray, shape = roundedShape),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.CenterVertically
        ) {
          Icon(
            imageVector = Icons.Filled.KeyboardArrowLeft,
            contentDescription = "null",
            modifier = Modifier.size(35.dp).clickable {
              // Adding titles.size before % keeps the result non-negative. Kotlin's % takes the
              // sign of the dividend, so from page 0 this gives (0 - 1 + 4) % 4 = 3, not -1, which
              // would fail as an index.
              selectedIndex = (selectedIndex - 1 + titles.size) % titles.size
            },
            tint = Color.White,
          )
          Spacer(modifier = Modifier.width(60.dp))
          Icon(
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = "null",
            modifier = Modifier.size(35.dp).clickable {
              // Wraps forward: from the last page, (3 + 1) % 4 = 0.
              selectedIndex = (selectedIndex + 1) % titles.size },
            tint = Color.White,
          )
          Spacer(modifier = Modifier.width(60.dp))
          // The close icon reuses onDismissRequest, so the icon and the dialog's own dismiss
          // events reach the caller through one callback.
          Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "null",
            modifier = Modifier.size(35.dp).clickable(onClick = onDismissRequest),
            tint = Color.White,
          )
        }
      }
    }
  }
}

/**
 * 展示原理
 */
@Composable
fun displayTheory(){
  // Emits a flat run of siblings with no wrapper of its own, so the caller's Column stacks them.
  // Each section is a bold 22sp title, an 18sp body and a 20dp gap, all picked by langIndex.
  val state = LocalAppState.current
  Text(
    text = StrTheory.title01[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrTheory.text01[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )
  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrTheory.title02[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrTheory.text02[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )
  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrTheory.title03[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrTheory.text03[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )
  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrTheory.title04[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrTheory.text04[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )
  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrTheory.title05[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrTheory.text05[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )
  Spacer(modifier = Modifier.height(20.dp))
  // 调式轮盘
  Box(
    modifier = Modifier.height(330.dp).width(330.dp),
    contentAlignment = Alignment.Center,
  ) {
    // The discs stack in call order inside a Box centred on both axes. Each later, smaller one is
    // drawn over the middle of those before it: 330dp, then 245dp, then 170dp, and finally the
    // 90dp picture on top.
    DiscMode(330.dp,140.dp,25.sp,"major")
    DiscIntonation(245.dp, 100.dp, 25.sp)
    DiscMode(170.dp,60.dp, 25.sp,"minor")

    // 中间木质纹理的圆
    DiscPic(90.dp,"wood")
  }
  // 中间的开关
  val modeTrackColor = if (state.modeRotatable == "开") Color.Transparent else Color.Gray
  // Forms a pill-shaped switch: 58dp wide with two 25dp knobs, leaving 4dp on each side once
  // centred. clip and border share the 15dp corner, so the track colour does not spill past the
  // white outline.
  Row(modifier = Modifier
    .width(58.dp)
    .height(31.dp)
    .clip(shape = RoundedCornerShape(15.dp))
    .border(
      border = BorderStroke(2.dp, Color.White),
      shape = RoundedCornerShape(15.dp)
    )
    .background(modeTrackColor),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically
  ){
    // Both knob colours read state.modeRotatable directly, so the highlight is derived from the
    // shared flag on each recomposition. If the flag holds anything other than "开" or "关", neither
    // knob is white and the track stays grey.
    Button(onClick = {
      state.modeRotatable = "开"
    },
      modifier = Modifier.size(25.dp),
      shape = RoundedCornerShape(15.dp),
      colors = ButtonDefaults.buttonColors(
        containerColor = if (state.modeRotatable == "开") Color.White else Color.Transparent, // 背景色
      ),
      contentPadding = PaddingValues(0.dp)
    ) {}
    Button(onClick = {
      state.modeRotatable = "关"
    },
      modifier = Modifier.size(25.dp),
      shape = RoundedCornerShape(15.dp),
      colors = ButtonDefaults.buttonColors(
        containerColor = if (state.modeRotatable == "关") Color.White else Color.Transparent, // 背景色
      ),
      contentPadding = PaddingValues(0.dp),
    ) {}
  }

  Spacer(modifier = Modifier.height(20.dp))
  // The fixed 330dp width is needed for TextAlign.Center to centre the caption. Without it, the
  // parent Column aligns children to Start and sizes the text to its content.
  Text(
    text = StrTheory.figure01[state.langIndex],
    modifier = Modifier.width(330.dp),
    color = Color.White,
    fontSize = 18.sp,
    fontWeight = FontWeight.Bold,
    textAlign = TextAlign.Center,
  )
  Text(
    text = StrTheory.note01[state.langIndex],
    modifier = Modifier.width(330.dp),
    color = Color.White,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    textAlign = TextAlign.Center,
  )

  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrTheory.title06[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrTheory.text06[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )
  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrTheory.title07[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrTheory.text07[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )

  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrTheory.title08[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrTheory.text08[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )

  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrTheory.title09[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrTheory.text09[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )

}

/**
 * 展示简介
 */
@Composable
fun displayIntro(){
  // Uses the same flat layout as the theory page, with figures of the two instruments placed in
  // fixed-size Boxes between the text sections.
  val state = LocalAppState.current

  Text(
    text = StrIntro.title01[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrIntro.text01a[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )
  // Children align to TopCenter and are then moved with offset. offset shifts drawing without
  // changing measured size, so the label positions are tuned by hand against the image. The 100dp
  // height has to leave room for the picture, which is drawn 50dp down.
  Box(modifier = Modifier.height(100.dp).width(330.dp),
    contentAlignment = Alignment.TopCenter) {
    // The six labels and their 40dp offset are lined up by eye with the drawn image, so changing
    // either the text or the image means re-tuning the other.
    Text(text = "六 五 四 三 二 一",modifier=Modifier.offset(40.dp, 0.dp),
      color = Color.White,
      fontSize = 16.sp,
    )
    Text(text = StrIntro.fingerhole[state.langIndex],modifier=Modifier.offset(30.dp, 23.dp),
      color = Color.White,
      fontSize = 16.sp,
    )
    Text(text = StrIntro.membranehole[state.langIndex],modifier=Modifier.offset((-40).dp, 65.dp),
      color = Color.Gray,
      fontSize = 16.sp,
    )
    Text(text = StrIntro.soundhole[state.langIndex],modifier=Modifier.offset(120.dp, 65.dp),
      color = Color.Gray,
      fontSize = 16.sp,
    )
    // The image is drawn after the labels, so it paints over any label it overlaps.
    Image(
      painter = painterResource(R.drawable.di),
      contentDescription = null,
      modifier = Modifier.padding(0.dp).offset(0.dp,50.dp),
    )
    // Only the horizontal offset differs from the matching image in the second figure: -90dp here
    // and -155dp there, both 20dp down.
    Image(
      painter = painterResource(R.drawable.flow),
      contentDescription = null,
      modifier = Modifier.padding(0.dp).offset((-90).dp, 20.dp),
    )
  }
  Text(
    text = StrIntro.figure01[state.langIndex],
    modifier = Modifier.width(330.dp),
    color = Color.White,
    fontSize = 18.sp,
    fontWeight = FontWeight.Bold,
    textAlign = TextAlign.Center,
  )
  Spacer(modifier = Modifier.height(10.dp))
  Text(
    text = StrIntro.text01b[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )

  Spacer(modifier = Modifier.height(20.dp))
  Box(modifier = Modifier.width(330.dp).height(100.dp),
    contentAlignment = Alignment.TopCenter){
    // Seven labels with a 10dp offset, not 40dp. The extra spaces between 五 and 四 are part of the
    // alignment with the second image, so they must be kept when editing the string.
    Text(text = "七 六 五    四 三 二 一",modifier=Modifier.offset(10.dp, 0.dp),
      color = Color.White,
      fontSize = 16.sp,
    )
    Text(text = StrIntro.fingerhole[state.langIndex],modifier=Modifier.offset(0.dp, 23.dp),
      color = Color.White,
      fontSize = 16.sp,
    )
    // Like the other labels, this one is placed purely by offset from TopCenter, here 90dp left
    // and 65dp down.
    Text(text = "背",modifier=Modifier.offset((-90).dp, 65.dp),
      color = Color.White,
      fontSize = 16.sp,
    )
    Text(text = StrIntro.soundhole[state.langIndex],modifier=Modifier.offset(120.dp, 65.dp),
      color = Color.Gray,
      fontSize = 16.sp,
    )
    Image(
      painter = painterResource(R.drawable.xiao),
      contentDescription = null,
      modifier = Modifier.padding(0.dp).offset(0.dp,50.dp),
    )
    Image(
      painter = painterResource(R.drawable.flow),
      contentDescription = null,
      modifier = Modifier.padding(0.dp).offset((-155).dp,20.dp),
    )

  }
  Text(
    text = StrIntro.figure02[state.langIndex],
    modifier = Modifier.width(330.dp),
    color = Color.White,
    fontSize = 18.sp,
    fontWeight = FontWeight.Bold,
    textAlign = TextAlign.Center,
  )
  Spacer(modifier = Modifier.height(10.dp))
  Text(
    text = StrIntro.text01c[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )

  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrIntro.title02[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrIntro.text02[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )

  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrIntro.title03[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrIntro.text03[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )

  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrIntro.title04[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrIntro.text04a[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )
  Box(
    modifier= Modifier.height(85.dp).width(330.dp),
    contentAlignment = Alignment.TopCenter){
    // fillMaxSize, 7dp padding and FillWidth scale the image to the padded 316dp width, with its
    // height set by its aspect ratio. TopCenter and the 25dp offset push it down inside the 85dp
    // Box, which does not grow to follow the offset.
    Image(
      painter = painterResource(R.drawable.dibasekey),
      contentDescription = null,
      modifier = Modifier.fillMaxSize().padding(7.dp).offset(0.dp,25.dp),
      alignment = Alignment.TopCenter,
      contentScale = ContentScale.FillWidth,
    )
  }
  Text(
    text = StrIntro.figure03[state.langIndex],
    modifier= Modifier.width(330.dp),
    color = Color.White,
    fontSize = 18.sp,
    fontWeight = FontWeight.Bold,
    textAlign = TextAlign.Center,
  )
  Spacer(modifier = Modifier.height(10.dp))
  Text(
    text = StrIntro.text04b[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )
  // Laid out like the previous key picture, but in a taller 105dp Box to hold this image.
  Box(
    modifier= Modifier.height(105.dp).width(330.dp),
    contentAlignment = Alignment.TopCenter){
    Image(
      painter = painterResource(R.drawable.xiaobasekey),
      contentDescription = null,
      modifier = Modifier.fillMaxSize().padding(7.dp).offset(0.dp,25.dp),
      alignment = Alignment.TopCenter,
      contentScale = ContentScale.FillWidth,
    )
  }
  Text(
    text = StrIntro.figure04[state.langIndex],
    modifier= Modifier.width(330.dp),
    color = Color.White,
    fontSize = 18.sp,
    fontWeight = FontWeight.Bold,
    textAlign = TextAlign.Center,
  )
  Spacer(modifier = Modifier.height(10.dp))
  Text(
    text = StrIntro.text04c[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )

  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrIntro.title05[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrIntro.text05[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )

}

/**
 * 展示使用说明
 */
@Composable
fun displayGuide(){
  // Each of the two rotatable panels is followed by its own switch and caption, then the page ends
  // with title and text sections.
  val state = LocalAppState.current
  Text(
    text = StrGuide.title01[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrGuide.text01[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )
  Spacer(modifier = Modifier.height(20.dp))

  // 笛的旋转面板
  Box(
    modifier = Modifier.height(270.dp).width(330.dp),
    contentAlignment = Alignment.Center,
  ) {
    // The 笛 and 箫 panels differ only in the mode string passed to DiscDiXiao. The intonation disc
    // and the 100dp wood picture stack on top in call order, as on the theory page.
    DiscDiXiao(260.dp, 110.dp, mode = "笛")
    DiscIntonation(185.dp, 70.dp, 20.sp)
    // 中间木质纹理的圆
    DiscPic(100.dp,"wood")
  }
  // 中间的开关
  val diTrackColor = if (state.dDRotatable == "开") Color.Transparent else Color.Gray
  // The knob highlight follows this local flag, which starts from state.dDRotatable each time
  // this page enters composition, so it agrees with the track colour above.
  var ddSelected by remember { mutableStateOf(state.dDRotatable == "开") }
  // If state.dDRotatable holds neither "开" nor "关", ddSelected starts false, so the "关" knob shows
  // white over a grey track.
  Row(modifier = Modifier
    .width(58.dp)
    .height(31.dp)
    .clip(shape = RoundedCornerShape(15.dp))
    .border(
      border = BorderStroke(2.dp, Color.White),
      shape = RoundedCornerShape(15.dp)
    )
    .background(diTrackColor),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically
  ){
    // Each click sets the local flag and the shared state together, which keeps the knob highlight
    // and the track colour in step after the first render.
    Button(onClick = {
      ddSelected = true
      state.dDRotatable = "开"
    },
      modifier = Modifier.size(25.dp),
      shape = RoundedCornerShape(15.dp),
      colors = ButtonDefaults.buttonColors(
        containerColor = if (!ddSelected) Color.Transparent else Color.White // 背景色
      ),
      contentPadding = PaddingValues(0.dp)
    ) {}
    // The two knobs test the same boolean in opposite ways, so exactly one of them is white at any
    // time.
    Button(onClick = {
      ddSelected = false
      state.dDRotatable = "关"
    },
      modifier = Modifier.size(25.dp),
      shape = RoundedCornerShape(15.dp),
      colors = ButtonDefaults.buttonColors(
        containerColor = if (!ddSelected) Color.White else Color.Transparent // 背景色
      ),
      contentPadding = PaddingValues(0.dp),
    ) {}
  }
  Spacer(modifier = Modifier.height(10.dp))
  Text(
    text = StrGuide.figure01[state.langIndex],
    modifier = Modifier.width(330.dp),
    color = Color.White,
    fontSize = 18.sp,
    fontWeight = FontWeight.Bold,
    textAlign = TextAlign.Center,
  )
  Text(
    text = StrGuide.note01[state.langIndex],
    modifier = Modifier.width(330.dp),
    color = Color.White,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    textAlign = TextAlign.Center,
  )
  Spacer(modifier = Modifier.height(20.dp))
  // 箫的旋转面板
  Box(
    modifier = Modifier.height(270.dp).width(330.dp),
    contentAlignment = Alignment.Center,
  ) {
    DiscDiXiao(260.dp, 110.dp, mode = "箫")
    DiscIntonation(185.dp, 70.dp, 20.sp)
    // 中间木质纹理的圆
    DiscPic(100.dp,"wood")
  }
  // 中间的开关
  val xiaoTrackColor = if (state.dXRotatable == "开") Color.Transparent else Color.Gray
  // Works like the 笛 switch: the highlight follows this local flag, which starts from
  // state.dXRotatable on each entry, as the track colour does.
  var dxSelected by remember { mutableStateOf(state.dXRotatable == "开") }
  // This switch is laid out like the 笛 switch. Its track follows state.dXRotatable, and a value
  // other than "开" or "关" starts dxSelected false with the "关" knob lit.
  Row(modifier = Modifier
    .width(58.dp)
    .height(31.dp)
    .clip(shape = RoundedCornerShape(15.dp))
    .border(
      border = BorderStroke(2.dp, Color.White),
      shape = RoundedCornerShape(15.dp)
    )
    .background(xiaoTrackColor),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically
  ){
    // The local flag and the shared state are written in the same click, as in the 笛 switch.
    Button(onClick = {
      dxSelected = true
      state.dXRotatable = "开"
    },
      modifier = Modifier.size(25.dp),
      shape = RoundedCornerShape(15.dp),
      colors = ButtonDefaults.buttonColors(
        containerColor = if (!dxSelected) Color.Transparent else Color.White // 背景色
      ),
      contentPadding = PaddingValues(0.dp)
    ) {}
    Button(onClick = {
      dxSelected = false
      state.dXRotatable = "关"
    },
      modifier = Modifier.size(25.dp),
      shape = RoundedCornerShape(15.dp),
      colors = ButtonDefaults.buttonColors(
        containerColor = if (!dxSelected) Color.White else Color.Transparent // 背景色
      ),
      contentPadding = PaddingValues(0.dp),
    ) {}
  }
  Spacer(modifier = Modifier.height(10.dp))
  Text(
    text = StrGuide.figure02[state.langIndex],
    modifier = Modifier.width(330.dp),
    color = Color.White,
    fontSize = 18.sp,
    fontWeight = FontWeight.Bold,
    textAlign = TextAlign.Center,
  )
  Text(
    text = StrGuide.note02[state.langIndex],
    modifier = Modifier.width(330.dp),
    color = Color.White,
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    textAlign = TextAlign.Center,
  )

  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrGuide.title02[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrGuide.text02[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )

  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrGuide.title03[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrGuide.text03[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )

  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrGuide.title04[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrGuide.text04[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )

  Spacer(modifier = Modifier.height(20.dp))
  Text(
    text = StrGuide.title05[state.langIndex],
    color = Color.White,
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
  )
  Text(
    text = StrGuide.text05[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )
}

/**
 * 展示其它事宜
 */
@Composable
fun displayOthers(){
  // A single body paragraph with no title, emitted straight into the caller's Column like the
  // other pages.
  val state = LocalAppState.current
  Text(
    text = StrOthers.text01[state.langIndex],
    color = Color.White,
    fontSize = 18.sp,
  )
}
