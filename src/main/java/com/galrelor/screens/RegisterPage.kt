package com.galrelor.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.galrelor.R
import com.galrelor.data.response.CampaignResult
import ir.kaaveh.sdpcompose.sdp

/**
 * Top-level holders are assigned only when InitRegister composes, so reading any of them earlier
 * throws UninitializedPropertyAccessException. A new composition replaces them with fresh state
 * objects.
 */
lateinit var referalCode: MutableState<String>
lateinit var codeRegister: MutableState<String>
lateinit var numberRegister: MutableState<String>
lateinit var usernameRegister: MutableState<String>
lateinit var passwordRegister: MutableState<String>
lateinit var numberError: MutableState<String>
lateinit var usernameError: MutableState<String>
lateinit var referalCodeError: MutableState<String>

/**
 * Being snapshot state, changes to this list trigger recomposition in readers. The plain promoCode
 * string below does not.
 */
var promoList = mutableStateListOf<CampaignResult>()
var promoCode = ""

@Composable
fun InitRegister() {
  // remember keeps each holder across recompositions, so typed input is not reset on every redraw.
  numberRegister = remember { mutableStateOf("") }
  usernameRegister = remember { mutableStateOf("") }
  // Seeded once from the stored referral code, with an empty string when none is stored. Later
  // preference changes do not reach this field while it stays remembered.
  referalCode = remember {
    mutableStateOf(
      preferenceManager.keyReferalCode ?: ""
    )
  }
  passwordRegister = remember { mutableStateOf("") }
  // Default dialling prefix until the country picker replaces it through onCountrySelect.
  codeRegister = remember { mutableStateOf("+91") }
  // An empty string means no error; the fields derive isError from a non-empty message.
  usernameError = remember { mutableStateOf("") }
  numberError = remember { mutableStateOf("") }
  referalCodeError = remember { mutableStateOf("") }
  val scrollState = rememberScrollState()
  // Keyed on Unit, so the campaign call runs once per entry into composition, not on each
  // recomposition.
  LaunchedEffect(Unit) {
    callAPICampaignSubscription()
  }
  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(MaterialTheme.colorScheme.background)
      .verticalScroll(rememberScrollState()),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    Spacer(modifier = Modifier.size(30.sdp))
    Image(
      painter = painterResource(R.drawable.ic_logo),
      contentDescription = "",
      modifier = Modifier
        .padding(start = 16.sdp)
        .width(200.sdp)
        .height(50.sdp)
        .align(Alignment.CenterHorizontally)
    )
    Spacer(modifier = Modifier.size(20.sdp))
    Card(
      modifier = Modifier
        .padding(start = 8.sdp, end = 8.sdp, top = 16.sdp, bottom = 20.sdp)
        .fillMaxSize(),
      shape = RoundedCornerShape(14.sdp),
      colors = CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.background,
      ),
      elevation = CardDefaults.cardElevation(
        defaultElevation = 8.sdp
      ),
      border = BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground),
    ) {
      Column(
        modifier = Modifier.fillMaxSize(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        Spacer(modifier = Modifier.size(20.sdp))
          CommonTextField(
          text = com.galrelor.utils.resource.string.username,
          value = usernameRegister.value,
          onValueChange = {
            usernameRegister.value = it
          },
          isError = usernameError.value.isNotEmpty(),
          errorMessage = usernameError.value,
            drawableId = R.drawable.ic_user_one,
            keyboardType = KeyboardType.Text
        )
        Spacer(modifier = Modifier.size(5.sdp))
          CommonPasswordTextField(
          text = stringResource(com.galrelor.R.string.password),
          value = passwordRegister.value,
          function = {
            passwordRegister.value = it
          },
          drawableId = R.drawable.ic_register_pw,
        )
        Spacer(modifier = Modifier.size(5.sdp))
          CustomTextField(
          text = com.galrelor.utils.resource.string.phone_number,
          value = numberRegister.value,
          onValueChange = {
            numberRegister.value = it
          },
          isError = numberError.value.isNotEmpty(),
          errorMessage = numberError.value,
            context = LocalContext.current,
          insets = null,
            keyboardType = KeyboardType.Phone,
            prefix = codeRegister.value,
            onCountrySelect = { prefix ->
              codeRegister.value = prefix
            })

          CommonTextField(
          text = com.galrelor.utils.resource.string.referal_code,
          value = referalCode.value,
          onValueChange = {
            referalCode.value = it
          },
            drawableId = R.drawable.ic_codes,
          isError = referalCodeError.value.isNotEmpty(),
          errorMessage = referalCodeError.value,
        )
        // The submit button exists only while a referral code is typed.
        if (referalCode.value.isNotEmpty()) {
          Spacer(modifier = Modifier.size(10.sdp))
          Button(
            modifier = Modifier
              .fillMaxWidth(0.95f)
              .height(40.sdp),
            shape = RoundedCornerShape(8.sdp),
            border = BorderStroke(2.dp, MaterialTheme.colorScheme.onBackground),
            colors = ButtonDefaults.buttonColors(
              contentColor = MaterialTheme.colorScheme.primary,
              containerColor = MaterialTheme.colorScheme.onPrimary,
            ),
            onClick = {
              if (validateRegisterFields()) {
                // The code and the request bean are updated before validateReferalPoint, so the
                // request carries the current field value rather than an earlier one.
                promoCode = referalCode.value
                bean.validateReferalCode =
                  bean.validateReferalCode.copy(referal_code = referalCode.value)
                // The loader is raised before the request starts so it covers the whole call.
                showLoader = true
                  // The click event is logged before the request and the referral-request event
                  // after it.
                  VMRegister.analyticsLogger.registerDetails(Constants.EVENT_register_click, mapOf())
                VMRegister.analyticsLogger.first_click(referalCode.value,
                    codeRegister.value, numberRegister.value,
                    "", usernameRegister.value)
                VMRegister.validateReferalPoint(bean.validateReferalCode)
                  VMRegister.analyticsLogger.registerDetails(Constants.EVENT_referal_request, mapOf())

              } else {
                numberError.value =
                    com.galrelor.utils.AppProvider.provideResource().string.enter_valid_mobile_number
                // The username error is cleared when a username is present and set otherwise.
                usernameError.value = if (usernameRegister.value.isNotEmpty()) "" else
                    com.galrelor.utils.AppProvider.provideResource().string.please_enter_a_username
                referalCodeError.value =
                  if (referalCode.value.isNotEmpty()) "" else "Please enter Referal code"
              }
            },
          ) {
            CustomTextTitle(modifier = Modifier, text = com.galrelor.utils.resource.string.lets_gaming, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.ExtraBold)
          }
        }
      }
    }
  }
}
