package com.galrelor.screens

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.tooling.preview.Preview
import com.galrelor.data.BottomMenu
import com.galrelor.data.response.PaymentData

@Preview
@Composable
fun InitPaymentGatewayPage() {

    var name = remember { mutableStateOf("") }
    var utr = remember { mutableStateOf("") }

    var whatsapp = remember { mutableStateOf("") }
    var telegram = remember { mutableStateOf("") }
    val uriHandler = LocalUriHandler.current

    var note = remember { mutableStateOf("") }

    var utrError = remember{ mutableStateOf("") }

    //RadioOption
    var selectedOption = remember { mutableStateOf("Option 1") }
    // The setter is kept so that picking a new payment mode can reset the choice to the first
    // option.
    var (selected,setSelected) = selectedOption

    //Payment item selected
    var onPaymentItemSelected : (paymentData: PaymentData) -> Unit = {

        if(it.appPaymentMode.equals("whatsapp",true)){
            isWhatsappDataShow.value = true

            // The first account holds the WhatsApp link, the second the Telegram link
            var index = 0
            // Only the first two ids are read. With a single id, telegram keeps whatever it held
            // before.
            for (item in it.paymentAccountIDList){
                val appPaymentAccountID = item.toInt()
                if (index == 0) {
                    val paymentAccountDetails = getPaymentDetails(appPaymentAccountID)!!
                    if (paymentAccountDetails.size>0){
                         whatsapp.value =  paymentAccountDetails.get(0).appValue!!
                        Log.d("deposit url : ",""+whatsapp.value)
                    }
                } else if (index == 1) {
                    val paymentAccountDetails = getPaymentDetails(appPaymentAccountID)!!
                    if (paymentAccountDetails.size>0){
                       telegram.value = paymentAccountDetails.get(0).appValue!!
                        Log.d("deposit url : ",""+telegram.value)
                    }
                }
                index++
            }

        }else{
            // The WhatsApp and Telegram links are not cleared here; only the flag hides them.
            isWhatsappDataShow.value = false
        }

        selectedPaymentModeId.value = it.appManualPaymentAccountID
         radioText.clear()

        var index = 0
        for (item in it.paymentAccountIDList) {
            val appPaymentAccountID = item.toInt()
            // This is incremented before use so labels start at "Option 1", matching the default
            // passed to setSelected below.
            index++
            radioText.add(BottomMenu(appPaymentAccountID, "Option $index", 0))
        }

        setSelected("Option 1")

        isUpiPayment.value = it.appIsUPIRequestQRCode
        minLimit.value = it.appMinAmount!!
        maxLimit.value = it.appMaxAmount!!

        selectedDepositScreenshot.value = null
        selectedDepositScreenshotName.value = ""

    }


    var uri by remember { mutableStateOf<Uri?>(null) }

    val launcherImageGallary = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = {
            uri = it

            try {
                // Any exception here, including one from a !! check, is caught and logged; a
                // failure before the assignments below leaves the earlier screenshot in place.
                getActivity()!!.focusManager.clearFocus()

                // Only screenshots under 1 MB are accepted
                if (getImageSize(uri, dActivity) < 1000000) {
                    Log.d("Image selected", " true")

                    val source = ImageDecoder.createSource(
                        dActivity!!.context!!.contentResolver,
                        uri!!
                    )
                    val bitmap: Bitmap = ImageDecoder.decodeBitmap(source)

                    selectedDepositScreenshot.value = bitmap
                    selectedDepositScreenshotName.value = uri?.getName(dActivity!!.context!!)!!
                } else {
                    // Reached when the size is 1,000,000 bytes or more, so a 1 MiB file (1,048,576
                    // bytes) is refused and the earlier screenshot stays selected.
                    Toast.makeText(
                        dActivity!!.context!!,
                        "Image should be less than 1 Mb",
                        Toast.LENGTH_LONG
                    ).show()
                }

                // getImageSize is called again here, so the size is logged even when the image was
                // refused.
                Log.d("Image selected", "" + getImageSize(uri,dActivity))

            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("Image selected : ", e.printStackTrace().toString())
            }

        },
    )


    // This is recomputed on every recomposition and is true only while the selected payment mode
    // id is 0.
    isRechargeShow.value = selectedPaymentModeId.value == 0

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background)
            .animateContentSize()
        , horizontalAlignment = Alignment.CenterHorizontally) {


        item {  // item 1
            SelectedChip()
        }


        item {
            // Function call
            initPaymentGatewayPageContent(
                launcherImageGallary,
                utrError,
                utr,
                whatsapp,
                telegram,
                uriHandler,
            )
        }

    }

}
