package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.galrelor.R
import com.galrelor.ui.theme.colorAccent
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

// Dialog that explains how the deposit works, with its steps and a close button.
@Composable
fun ShowHowItWorksDailog(dailogShow: MutableState<Boolean>) {
    // The back button and taps outside are both turned off, so onDismissRequest is not expected to
    // fire; the close icon is the only way out. This function never reads dailogShow, only sets it
    // false, so the caller must stop composing it once the value turns false. With
    // usePlatformDefaultWidth off, the dialog can span the screen width, minus the 10.sdp outer
    // padding.
    Dialog(
        onDismissRequest = { dailogShow.value = false },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )

    ) {
        Box(
            modifier = Modifier
                .padding(10.sdp)
                .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(12.sdp)),
            contentAlignment = Alignment.TopStart,
        )
        {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.sdp)
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The header has a fixed 40.sdp height. fillMaxHeight on the image and fillMaxSize
                // on the Row both resolve against it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.sdp)
                        .background(color = colorAccent, shape = RoundedCornerShape(8.sdp))
                        .border(
                            BorderStroke(1.dp, colorAccent),
                            shape = RoundedCornerShape(8.sdp)
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    Image(
                        painterResource(R.drawable.bg_how_works2),
                        "",
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(110.sdp)
                            .align(Alignment.CenterEnd),

                        )
                    // Padding comes before clickable, so only the inner part of the 25.sdp box
                    // takes taps and the 8.sdp end gap does not. The box sits at CenterEnd over
                    // the decorative image, keeping the close icon at the right edge of the
                    // header.
                    Box(
                        modifier = Modifier
                            .size(25.sdp)
                            .align(Alignment.CenterEnd)
                            .padding(end = 8.sdp)
                            .clickable(onClick = { dailogShow.value = false }),
                        contentAlignment = Alignment.TopStart
                    )
                    {
                        Image(
                            painterResource(R.drawable.ic_close),
                            "",
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(18.sdp)
                        )
                    }
                    // The Row is the last child, so it draws over the image and the close box. It
                    // has no click handler of its own.
                    Row(
                        modifier = Modifier
                            .fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The Row has no padding, so this spacer is what insets the icon 8.sdp
                        // from the header's start edge.
                        Spacer(modifier = Modifier.size(8.sdp))
                        Image(
                            painterResource(R.drawable.ic_how_work),
                            "",
                            modifier = Modifier
                                .padding(top = 4.sdp)
                                .size(30.sdp),
                        )
                        Spacer(modifier = Modifier.size(8.sdp))
                        Text(
                            text = "How it Works?",
                            color = Color.White,
                            fontSize = 14.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 14.ssp
                        )
                    }
                }
                Spacer(modifier = Modifier.size(10.sdp))
                // This box has no padding of its own. The 12.sdp padding on the inner Column keeps
                // the content off its rounded edges.
                Box(
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.background, RoundedCornerShape(12.sdp)),
                    contentAlignment = Alignment.TopStart,
                )
                {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(12.sdp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Background comes before padding, so the tinted rounded area includes the
                        // 8.sdp inner gap around the step text.
                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.surfaceDim, RoundedCornerShape(12.sdp))
                                .padding(8.sdp),
                            contentAlignment = Alignment.TopStart,
                        )
                        {

                            // CenterHorizontally centres each Text inside the step card.
                            // TextAlign.Center on the description is still needed to centre its
                            // wrapped lines.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {

                                // lineHeight is 14.ssp against a 13.ssp font, so the title keeps a
                                // tight line box.
                                Text(
                                    text = "Step 01",
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 13.ssp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 14.ssp
                                )
                                Spacer(modifier = Modifier.size(8.sdp))
                                Text(
                                    text = "Enter the amount you want to deposit to your gaming account.",
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 10.ssp,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 12.ssp
                                )

                            }

                        }
                        // This keeps an 8.sdp gap between the two step cards; the note below gets
                        // 12.sdp instead.
                        Spacer(modifier = Modifier.size(8.sdp))
                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.surfaceDim, RoundedCornerShape(12.sdp))
                                .padding(8.sdp),
                            contentAlignment = Alignment.TopStart,
                        )
                        {

                            Column(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {

                                Text(
                                    text = "Step 02",
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 13.ssp,
                                    fontWeight = FontWeight.Bold,
                                    lineHeight = 14.ssp
                                )
                                Spacer(modifier = Modifier.size(8.sdp))
                                Text(
                                    text = "You will be redirected to secure payment gateway, where you need to deposit using any methods.",
                                    color = MaterialTheme.colorScheme.onBackground,
                                    fontSize = 10.ssp,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 12.ssp
                                )

                            }

                        }
                        Spacer(modifier = Modifier.size(12.sdp))
                        Text(
                            text = "Note: After successful payment, amount will be added to your gaming account immediately.",
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = 10.ssp,
                            textAlign = TextAlign.Center,
                            lineHeight = 12.ssp
                        )
                    }
                }

            }
        }
    }
}
