/*
 * Builds the profile menu sheet in Compose: InitProfilePage seeds the one-click-bet switch state
 * on the activity, then lays out a LazyColumn of header, actions, five navigation rows, a logout
 * row and the version text, with the update mobile/email dialog drawn over it. Most shared state
 * lives on HomeActivity2 as MutableState fields (sheet, dialog and loader visibility, balance,
 * switch), so these composables read and flip those fields rather than holding their own. Menu
 * rows navigate through the activity's NavController and then hide the sheet. The dialog keeps its
 * field text and errors in remembered state and passes checked values to
 * activity.callAPIUpdateUserProfile.
 */
package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.draw.paint
import androidx.navigation.NavController
import android.util.Patterns
import com.galrelor.BuildConfig
import com.galrelor.R
import com.galrelor.data.BottomMenu
import com.galrelor.ui.theme.greyLight
import com.galrelor.ui.theme.greyVeryLight
import com.galrelor.ui.theme.navIconColor
import com.galrelor.utils.GifImage
import com.galrelor.utils.bounceClick
import com.galrelor.viewmodel.AppViewModel
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

@Composable
fun InitProfilePage(
    activity: HomeActivity2, appViewModel: AppViewModel, navController: NavController
) {

    // The remembered state is seeded from the stored preference only on first composition; later
    // recompositions reuse it. CustomSwitch reads and draws this same field through its own
    // activity reference, so the assignment must happen before the switch is composed.
    activity.quickBetSwitchChecked = remember { mutableStateOf(preferanceManager!!.isQuickBet) }

    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {

        // Item order fixes the on-screen order: header, actions, the five menu rows, logout row,
        // then version text.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(8.sdp),
        ) {

            item {
                ProfileHeader(activity)
            }

            // The list is rebuilt whenever the LazyColumn content lambda runs. The numbers 0 to 4
            // are stored in each BottomMenu, but ItemMenu picks a route by comparing the displayed
            // name, not this number.
            var bottomMenu = ArrayList<BottomMenu>()
            bottomMenu.add(
                BottomMenu(
                    0,
                    context!!.resources.getString(R.string.menu_user_profile),
                    R.drawable.ic_profile
                )
            )
            bottomMenu.add(
                BottomMenu(
                    1,
                    context!!.resources.getString(R.string.menu_account_statement),
                    R.drawable.ic_account_statement
                )
            )
            bottomMenu.add(
                BottomMenu(
                    2,
                    context!!.resources.getString(R.string.menu_open_bets),
                    R.drawable.ic_open_bets
                )
            )
            bottomMenu.add(
                BottomMenu(
                    3,
                    context!!.resources.getString(R.string.menu_wallets),
                    R.drawable.ic_wallets
                )
            )
            bottomMenu.add(
                BottomMenu(
                    4,
                    context!!.resources.getString(R.string.menu_transaction_history),
                    R.drawable.ic_transaction
                )
            )

            item {
                ProfileActions(appViewModel, navController, activity)
            }

            // One ProfileMenuRow per entry, so adding a BottomMenu here adds a row, but it only
            // navigates if ItemMenu has a matching name branch.
            items(bottomMenu) { menu ->
                ProfileMenuRow(menu, activity)
            }

            item {
                ProfileFooter(activity)
            }

            item {
                ProfileBottomBar(activity)
            }
        }

        // Placed after the LazyColumn in the same Box, so when emailMobileDailogVisible is true
        // the dialog is drawn above the list.
        AnimatedVisibility(visible = activity.emailMobileDailogVisible.value) {
            ShowUpdateMobileEmailDailog(activity)
        }
    }
}

@Composable
fun ItemMenu(
    icon: Int,
    name: String,
    activity: HomeActivity2,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // Routing compares the row's name to the localized resource strings, so a name
                // that matches none of the five branches navigates nowhere.
                when (name) {
                    activity.getString(R.string.menu_transaction_history) -> {
                        activity.navController.navigate("transaction")
                    }

                    activity.getString(R.string.menu_account_statement) -> {
                        activity.navController.navigate("profit_loss")
                    }

                    activity.getString(R.string.menu_user_profile) -> {
                        activity.navController.navigate("profile_page_main")
                    }

                    activity.getString(R.string.menu_wallets) -> {
                        activity.navController.navigate("wallet_page")
                    }

                    activity.getString(R.string.menu_open_bets) -> {
                        activity.navController.navigate("my_bets_page")
                    }
                }
                // Runs after any branch, including no match, so every tap on a row closes the menu
                // sheet.
                activity.menuSheetVisible.value = false
            }) {
        Spacer(modifier = Modifier.size(12.sdp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .bounceClick()
                    .background(MaterialTheme.colorScheme.background)
                    .size(24.sdp),
            ) {
                Image(
                    painterResource(id = icon),
                    contentDescription = "",
                    modifier = Modifier
                        .size(
                            20.sdp
                        )
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onBackground)

                )
            }
            Spacer(Modifier.size(8.sdp))
            Text(
                name,
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 12.ssp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.7.sp,
                lineHeight = 13.ssp
            )

            // A literal, not a resource lookup, so the spin count badge appears only when the name
            // is exactly this English text.
            if (name == "Spin Wheel") {
                Spacer(modifier = Modifier.size(6.sdp))
                Text(
                    text = "${remainingSpins.value}",
                    modifier = Modifier.background(Color.Black, RoundedCornerShape(10.sdp))
                        .padding(horizontal = 6.sdp, vertical = 2.sdp),
                    color = Color.White,
                    fontSize = 10.ssp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 12.ssp
                )
            }
            // The weighted spacer takes all leftover width, pushing the arrow icon to the row's
            // end.
            Spacer(Modifier.weight(1F))
            Image(
                painterResource(id = R.drawable.ic_arrow_fold_right),
                contentDescription = "",
                modifier = Modifier.size(
                    18.sdp
                ),
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onBackground)

            )
        }
        Spacer(modifier = Modifier.size(12.sdp))
        Divider(thickness = 0.5.dp, color = greyVeryLight)
    }
}

/**
 * Draws a bar whose filled part is progress times the outer width; for example 0.25 fills a
 * quarter. The outer clip keeps the fill inside the rounded track.
 */
@Composable
fun CustomLinearProgressIndicator(
    modifier: Modifier = Modifier, progress: Float,
    progressColor: Color = Color.Red,
    backgroundColor: Color = Color.White,
    clipShape: Shape = RoundedCornerShape(10.dp),
) {
    Box(
        modifier = modifier
            .clip(clipShape)
            .background(backgroundColor)
            .height(11.sdp)
    ) {
        Box(
            modifier = Modifier
                .background(progressColor, RoundedCornerShape(10.sdp))
                .fillMaxHeight()
                .fillMaxWidth(progress)
        )
    }
}

/**
 * A BoxScope extension so it can align itself to the end of the caller's Box; it draws a track, an
 * outline and a thumb that slides between ends. All checked-state reads go through activity!!,
 * which throws if that reference is null.
 */
@Composable
fun BoxScope.CustomSwitch(
    scale: Float = 2f,
    width: Dp = 17.sdp,
    height: Dp = 10.sdp,
    strokeWidth: Dp = 1.dp,
    checkedTrackColor: Color = Color(0xFF000000),
    uncheckedTrackColor: Color = Color(0xFFE0E0E0),
    gapBetweenThumbAndTrackEdge: Dp = 0.dp
) {
    val backColor = MaterialTheme.colorScheme.background
    // In dark theme the checked dot and thumb outline use greyLight, otherwise black.
    val onBackColor = if (activity!!.darkTheme.value) greyLight else Color.Black
    // With defaults, thumbRadius = 10.sdp / 2 - 0.dp = 5.sdp.
    val thumbRadius = (height / 2) - gapBetweenThumbAndTrackEdge

    // To move thumb, we need to calculate the position (along x-axis)

    val animatePosition by animateFloatAsState(
        targetValue = with(LocalDensity.current) {
            // Targets are thumb centers: checked is 17.sdp - 5.sdp - 0.dp = 12.sdp, unchecked is
            // 5.sdp. animateFloatAsState eases between them when the checked value changes.
            if (activity!!.quickBetSwitchChecked.value) {
                (width - thumbRadius - gapBetweenThumbAndTrackEdge).toPx()
            } else {
                (thumbRadius + gapBetweenThumbAndTrackEdge).toPx()
            }
        }
    )

    // scale only enlarges the drawing, default 2x; layout still reserves width by height, so taps
    // register only over that unscaled area.
    Canvas(
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = 10.sdp)
            .background(MaterialTheme.colorScheme.primary)
            .size(width, height)
            .scale(scale)
            .pointerInput(Unit) {
                // Taps go to customSwitchTap; the drawing only reflects quickBetSwitchChecked and
                // does not change it.
                detectTapGestures(onTap = customSwitchTap)
            }
    ) {
        // Track fill: navIconColor when checked, the screen background when unchecked.
        drawRoundRect(
            if (activity!!.quickBetSwitchChecked.value)
                navIconColor
            else
                backColor,
            cornerRadius = CornerRadius(10.dp.toPx(), 10.dp.toPx())
        )

        // Track outline drawn over the fill with the given stroke width.
        drawRoundRect(
            if (activity!!.quickBetSwitchChecked.value)
                checkedTrackColor
            else
                uncheckedTrackColor,
            cornerRadius = CornerRadius(10.dp.toPx(), 10.dp.toPx()),
            style = Stroke(strokeWidth.toPx())
        )

        // Thumb

        drawCircle(
            color = backColor,
            radius = thumbRadius.toPx(),
            center = Offset(
                x = animatePosition,
                y = size.height / 2
            )
        )

        // A small 3dp dot at the thumb center, then the thumb outline; both use onBackColor when
        // checked and the unchecked track color otherwise.
        drawCircle(
            color = if (activity!!.quickBetSwitchChecked.value)
                onBackColor
            else
                uncheckedTrackColor,
            radius = 3.dp.toPx(),
            center = Offset(
                x = animatePosition,
                y = size.height / 2
            )
        )

        drawCircle(
            color = if (activity!!.quickBetSwitchChecked.value)
                onBackColor
            else
                uncheckedTrackColor,
            radius = thumbRadius.toPx(),
            center = Offset(
                x = animatePosition,
                y = size.height / 2
            ),
            style = Stroke(1.dp.toPx())
        )
    }
    // Sits in the same Box as the switch, giving that Box at least 18dp of height.
    Spacer(modifier = Modifier.height(18.dp))
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ShowUpdateMobileEmailDailog(
    activity: HomeActivity2
) {

    // A field is editable only while its stored value is empty; a filled value stays shown but
    // disabled.
    val isNumberEdit = (activity.userPhoneNumber.isEmpty())
    val isEmailEdit = (activity.userEmail.isEmpty())

    val mobileNumber = remember {
        // A stored number longer than 10 characters loses its first two; for example a
        // 12-character value becomes its last 10, matching the 10-character check on UPDATE.
        mutableStateOf(if (activity.userPhoneNumber.isNotEmpty() && activity.userPhoneNumber.length > 10) activity.userPhoneNumber.substring(2) else activity.userPhoneNumber)
    }
    val code = remember {
        // The country code is fixed; it appears as the field prefix and is sent without the plus
        // sign.
        mutableStateOf("+91")
    }
    val mobileNumberError = remember {
        mutableStateOf("")
    }

    val email = remember {
        mutableStateOf(activity.userEmail)
    }
    val emailError = remember {
        mutableStateOf("")
    }

    // Back press and outside taps are both disabled, so neither closes the dialog;
    // usePlatformDefaultWidth false lets the card span the screen width.
    Dialog(
        onDismissRequest = { activity.emailMobileDailogVisible.value = false },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The card's top padding leaves a strip where the header image overlaps its top edge.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 12.sdp, top = 14.sdp, end = 12.sdp, bottom = 12.sdp
                    ),
                shape = RoundedCornerShape(8.sdp),
                colors = CardDefaults.cardColors(MaterialTheme.colorScheme.background),
            ) {
                UpdateMobileEmailFields(
                    activity,
                    mobileNumberError,
                    emailError,
                    code,
                    mobileNumber,
                    isNumberEdit,
                    email,
                    isEmailEdit
                )
            }

            // Aligned TopCenter in the same Box and drawn after the card, so the header sits over
            // the card's top edge.
            Box(
                modifier = Modifier
                    .paint(
                        painterResource(id = R.drawable.bg_dailog_header),
                        contentScale = ContentScale.Crop
                    )
                    .align(Alignment.TopCenter)
                    .width(180.sdp)
                    .height(50.sdp)
            ) {
                Text(
                    text = "Update Mobile/Email",
                    modifier = Modifier
                        .basicMarquee(iterations = Int.MAX_VALUE)
                        .padding(bottom = 4.sdp)
                        .align(Alignment.Center),
                    color = Color.Black,
                    fontSize = 12.ssp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
            }
        }
    }
}

// Sheet header: the user's name and balance, and the icon that closes the sheet.
@Composable
fun ProfileHeader(activity: HomeActivity2) {
    Row(modifier = Modifier.fillMaxWidth().padding(8.sdp), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(id = R.drawable.profile_image), "", Modifier.size(40.sdp).clip(CircleShape))
        Spacer(Modifier.size(8.sdp))
        Column(modifier = Modifier.weight(1f)) {
            // An absent userDetails shows a blank name instead of failing.
            Text(activity.appViewModel.userDetails?.username ?: "", color = MaterialTheme.colorScheme.onBackground, fontSize = 13.ssp, fontWeight = FontWeight.Bold)
            Text(activity.balance.value, color = MaterialTheme.colorScheme.onBackground, fontSize = 11.ssp)
        }
        Image(
            painterResource(id = R.drawable.ic_close),
            "",
            Modifier.size(20.sdp).clickable(onClick = ProfileMenuCloseAction(activity)),
            colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onBackground)
        )
    }
}

// The one-click-bet switch, the deposit and withdraw openers and the VIP level row.
@Composable
fun LazyItemScope.ProfileActions(appViewModel: AppViewModel, navController: NavController, activity: HomeActivity2) {
    Box(modifier = Modifier.fillMaxWidth().padding(vertical = 8.sdp)) {
        Text("One Click Bet", Modifier.align(Alignment.CenterStart), color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp, fontWeight = FontWeight.Bold)
        // Called inside this Box so its BoxScope alignment places it at the right edge, opposite
        // the label.
        CustomSwitch()
    }
    Row(modifier = Modifier.fillMaxWidth()) {
        // Equal weights split the row's width, minus the spacer, evenly between the two buttons.
        Button(onClick = ProfileDepositOpenAction(activity), modifier = Modifier.weight(0.5f)) { Text("Deposit", fontWeight = FontWeight.Bold) }
        Spacer(Modifier.size(8.sdp))
        Button(onClick = ProfileWithdrawOpenAction(activity), modifier = Modifier.weight(0.5f)) { Text("Withdraw", fontWeight = FontWeight.Bold) }
    }
    Spacer(Modifier.size(8.sdp))
    with(ProfileVipLevelItem(appViewModel, navController, activity)) { Content() }
}

/**
 * Adapts a BottomMenu to ItemMenu; a null name is shown as blank.
 */
@Composable
fun ProfileMenuRow(menu: BottomMenu, activity: HomeActivity2) {
    ItemMenu(menu.icon, menu.name ?: "", activity)
}

// The logout row, which asks for confirmation first.
@Composable
fun ProfileFooter(activity: HomeActivity2) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable {
            activity.logOutDailogVisible.value = true
            activity.menuSheetVisible.value = false
        }.padding(vertical = 12.sdp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(id = R.drawable.ic_logout), "", Modifier.size(20.sdp), colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onBackground))
        Spacer(Modifier.size(8.sdp))
        Text("Logout", color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun ProfileBottomBar(activity: HomeActivity2) {
    // The version comes from the build configuration, so it changes only with a new build.
    Text(
        "Version " + BuildConfig.VERSION_NAME,
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.sdp),
        color = greyLight,
        fontSize = 10.ssp
    )
}

// The fields of the update dialog; only the empty ones are editable. UPDATE sends both values.
@Composable
fun UpdateMobileEmailFields(
    activity: HomeActivity2,
    mobileNumberError: MutableState<String>,
    emailError: MutableState<String>,
    code: MutableState<String>,
    mobileNumber: MutableState<String>,
    isNumberEdit: Boolean,
    email: MutableState<String>,
    isEmailEdit: Boolean
) {
    // The 44.sdp top padding keeps the first field below the header image laid over the card.
    Column(modifier = Modifier.padding(start = 12.sdp, top = 44.sdp, end = 12.sdp, bottom = 12.sdp)) {
        OutlinedTextField(
            value = mobileNumber.value,
            onValueChange = { mobileNumber.value = it; mobileNumberError.value = "" },
            modifier = Modifier.fillMaxWidth(),
            enabled = isNumberEdit,
            label = { Text("Mobile Number") },
            prefix = { Text(code.value + " ") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )
        if (mobileNumberError.value.isNotEmpty()) Text(mobileNumberError.value, color = Color.Red, fontSize = 10.ssp)
        OutlinedTextField(
            value = email.value,
            onValueChange = { email.value = it; emailError.value = "" },
            modifier = Modifier.fillMaxWidth(),
            enabled = isEmailEdit,
            label = { Text("Email") },
            singleLine = true
        )
        if (emailError.value.isNotEmpty()) Text(emailError.value, color = Color.Red, fontSize = 10.ssp)
        Spacer(Modifier.size(12.sdp))
        // While the loader flag is set, the button is replaced by the loader, so it cannot be
        // pressed again during a request.
        if (activity.updateDataLoaderVisible.value) {
            GifImage(Modifier.size(40.sdp).align(Alignment.CenterHorizontally), R.drawable.loader_button, false)
        } else {
            Button(
                onClick = {
                    mobileNumberError.value = if (mobileNumber.value.length != 10) "Please enter valid mobile number" else ""
                    emailError.value = if (!Patterns.EMAIL_ADDRESS.matcher(email.value).matches()) "Please enter valid email" else ""
                    if (mobileNumberError.value.isEmpty() && emailError.value.isEmpty())
                        activity.callAPIUpdateUserProfile(code.value.removePrefix("+") + mobileNumber.value, email.value)
                },
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) { Text("UPDATE", fontWeight = FontWeight.Bold) }
        }
    }
}
