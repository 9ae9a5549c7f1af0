/*
 * Shows a refer-and-earn screen. A blue banner holds the invitation URL and the invitation code.
 * Both can be copied, and the URL can also be shared. Below it, four cards show guest users,
 * deposited users, today's bonus and yesterday's bonus. InitReferEarnPage first creates the shared
 * userProfiledata and loaderVisible states with remember, then its LaunchedEffect calls
 * getUserProfile, which fetches through homeViewModel on the main dispatcher and writes the result
 * into those states. Every text reads userProfiledata.value during composition, so a new profile
 * makes the texts recompose, while copy and share actions read the value current at tap time.
 */
package com.galrelor.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.data.model.UserProfileData
import com.galrelor.utils.ConnectivityObserver
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The profile shown by the refer and user profile pages, assigned when either page composes.
 */
lateinit var userProfiledata: MutableState<UserProfileData>

/**
 * Loads the profile into userProfiledata; the loader hides when it arrives or the call fails.
 */
fun getUserProfile() {
    // The loader is shown before either branch. The offline branch and the successful request both
    // clear it in this function. On failure, control passes instead to GetUserProfileErrorHandler.
    loaderVisible.value = true
    // Only an Available status starts a request. If homeViewModel or its status is null, or the
    // status is anything else, the else branch runs and the profile keeps its previous value, such
    // as the default UserProfileData() that InitReferEarnPage sets on entry.
    if (homeViewModel?.internetStatus?.value == ConnectivityObserver.Status.Available) {
        // A fresh Job per call gives each request its own scope, not tied to the composition, so
        // leaving the screen does not cancel it. Dispatchers.Main lets the body write Compose
        // state directly.
        CoroutineScope(Job() + Dispatchers.Main).launch(CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            // Any exception thrown in the body ends here, including one from the force-unwraps
            // below. The trace is printed, then a GetUserProfileErrorHandler built from the
            // throwable is posted to the UI thread through runOnUiThread.
            activity!!.runOnUiThread(GetUserProfileErrorHandler(throwable))
        }) {
            // Sends the app URL and auth token held by preferanceManager. Both are
            // force-unwrapped, so if either is missing it throws while the arguments are
            // evaluated, before any request, and the exception handler above takes over.
            val response = homeViewModel!!.getUserProfile(preferanceManager!!.appUrl!!, preferanceManager!!.keyAuthToken!!)
            // The profile arrives in result.message. When result or message is null, the previous
            // profile is left as it was, but the loader is still hidden on the next line.
            response.result?.message?.let { userProfiledata.value = it }
            // Reached only when the request returns normally. Writing this state on Main
            // recomposes whatever reads loaderVisible.
            loaderVisible.value = false
        }
    } else loaderVisible.value = false
}

/**
 * Draws the screen from userProfiledata and starts one profile fetch each time it enters the
 * composition.
 */
@Composable
fun InitReferEarnPage() {
    // remember returns the same state object across recompositions, so reassigning the global on
    // each pass keeps it pointing at one instance. A fresh entry into the composition creates a
    // new empty UserProfileData and replaces the old state.
    userProfiledata = remember { mutableStateOf(UserProfileData()) }
    // The loader starts visible, so it shows until getUserProfile clears it.
    loaderVisible = remember { mutableStateOf(true) }

     // The Unit key runs this effect once per entry, not on recompositions. It runs after the
     // assignments above, so the lateinit userProfiledata is already set when getUserProfile
     // writes to it. getUserProfile only launches its own scope and returns, so this effect ends
     // at once.
     LaunchedEffect(Unit) {
        getUserProfile()
    }

    // Border thickness shared by every bordered row and card below. The value 1f becomes 1.dp
    // through .dp, so changing it changes all six borders together.
    val borderWidth = 1f

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(8.sdp)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The blue rounded background is drawn first, then clip rounds whatever is drawn after
            // it, so the banner image's corners follow the same 8.sdp radius.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF3D57D9), RoundedCornerShape(8.sdp))
                    .clip(RoundedCornerShape(8.sdp))

            ) {
                // Box stacks its children in order, so this image is drawn underneath and the
                // column below overlaps it. With no size modifier, the image keeps its intrinsic
                // size.
                Image(
                    painter = painterResource(id = R.drawable.bg_referel_banner),
                    contentDescription = "",
                )
                // The 60.sdp top padding pushes the URL and code rows down, so they sit over the
                // lower part of the banner rather than its top edge.
                Column(
                    modifier = Modifier
                        .padding(top = 60.sdp)
                        .fillMaxWidth()
                        .padding(4.sdp)
                ) {
                    // The URL row runs left to right: label chip, scrolling URL, copy button, then
                    // share icon, all centred vertically on a darker blue strip with a
                    // primary-coloured border.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFF2A3A8C), RoundedCornerShape(4.sdp))
                            .border(
                                BorderStroke(
                                    borderWidth.dp,
                                    MaterialTheme.colorScheme.primary
                                ),
                                shape = RoundedCornerShape(4.sdp)
                            )
                            .padding(4.sdp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Fixed caption styled as a white chip with dark blue bold text. Its
                        // padding sits inside the white background, so the chip grows with it.
                        Text(
                            text = "Invitation Url :", modifier = Modifier
                                .background(
                                    Color.White,
                                    RoundedCornerShape(4.sdp)
                                )
                                .padding(horizontal = 8.sdp, vertical = 4.sdp),
                            color = Color(0xFF2A3A8C),
                            fontSize = 10.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp,
                        )
                        Spacer(modifier = Modifier.size(4.sdp))
                        // weight(1f) gives the URL all the width left after the fixed label,
                        // spacers and icons. basicMarquee scrolls it repeatedly when it is wider
                        // than that space. If the field is null, the string template prints the
                        // word null.
                        Text(
                            text = "${(userProfiledata.value as UserProfileData).appReferralUrl}",
                            modifier = Modifier
                                .weight(1f)
                                .basicMarquee(iterations = Int.MAX_VALUE),
                            color = Color.White,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp,
                        )
                        Spacer(modifier = Modifier.size(4.sdp))
                        Box(
                            modifier = Modifier.clickable {
                                // Gets the system ClipboardManager through the shared activity and
                                // puts the referral URL on it as a plain-text clip with the label
                                // "label". The URL is read at tap time, so before the fetch
                                // completes it is the default field value.
                                val clipboard =activity?.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                                val clip =
                                    android.content.ClipData.newPlainText("label", (userProfiledata.value as UserProfileData).appReferralUrl)
                                clipboard.setPrimaryClip(clip)
                                // Confirms the copy with a short Toast built from the shared
                                // context rather than from activity.
                                Toast.makeText(context, "Text copied to clipboard", Toast.LENGTH_SHORT).show()
                            },
                        ) {
                            // White copy icon, 16.sdp square, drawn on the dark row. The clickable
                            // area is the surrounding Box, so the tap target matches the icon.
                            Icon(
                                imageVector = ImageVector.vectorResource(id = R.drawable.ic_copy),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(16.sdp)
                                    .padding(top = 0.sdp),
                                tint = Color.White
                            )
                        }
                        Spacer(modifier = Modifier.size(4.sdp))
                        // Shares the invitation URL through the chooser.
                        Icon(Icons.Default.Share, "", Modifier.size(16.sdp).clickable { shareData((userProfiledata.value as UserProfileData).appReferralUrl ?: "") }, tint = Color.White)
                    }
                    Spacer(modifier = Modifier.size(4.sdp))
                    // The invitation code row copies the URL row's styling and border but has only
                    // a copy button, with no share icon.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFF2A3A8C), RoundedCornerShape(4.sdp))
                            .border(
                                BorderStroke(
                                    borderWidth.dp,
                                    MaterialTheme.colorScheme.primary
                                ),
                                shape = RoundedCornerShape(4.sdp)
                            )
                            .padding(4.sdp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Invitation Code :", modifier = Modifier
                                .background(
                                    Color.White,
                                    RoundedCornerShape(4.sdp)
                                )
                                .padding(horizontal = 8.sdp, vertical = 4.sdp),
                            color = Color(0xFF2A3A8C),
                            fontSize = 10.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp,
                        )
                        Spacer(modifier = Modifier.size(4.sdp))
                        // The referral code gets the same leftover-width weight and endless
                        // marquee as the URL, so a long code scrolls instead of wrapping.
                        Text(
                            text = "${(userProfiledata.value as UserProfileData).appReferralCode}",
                            modifier = Modifier
                                .weight(1f)
                                .basicMarquee(iterations = Int.MAX_VALUE),
                            color = Color.White,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp,
                        )
                        Spacer(modifier = Modifier.size(4.sdp))
                        // Copies the referral code the same way the URL button copies the URL,
                        // using the value held at tap time and the same clip label.
                        Box(
                            modifier = Modifier.clickable {
                                val clipboard =activity?.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                                val clip =
                                    android.content.ClipData.newPlainText("label",  (userProfiledata.value as UserProfileData).appReferralCode)
                                clipboard.setPrimaryClip(clip)
                                Toast.makeText(context, "Text copied to clipboard", Toast.LENGTH_SHORT).show()
                            },
                        ) {
                            Icon(
                                imageVector = ImageVector.vectorResource(id = R.drawable.ic_copy),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(16.sdp)
                                    .padding(top = 0.sdp),
                                tint = Color.White
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.size(8.sdp))
            // Stats panel on a dark grey rounded background. It holds four bordered cards
            // separated by 10.sdp spacers, with 4.sdp spacers above the first card and below the
            // last.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF393A3D), RoundedCornerShape(8.sdp))
                    .padding(4.sdp)
            ) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Spacer(modifier = Modifier.size(4.sdp))
                    // Each card centres a small white caption over a larger primary-coloured value
                    // from the profile. The value text is 18.ssp, against 11.ssp for the caption.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                BorderStroke(
                                    borderWidth.dp,
                                    MaterialTheme.colorScheme.primary
                                ),
                                shape = RoundedCornerShape(8.sdp)
                            )
                            .padding(8.sdp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = "GUEST USERS",
                            color = Color.White,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp,
                        )
                        Spacer(modifier = Modifier.size(4.sdp))
                        // The guest user count goes through a string template, so whatever type
                        // the field has is shown as its toString, with no formatting.
                        Text(
                            text = "${(userProfiledata.value as UserProfileData).appGuestUsers}",
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 18.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 18.ssp,
                        )
                    }
                    Spacer(modifier = Modifier.size(10.sdp))
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                BorderStroke(
                                    borderWidth.dp,
                                    MaterialTheme.colorScheme.primary
                                ),
                                shape = RoundedCornerShape(8.sdp)
                            )
                            .padding(8.sdp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = "DEPOSITED USERS",
                            color = Color.White,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp,
                        )
                        Spacer(modifier = Modifier.size(4.sdp))
                        // Deposited user count, shown as its raw toString in the same way as the
                        // guest count.
                        Text(
                            text = "${(userProfiledata.value as UserProfileData).appDepositedUsers}",
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 18.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 18.ssp,
                        )
                    }
                    Spacer(modifier = Modifier.size(10.sdp))
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                BorderStroke(
                                    borderWidth.dp,
                                    MaterialTheme.colorScheme.primary
                                ),
                                shape = RoundedCornerShape(8.sdp)
                            )
                            .padding(8.sdp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = "BONUS TODAY",
                            color = Color.White,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp,
                        )
                        Spacer(modifier = Modifier.size(4.sdp))
                        // Puts the rupee sign before today's bonus exactly as stored. No number
                        // formatting or rounding is applied, so a value such as 12.5 shows as
                        // ₹12.5.
                        Text(
                            text = "₹${(userProfiledata.value as UserProfileData).appBonusToday}",
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 18.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 18.ssp,
                        )
                    }
                    Spacer(modifier = Modifier.size(10.sdp))
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .border(
                                BorderStroke(
                                    borderWidth.dp,
                                    MaterialTheme.colorScheme.primary
                                ),
                                shape = RoundedCornerShape(8.sdp)
                            )
                            .padding(8.sdp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = "YESTERDAY'S BONUS",
                            color = Color.White,
                            fontSize = 11.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 12.ssp,
                        )
                        Spacer(modifier = Modifier.size(4.sdp))
                        // Yesterday's bonus is shown the same way as today's: the rupee sign
                        // followed by the raw value.
                        Text(
                            text = "₹${(userProfiledata.value as UserProfileData).appBonusYesterDay}",
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 18.ssp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 18.ssp,
                        )
                    }
                    Spacer(modifier = Modifier.size(4.sdp))
                }
            }
        }
    }
}

/**
 * Hands text to any app that accepts plain text by wrapping an ACTION_SEND intent in the system
 * chooser. The share icon passes an empty string when the URL is null, and that empty text is
 * still sent.
 */
fun shareData(text: String) {
    val sendIntent = android.content.Intent()
    sendIntent.action = android.content.Intent.ACTION_SEND
    // The text/plain type decides which apps the chooser lists, and EXTRA_TEXT carries the string
    // itself.
    sendIntent.type = "text/plain"
    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, text)
    // The chooser title comes from R.string.send_to. When activity is null, the title is null and
    // the safe call on the next line starts nothing, so the tap does nothing.
    val shareIntent = android.content.Intent.createChooser(sendIntent, activity?.getString(R.string.send_to))
    activity?.startActivity(shareIntent)
}
