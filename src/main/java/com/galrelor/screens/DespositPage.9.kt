package com.galrelor.screens

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.galrelor.utils.ConnectivityObserver
import com.galrelor.utils.ToastManager
import com.galrelor.utils.Utility

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

lateinit var selectedDepositScreenshotName: MutableState<String>
lateinit var dActivity: HomeActivity2

lateinit var isDepositLoaderShow: MutableState<Boolean>

private var isClicked = false

@Composable
private fun chooseDepositImage() {
    var imageUrl by remember { mutableStateOf<Uri?>(null) }

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            imageUrl = uri

            try {
                // The limit is 1,000 × 1,000 = 1,000,000 bytes. A URI whose size query returns no
                // cursor reports 0 and passes.
                if (getImageSize(imageUrl, dActivity) < (1000 * 1000)) {
                    val source = ImageDecoder.createSource(
                        dActivity.context!!.contentResolver,
                        imageUrl!!
                    )
                    selectedDepositScreenshot.value = ImageDecoder.decodeBitmap(source)
                    // If the display name cannot be read, the !! throws and the catch below leaves
                    // the earlier name in place.
                    selectedDepositScreenshotName.value = imageUrl?.getName(
                        dActivity.context!!
                    )!!
                } else {
                    ToastManager.error(dActivity.context!!, "Image should be less than 1 Mb")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    )

    launcher.launch(PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly))
}

/**
 * Returns the size column in bytes, or 0 when the query gives no cursor.
 */
fun getImageSize(uri: Uri?, activity: HomeActivity2): Long {
    // Get the content resolver
    val contentResolver = activity.context!!.contentResolver

    // Query the content resolver to get the image details
    val cursor: Cursor? = contentResolver.query(uri!!, null, null, null, null)

    if (cursor != null) {
        // Get the column index for the size of the image
        val sizeIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE)

        // Move the cursor to the first row
        cursor.moveToFirst()

        // Retrieve the size of the image
        val imageSize = cursor.getLong(sizeIndex)

        // Close the cursor
        cursor.close()

        // Return the image size in bytes
        return imageSize.toLong()
    }

    // Return 0 if unable to retrieve the image size
    return 0L
}

/**
 * Reads DISPLAY_NAME from the first row; the !! calls throw if the query returns no cursor or no
 * name.
 */
fun Uri.getName(context: Context): String {
    val cursor: Cursor? = context.contentResolver.query(this, null, null, null, null)
    val columnIndex: Int? = cursor?.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
    cursor?.moveToFirst()
    val filename = cursor?.getString(columnIndex!!)
    cursor?.close()
    return filename!!
}

fun callAPIManualDeposit(paymentId: Int, amount: String, utrTransactionNumber: String, promoCode: String, selectedmanualBitmap: Bitmap?){

    try{
        Log.d("Data Source : ", "$paymentId  $amount  $utrTransactionNumber  $promoCode  $selectedmanualBitmap")
        // When offline or while a request is in flight, the call does nothing and shows no
        // message.
        if(getHomeViewModel()?.internetStatus?.value == ConnectivityObserver.Status.Available && !isClicked){

            showDepositLoader(true)

            var image = ""
            if(selectedmanualBitmap != null){
                image = Utility.encodeTobase64(selectedmanualBitmap)!!
            }


            // Hiding the loader here also clears isClicked; without it, a failed request would
            // block all later deposits.
            val errorHandler = CoroutineExceptionHandler { _, throwable ->
                throwable.printStackTrace()
                showDepositLoader(false)

                throwable.printStackTrace()
                Log.d("manual deposit : ", "${Unit}")
            }


            CoroutineScope(Job() + Dispatchers.Main).launch(errorHandler) {
                val requestObject = JsonObject().apply {
                    addProperty("amount", amount)
                    addProperty("UTRTransactionNo", utrTransactionNumber) // send UTR Number
                    addProperty("promoCode", promoCode)
                    // The "document" key is always sent; without a screenshot it carries an empty
                    // string.
                    if (image.isNotEmpty()){
                        // The base64 data is prefixed as a JPEG data URI.
                        addProperty("document", "data:image/jpeg;base64,$image") // send image in base64 -- in case of deposit
                    }else{
                        addProperty(
                            "document",
                            ""
                        )
                    }
                    addProperty("paymentId", paymentId)
                    addProperty("transactionId", getTransactionId())
                }
                val response = getHomeViewModel()!!.manualDeposit(
                    dActivity.preferenceManager!!.appUrl!!,
                    dActivity.preferenceManager!!.keyAuthToken!!,
                    requestObject
                )
                Log.d("Manual Deposit Request : ", requestObject.toString())

                withContext(Dispatchers.Main) {
                    handleManualDepositResponse(response)
                }
            }
        }
    }catch (e: Exception){
        e.printStackTrace()
    }
}

fun handleManualDepositResponse(response: Any?) {

    try{

        // The response is turned into JSON with Gson and parsed again with org.json. It must
        // contain "isSuccess" and "result.message"; if either is missing, the catch below hides
        // the loader.
        val json = Gson().toJson(response)
        Log.d("manual deposit : ", json)

        val jsonObject =
            JSONObject(
                json
            )

        if (jsonObject.getBoolean("isSuccess")) {
            // The route changes only on success, but the server message is shown as a toast either
            // way.
            depositRoute.value = 3
        }


        jsonObject.getJSONObject("result").getString("message")
        Toast.makeText(dActivity.context!!, jsonObject.getJSONObject("result").getString("message"), Toast.LENGTH_SHORT).show()
        showDepositLoader(false)


    }catch (e: Exception){
        e.printStackTrace()
        e.printStackTrace()
        Log.d("manual deposit : ", "${Unit}")
        showDepositLoader(false)
    }

}

fun showDepositLoader(status: Boolean) {
    if (status) {
        // This flag blocks a second submit in callAPIManualDeposit until showDepositLoader(false)
        // clears it, so every exit path of a request must hide the loader.
        isClicked = true
        isDepositLoaderShow.value = true
    } else {
        isClicked = false
        isDepositLoaderShow.value = false
    }
}
