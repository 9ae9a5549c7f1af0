package com.galrelor.screens

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme.colorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.data.response.PaymentAccountDetails
import com.galrelor.ui.theme.GreyVeryLight
import com.galrelor.utils.AnimatedImage
import com.galrelor.utils.GifImage
import com.galrelor.utils.InitTimer
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * Must be assigned before this screen composes, because the loader/Continue swap below reads it
 * and an unassigned lateinit throws UninitializedPropertyAccessException. True shows the loader
 * and false shows the Continue button.
 */
lateinit var isDepositLoaderShow: MutableState<Boolean>
/**
 * Private and never reassigned in this file, so InitTimer always receives 1.
 */
private var timerMinute = 1

@Composable
fun displayUpiPaymentUi(items: List<PaymentAccountDetails>) {


    InitTimer(minutes = timerMinute)

    // Not held in remember, so every recomposition draws a new id and rebuilds the link and the QR
    // code from it. The id shown, the QR image and the app links therefore always come from the
    // same composition pass.
    var transactionId = getRandomString(6)
    var upiUrl = ""
    // Only the first account is used. With an empty list upiUrl stays "", and every app button
    // then does nothing because each one checks for a non-empty link.
    if (items.size > 0) {
        // Fill the payment link template with the transaction id and the amount
        upiUrl = items.get(0).appValue!!
        // Each placeholder is replaced literally, at every occurrence. For example, a template
        // ending "tr=<<txno>>&am=<<amount>>" with id "a1b2c3" and a deposit field of "500" becomes
        // "tr=a1b2c3&am=500". The amount is the deposit field's raw text, inserted exactly as
        // typed.
        upiUrl =
            upiUrl.replace("<<txno>>", transactionId)
                .replace("<<amount>>", getDesposit().value.text.toString())
    }
    // Encoded even when upiUrl is empty. The result must not be null, because the QR image
    // force-unwraps it.
    val bitmap = textToImageEncode(upiUrl)
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 8.sdp, end = 8.sdp, bottom = 8.sdp, top = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            Modifier
                .fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_upi),
                contentDescription = "",
                Modifier.size(40.sdp)
            )
            Spacer(modifier = Modifier.size(8.sdp))
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "Complete your payment",
                    color = colorScheme.onBackground,
                    fontSize = 10.ssp,
                    lineHeight = 10.ssp
                )
                AnimatedImage(
                    isGif = false,
                    images = R.drawable.bg_progress_deposit,
                    width = 180,
                    height = 45
                )
            }
        }
        Spacer(modifier = Modifier.size(10.sdp))
        Box(
            modifier = Modifier
                .background(colorScheme.background, RoundedCornerShape(8.sdp))
                .border(BorderStroke(0.8.dp, colorScheme.onBackground), RoundedCornerShape(8.sdp))
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.size(16.sdp))
                Text(
                    text = "Transaction ID: ${transactionId}",
                    modifier = Modifier,
                    color = colorScheme.onBackground,
                    fontSize = 10.ssp,
                    lineHeight = 10.ssp,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.size(16.sdp))
                Row(
                    Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The two weight(1f) children split the row in half, with the QR art on the
                    // left and the instructions and timer on the right.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.bg_hand_qr),
                            contentDescription = "",
                            Modifier.size(140.sdp),
                            contentScale = ContentScale.Crop
                        )

                        // Drawn over the hand artwork and centred in the box. The end padding of
                        // 20 and bottom padding of 32 enlarge the node, so the 45.sdp code sits
                        // 10.sdp left of centre and 16.sdp above it. Changing either image size
                        // needs these offsets retuned.
                        Image(
                            bitmap = bitmap!!.asImageBitmap(),
                            contentDescription = "",
                            Modifier
                                .padding(end = 20.sdp, bottom = 32.sdp)
                                .size(
                                    45.sdp
                                )
                                .align(Alignment.Center)
                        )
                    }

                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(8.sdp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = "Scan the QR code on any UPI App to make the payment.",
                            modifier = Modifier.fillMaxWidth(),
                            color = colorScheme.onBackground,
                            fontSize = 9.ssp,
                            lineHeight = 10.ssp,
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.size(10.sdp))

                        UpiTimerUi()
                    }
                }

            }
        }
        Spacer(modifier = Modifier.size(8.sdp))
        Text(
            text = "OR",
            color = colorScheme.onBackground,
            fontSize = 12.ssp,
            lineHeight = 12.ssp
        )
        Spacer(modifier = Modifier.size(8.sdp))
        Box(
            modifier = Modifier
                .background(colorScheme.background, RoundedCornerShape(8.sdp))
                .border(BorderStroke(0.8.dp, colorScheme.onBackground), RoundedCornerShape(8.sdp))
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.sdp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.size(4.sdp))

                Text(
                    text = "Tap on the respective UPI app to complete the payment process",
                    color = colorScheme.onBackground,
                    fontSize = 11.ssp, lineHeight = 13.ssp, textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.size(10.sdp))

                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                try {
                                    if (upiUrl.length > 0) {
                                        val deepLink = upiUrl.replace("upi://", "gpay://upi/")
                                        Log.d("upi_url : ", deepLink)
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        intent.setData(Uri.parse(deepLink))
                                        // If no app handles the scheme, startActivity throws
                                        // ActivityNotFoundException and the catch shows the toast.
                                        // The toast gets its context from getActivity(), while the
                                        // launch uses getDActivity().
                                        getDActivity().startActivity(intent)
                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        getActivity()!!,
                                        "App not install on these device!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.sdp)
                                .background(Color(0xFFDBCAF0), RoundedCornerShape(12.sdp)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_gpay),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(35.sdp)
                                    .align(Alignment.Center)
                            )

                        }
                        Spacer(modifier = Modifier.size(4.sdp))
                        Text(
                            text = "Gpay",
                            modifier = Modifier.fillMaxWidth(),
                            color = colorScheme.onBackground,
                            fontSize = 11.ssp,
                            lineHeight = 13.ssp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(modifier = Modifier.size(8.sdp))
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                try {
                                    if (upiUrl.length > 0) {
                                        val deepLink = upiUrl.replace("upi://", "phonepe://")
                                        Log.d("upi_url : ", deepLink)
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        intent.setData(Uri.parse(deepLink))
                                        getDActivity().startActivity(intent)
                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        getActivity()!!,
                                        "App not install on these device!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.sdp)
                                .background(Color(0xFFBCD5FA), RoundedCornerShape(12.sdp)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_phonepe),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(35.sdp)
                                    .align(Alignment.Center)
                            )
                        }
                        Spacer(modifier = Modifier.size(4.sdp))
                        Text(
                            text = "Phone Pe",
                            modifier = Modifier.fillMaxWidth(),
                            color = colorScheme.onBackground,
                            fontSize = 11.ssp,
                            lineHeight = 13.ssp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(modifier = Modifier.size(8.sdp))
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                try {
                                    if (upiUrl.length > 0) {
                                        val deepLink = upiUrl.replace("upi://", "paytmmp://")
                                        Log.d("upi_url : ", deepLink)
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        intent.setData(Uri.parse(deepLink))
                                        getDActivity().startActivity(intent)
                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        getActivity()!!,
                                        "App not install on these device!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.sdp)
                                .background(Color(0xFFD2F3FE), RoundedCornerShape(12.sdp)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_paytm),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(35.sdp)
                                    .align(Alignment.Center)
                            )
                        }
                        Spacer(modifier = Modifier.size(4.sdp))
                        Text(
                            text = "Paytm",
                            modifier = Modifier.fillMaxWidth(),
                            color = colorScheme.onBackground,
                            fontSize = 11.ssp,
                            lineHeight = 13.ssp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(modifier = Modifier.size(8.sdp))
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                try {
                                    if (upiUrl.length > 0) {
                                        Log.d("upi_url : ", upiUrl)
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        intent.setData(Uri.parse(upiUrl))
                                        val chooser =
                                            Intent.createChooser(intent, "Pay with")
                                        getDActivity().startActivity(chooser)
                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        getActivity()!!,
                                        "App not install on these device!",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.sdp)
                                .background(GreyVeryLight, RoundedCornerShape(12.sdp)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_upi),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(35.sdp)
                                    .align(Alignment.Center)
                            )
                        }

                        Spacer(modifier = Modifier.size(4.sdp))

                        Text(
                            text = "More",
                            modifier = Modifier.fillMaxWidth(),
                            color = colorScheme.onBackground,
                            fontSize = 11.ssp,
                            lineHeight = 13.ssp,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                Spacer(modifier = Modifier.size(12.sdp))

                val annotatedText = buildAnnotatedString {
                    // For example, a max limit of 10000 and a min of 100 render as "You can add
                    // upto 10000, Minimum 100 Required", with both figures in bold.
                    append("You can add upto ")

                    withStyle(
                        style = SpanStyle(fontWeight = FontWeight.Bold)
                    ) {
                        append(getMaxLimit().value + ",")
                    }


                    append(" Minimum ")
                    withStyle(
                        style = SpanStyle(fontWeight = FontWeight.Bold)
                    ) {
                        // The "" + forces string concatenation whatever type the limit value has.
                        append("" + getMinLimit().value)
                    }
                    append(" Required ")
                }
                Text(
                    text = annotatedText,
                    color = colorScheme.onBackground,
                    fontSize = 10.ssp, lineHeight = 11.ssp, textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.size(12.sdp))

                // Reads the same deposit field as the link amount, so the figure shown here
                // matches the amount placed in the QR code and app links in this composition.
                Text(
                    text = "After Making The Payment Of INR " + getDesposit().value.text + ", Please Click On The Continue Button, If Not Automatically Redirected",
                    color = colorScheme.onBackground,
                    fontSize = 11.ssp, lineHeight = 13.ssp, textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.size(10.sdp))
                // The fixed height holds the space while the loader and the button cross-fade, so
                // the text above does not jump when isDepositLoaderShow flips.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(65.sdp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Both children share this box, and for any value of isDepositLoaderShow
                    // exactly one of them is visible.
                    AnimatedVisibility(
                        visible = isDepositLoaderShow.value,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(65.sdp),
                        enter = fadeIn(), exit = fadeOut(),
                    ) {
                        GifImage(
                            modifier =
                                Modifier
                                    .width(40.sdp)
                                    .height(40.sdp)
                                    .align(Alignment.Center), R.drawable.loader_button, false
                        )
                    }
                    AnimatedVisibility(
                        visible = !isDepositLoaderShow.value,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                            .height(65.sdp),
                        enter = fadeIn(), exit = fadeOut(),
                    ) {
                        Button(
                            onClick = {
                            },
                            shape = RoundedCornerShape(10.sdp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorScheme.primary
                            ),
                            elevation = ButtonDefaults.buttonElevation(
                                defaultElevation = 4.sdp,
                                pressedElevation = 8.sdp
                            ),
                            border = BorderStroke(
                                1.5.dp,
                                color = colorScheme.onPrimary
                            ),
                            modifier = Modifier
                                .padding(10.sdp)
                                .fillMaxWidth()
                                .height(45.sdp),

                            ) {
                            Text(
                                text = "Continue",
                                color = colorScheme.onPrimary,
                                fontSize = 13.ssp,
                                lineHeight = 15.ssp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }

                }
            }
        }
    }

}
