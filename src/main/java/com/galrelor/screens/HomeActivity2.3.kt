package com.galrelor.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import coil.compose.rememberImagePainter
import com.galrelor.BaseActivity
import com.galrelor.R
import com.galrelor.data.BottomMenu
import com.galrelor.ui.theme.CasinoPageColor
import com.galrelor.ui.theme.ColorAccent
import com.galrelor.ui.theme.ColorPrimary
import com.galrelor.ui.theme.NavLightColor
import com.galrelor.ui.theme.TransparentBlack
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.advancedShadow
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
class HomeActivity2 : BaseActivity() {


    /**
     * Every lateinit field here is assigned during the first composition of InitPage. Reading one
     * before that throws UninitializedPropertyAccessException.
     */
    lateinit var isClick: MutableState<Boolean>
    lateinit var isMenuVisible: MutableState<Boolean>
    lateinit var isMainBannerShow: MutableState<Boolean>
    lateinit var isNoNetworkPageSHow: MutableState<Boolean>
    lateinit var isGameLoaderVisible: MutableState<Boolean>
    lateinit var isNewsShow: MutableState<Boolean>
    lateinit var isSearchVisible: MutableState<Boolean>
    /**
     * The shell checks only for Opened. The bottom bar and the centre card are removed only while
     * the keyboard is Opened.
     */
    enum class Keyboard {
        Opened, Closed
    }
    /**
     * rememberCoroutineScope gives the same scope on every recomposition, so this reassignment
     * stores the same object. The scope is cancelled when InitPage leaves composition.
     */
    lateinit var scope: CoroutineScope

    lateinit var isKeyboardOpen: State<Keyboard>

    /**
     * Creates the home screen state, then lays out the drawer with the top bar, the page
     * content and the bottom bar, and the overlays shown above them.
     */
    @Composable
    fun InitPage() {


        // Until the observer emits, the status reads Unavailable. The connection-lost strip checks
        // only for Lost, so it stays hidden at start-up.
        getHomeViewModel().setInternetStatus(
            getConnectivityObserver().observe().collectAsState(initial = ConnectivityObserver.Status.Unavailable)
        )

        scope = rememberCoroutineScope()

        // Drives the two keyboard checks below, which take the bottom bar and centre card out of
        // the layout while typing.
        isKeyboardOpen = keyboardAsState()

        setCallingNumber(remember { mutableStateOf("") })
        // The page index starts at 3. Index 1 is the one that switches the shell background to the
        // casino colour.
        setSelectedIndex(remember { mutableStateOf(3) })
        isNoNetworkPageSHow = remember { mutableStateOf(false) }
        setMenuSheetVisible(remember { mutableStateOf(false) })
        setDepositSheetVisible(remember { mutableStateOf(false) })
        setWithdrawSheetVisible(remember { mutableStateOf(false) })
        setQuickBetSheetVisible(
            rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                skipHalfExpanded = false,
            )
        )

        // remember evaluates the preference once, so later preference changes reach this state
        // only if the state itself is written.
        setQuickBetEnable(remember { mutableStateOf(getPreferenceManager().isQuickBet()) })
        // The stake is kept as text for display and entry, so it is converted with toString here.
        setSelectedBetAmount(remember { mutableStateOf(getPreferenceManager().getQuickBetStack().toString()) })
        setUnReadCount(remember { mutableStateOf(0) })
        setQuickBetSwitchChecked(remember { mutableStateOf(getPreferenceManager()!!.isQuickBet()) })
        setLoginVisible(remember { mutableStateOf(false) })
        isSearchVisible = remember { mutableStateOf(false) }
        setRegisterVisible(remember { mutableStateOf(false) })
        setOtpVisible(remember { mutableStateOf(false) })
        setUpdateDataLoaderVisible(remember { mutableStateOf(false) })
        isMainBannerShow = remember { mutableStateOf(false) }
        setFocusManager(LocalFocusManager.current)
        setGameUrl(remember { mutableStateOf("") })
        setNewsText(remember { mutableStateOf("") })
        isNewsShow = remember { mutableStateOf(false) }
        setLiability(remember { mutableStateOf("0.0") })
        // The balance row is hidden while this equals the exact text "0.0". A value such as "0" or
        // "0.00" would show it.
        setBalance(remember { mutableStateOf("0.0") })
        setLiability(remember { mutableStateOf("0.0") })
        setWithdrawableAmount(remember { mutableStateOf("0.0") })
        setWalletVisible(remember { mutableStateOf(false) })
        isGameLoaderVisible = remember { mutableStateOf(false) }
        isMenuVisible = remember { mutableStateOf(false) }
        setLiabilityDailogVisible(remember { mutableStateOf(false) })
        setLogOutDailogVisible(remember { mutableStateOf(false) })
        setEmailMobileDailogVisible(remember { mutableStateOf(false) })
        setDrawerState(rememberDrawerState(initialValue = DrawerValue.Closed))
        setShowNotification(remember { mutableStateOf(false) })
        setNotificationTitle(remember { mutableStateOf("") })
        setNotificationSubTitle(remember { mutableStateOf("") })
        setSideSelectedIndex(remember{ mutableStateOf(0) })
        setNotificationIcon(remember{ mutableStateOf(R.drawable.ic_notification_offline) })
        setNotificationImage(remember{ mutableStateOf("") })
        // Starts true, so the first click is not blocked.
        isClick = remember { mutableStateOf(true) }
        // Fades between the two colours over 500 ms at a constant rate whenever the selected index
        // moves onto or off index 1.
        setAniamtedBackgroundColor(
            animateColorAsState(
                targetValue = if (getSelectedIndex().value == 1) CasinoPageColor else ColorPrimary,
                animationSpec = tween(durationMillis = 500, delayMillis = 0, easing = LinearEasing)
            )
        )

        // A blocked click is allowed again one second later.
        LaunchedEffect(key1 = isClick.value) {
            // The effect is keyed on the flag, so setting it back to true within the second
            // cancels the pending delay. The new run then does nothing.
            if (!isClick.value) {
                delay(1000)
                isClick.value = true
            }
        }


        Box {
            ModalNavigationDrawer(drawerContent = {
                NavigationDrawer()
            }, drawerState = getDrawerState())
            {
                // Holds the shell size in dp and is rewritten on every layout size change.
                var size by remember {
                    mutableStateOf(DpSize.Zero)
                }
                val density = LocalDensity.current
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .onSizeChanged {
                            // Pixels are converted with the current density. For example, 1080 px
                            // at density 3.0 gives 360 dp.
                            size = with(density) { DpSize(it.width.toDp(), it.height.toDp()) }
                        }) {

                    Column(modifier = Modifier.fillMaxSize(1f),
                        verticalArrangement = Arrangement.Top) {
                        // The column weights are 0.75, 8.25 and 0.9, for a total of 9.9. The top
                        // bar gets about 7.6% of the height, the content about 83.3% and the
                        // bottom bar about 9.1%.
                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.inverseSurface)
                                .fillMaxWidth()
                                .fillMaxHeight()
                                .weight(0.75f)) {

                            Image(
                                imageVector = ImageVector.vectorResource(
                                    id = R.drawable.ic_navigation
                                ),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 8.sdp)
                                    .size(26.sdp)
                                    .align(Alignment.CenterStart)
                                    .clickable {
                                        isClick.value = true
                                    }
                            )

                            // The 40.sdp start padding clears the navigation icon, which ends at 8
                            // + 26 = 34.sdp, leaving a 6.sdp gap. The padding is applied inside
                            // the 125 by 55 box, so it shrinks the logo area rather than moving
                            // the box.
                            Image(
                                painter = painterResource(id = R.drawable.ic_logo),
                                contentDescription = null,
                                modifier = Modifier
                                    .width(125.sdp)
                                    .height(55.sdp)
                                    .align(Alignment.CenterStart)
                                    .padding(start = 40.sdp, bottom = 1.sdp)
                            )
                            Row(
                                modifier = Modifier.align(Alignment.CenterEnd),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Fades the balance in only once a value other than the initial
                                // "0.0" text arrives.
                                AnimatedVisibility(
                                    visible = getBalance().value != "0.0",
                                    enter = fadeIn(),
                                    exit = fadeOut(),
                                ) {

                                    Text(
                                        text = ""
                                    )
                                }
                                Spacer(modifier = Modifier.size(8.sdp))


                                // The list is rebuilt on every recomposition of this row.
                                // Insertion order is the order shown in the dropdown.
                                val menus = arrayListOf<BottomMenu>()
                                menus.add(BottomMenu(1,"Cric Info", R.drawable.ic_cricinfo))
                                menus.add(BottomMenu(2,"Account Statement", R.drawable.ic_account_statement))
                                menus.add(BottomMenu(3,"Bonus List", R.drawable.ic_bonus_list))
                                menus.add(BottomMenu(4,"Open Bets", R.drawable.ic_bonus_list))
                                menus.add(BottomMenu(5,"App Settings", R.drawable.ic_setting_menu))
                                menus.add(BottomMenu(6,"Terms & Conditions", R.drawable.ic_terms))
                                menus.add(BottomMenu(7,"Logout", R.drawable.ic_logout))
                                Box() {
                                    Box(modifier = Modifier
                                        .size(22.sdp)
                                        .background(MaterialTheme.colorScheme.primary, CircleShape)) {
                                        Image(imageVector = ImageVector.vectorResource(
                                            id = R.drawable.ic_bell),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .size(14.sdp)
                                                .clip(CircleShape)
                                                .clickable {
                                                    // The bell and the profile image both open the same
                                                    // dropdown. That menu is anchored to the profile
                                                    // box, so it appears there even when the bell is
                                                    // tapped.
                                                    isMenuVisible.value = true
                                                }
                                                .align(Alignment.Center),
                                            colorFilter = ColorFilter.tint(
                                                Color.Black
                                            ))
                                    }
                                    // The badge is drawn after the bell box in the same Box, so it
                                    // sits over the bell's top-end corner. It appears only for
                                    // counts above zero.
                                    if (getUnReadCount().value > 0) {
                                        Text(
                                            text = getUnReadCount().value.toString(),
                                            modifier = Modifier
                                                .background(
                                                    MaterialTheme.colorScheme.onBackground,
                                                    CircleShape
                                                )
                                                .padding(2.sdp)
                                                .align(Alignment.TopEnd),
                                            color = MaterialTheme.colorScheme.background,
                                            fontSize = 6.ssp,
                                            fontWeight = FontWeight.Bold,
                                            lineHeight = 6.ssp,
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.size(8.sdp))

                                Box(modifier = Modifier.align(Alignment.CenterVertically)) {
                                    Box(modifier = Modifier
                                        .size(22.sdp)
                                        .background(MaterialTheme.colorScheme.primary, CircleShape)) {
                                        // The white circle is drawn and the image is clipped to a
                                        // circle before clickable, so the touch ripple stays
                                        // inside the circle.
                                        Image(painter = painterResource(id = R.drawable.profile_image),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .size(16.sdp)
                                                .background(Color.White, CircleShape)
                                                .clip(CircleShape)
                                                .clickable {
                                                    isMenuVisible.value = true
                                                }
                                                .align(Alignment.Center))
                                    }

                                    // A tap outside the menu or a back press closes it through
                                    // onDismissRequest. Choosing an item also only closes it.
                                    DropdownMenu(expanded = isMenuVisible.value,
                                        onDismissRequest = { isMenuVisible.value = false},
                                        modifier = Modifier.background(Color.Transparent)){

                                        menus.forEach { itemList ->

                                            DropdownMenuItem(
                                                text = {
                                                    Text(
                                                        text = itemList.title,
                                                        fontSize = 8.ssp
                                                    )
                                                },
                                                modifier = Modifier.background(MaterialTheme.colorScheme.primary),
                                                onClick = {
                                                    isMenuVisible.value = false
                                                },
                                                leadingIcon = {
                                                    Image(
                                                        painter = rememberVectorPainter(
                                                            image = ImageVector.vectorResource(
                                                                id = itemList.icon
                                                            )
                                                        ),
                                                        contentDescription = "",
                                                        modifier = Modifier.size(14.sdp),
                                                        colorFilter = ColorFilter.tint(color = Color.Black))
                                                }
                                            )
                                        }


                                    }
                                }
                                Spacer(modifier = Modifier.size(10.sdp))
                            }
                        }
                        // When the keyboard is open the bottom bar's 0.9 weight drops out of the
                        // total, leaving 9.0. The content then takes about 91.7% of the height and
                        // the top bar about 8.3%.
                        Box(modifier = Modifier
                            .weight(8.25f)
                            .fillMaxHeight()
                            .fillMaxWidth()
                            .background(MaterialTheme.colorScheme.background),
                            ) {
                            Column(modifier = Modifier.fillMaxSize()) {

                                val status = getHomeViewModel().getInternetStatus()

                                LaunchedEffect(key1 = status.value) {
                                }



                                // Shows the news line only when the flag is set and the text is
                                // non-empty. An empty text keeps it hidden even with the flag on.
                                AnimatedVisibility(visible = (isNewsShow.value && (getNewsText().value.length) > 0),
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Text(text = getNewsText().value)
                                }

                                // Only the Lost status shows this strip. The initial Unavailable
                                // value and other statuses do not.
                                AnimatedVisibility(
                                    visible = status.value == ConnectivityObserver.Status.Lost,
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Text(text = "")
                                }
                                // The two children use opposite values of the same flag, so one
                                // fades out while the other fades in at the same place.
                                Box(modifier = Modifier.fillMaxSize()) {
                                    AnimatedVisibility(visible = !isNoNetworkPageSHow.value, enter = fadeIn(), exit = fadeOut()) {

                                        Text(text = "")
                                    }
                                    AnimatedVisibility(visible = isNoNetworkPageSHow.value, enter = fadeIn(), exit = fadeOut()) {

                                        Text(
                                            text = ""
                                        )
                                    }
                                }
                            }
                        }


                        // Removing this Box while typing lets the content box expand by weight
                        // into the freed height.
                        if (isKeyboardOpen.value != Keyboard.Opened) {
                            Box(
                                modifier = Modifier.weight(0.9f).fillMaxWidth().background(MaterialTheme.colorScheme.inverseSurface),
                            )
                            {
                                Box(modifier = Modifier
                                    .fillMaxSize()
                                    .background(
                                        color = MaterialTheme.colorScheme.background,
                                        shape = RoundedCornerShape(
                                            topStart = 12.sdp,
                                            topEnd = 12.sdp,
                                            bottomEnd = 0.dp,
                                            bottomStart = 0.dp
                                        )
                                    )) {
                                    // The bottom bar receives this Box scope.
                                    BottomBar(this)
                                }
                            }
                        }
                    }
                    if (isKeyboardOpen.value != Keyboard.Opened) {
                        // This card is a child of the outer Box after the column, so it draws over
                        // the bottom bar. It is lifted 24.sdp from the bottom edge, with a 45.sdp
                        // diameter.
                        Card(modifier = Modifier
                            .padding(bottom = 24.sdp)
                            .size(45.sdp)
                            .align(Alignment.BottomCenter)
                            .clickable { isClick.value = true },
                            shape = CircleShape,
                            colors = CardDefaults.cardColors(
                                containerColor = ColorAccent,
                            ),
                            elevation = CardDefaults.cardElevation(defaultElevation = 3.sdp)) {
                            Text(text = "")
                        }
                    }


                    // The full-size layer is added only while a calling number is present. An
                    // empty string leaves it out.
                    if (getCallingNumber().value.isNotEmpty()) {
                        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {

                        }
                    }

                    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                    }
                }
            }


            // These overlays are children of the outermost Box after the drawer, so they cover the
            // drawer and all bars. Later children draw above earlier ones, so the notification,
            // game loader and search layers are topmost.
            AnimatedVisibility(visible = getLoginVisible().value, enter = fadeIn(), exit = fadeOut()) {
                Text(
                    text = ""
                )
            }

            AnimatedVisibility(visible = getRegisterVisible().value, enter = fadeIn(), exit =  fadeOut()) {
                Text(
                    text = ""
                )
            }

            AnimatedVisibility(visible = getOtpVisible().value, enter = fadeIn(), exit = fadeOut()) {
                Text(
                    text = ""
                )
            }

            AnimatedVisibility(visible = isMainBannerShow.value,
                enter = fadeIn(),
                exit = fadeOut())
            {
                // The banner content appears only when the user details, their permission and its
                // casino popup flag are present and true, and the banner URL is non-null and
                // non-empty. If any check fails, the fade runs over an empty layer even while
                // isMainBannerShow is true.
                if (getAppViewModel().getUserDetails() != null && getAppViewModel().getUserDetails()!!.getPermission() != null && getAppViewModel().getUserDetails()!!.getPermission()!!.isShowCasinoGamePopup() && getAppViewModel().getBannerUrl() != null && getAppViewModel().getBannerUrl()!!.isNotEmpty()) {
                    // An absolute banner address is used as is; otherwise it is relative to the site address.
                    val imageUrl =
                        if (getPreferenceManager().getBannerImage() != null && getPreferenceManager().getBannerImage()!!.trim().startsWith("http")) {
                            getPreferenceManager().getBannerImage()!!
                        } else {
                            "${getAppViewModel().getUserDetails()!!.getAppWebsiteUrl()}${getPreferenceManager().getBannerImage()}"
                        }
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(TransparentBlack)
                    ) {
                        Image(
                            painter = rememberImagePainter(
                                data = imageUrl
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxSize()
                                .align(Alignment.Center)
                        )

                        // Padding comes before size, so the 26.sdp circle sits 16.sdp in from the
                        // top and end of the banner. Shadow, fill and border are all drawn on that
                        // circle.
                        Box(
                            modifier = Modifier
                                .padding(top = 16.sdp, end = 16.sdp)
                                .size(26.sdp)
                                .advancedShadow(
                                    Color.Black,
                                    18.sdp, 0.dp, elevationDp = 2.dp,
                                    2.dp,
                                    1.5f
                                )
                                .background(NavLightColor, CircleShape)
                                .border(
                                    BorderStroke(
                                        0.5.dp,
                                        Color.Black
                                    ), CircleShape
                                )
                                .clickable {
                                    // Closing only clears the flag. The fade-out then removes the
                                    // banner.
                                    isMainBannerShow.value = false
                                }
                                .align(Alignment.TopEnd)
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_close),
                                contentDescription = "",
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(18.sdp)
                            )
                        }
                    }
                }

            }

            LiabilityReportUI()

            ShowLogOutDailog()

            // The dialog receives this activity as its host.
            AnimatedVisibility(visible = getEmailMobileDailogVisible().value) {
                ShowUpdateMobileEmailDailog(this@HomeActivity2)
            }

            BottomMenuView()
            DepositBottomView()
            WithdrawBottomView()
            QuickBetView()

            // The dismiss callback clears the flag, which fades the notification out. The title,
            // text, icon and image keep their last values until they are set again.
            AnimatedVisibility(visible = getShowNotification().value, enter = fadeIn(), exit = fadeOut()) {
                ShowNotification(icon = getNotificationIcon().value,
                    title = getNotificationTitle().value,
                    description = getNotificationSubTitle().value,
                    image = getNotificationImage().value){
                    getShowNotification().value = false
                }
            }

            AnimatedVisibility(visible = isGameLoaderVisible.value,
                enter = fadeIn(),
                exit =  fadeOut()
            ) {
                Text(
                    text = ""
                )
            }

            AnimatedVisibility(visible = isSearchVisible.value,
                enter = fadeIn(),
                exit =  fadeOut()
            ) {
                Text(
                    text = ""
                )
            }
        }
    }



}
