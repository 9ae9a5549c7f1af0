package com.galrelor.screens

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.media.AudioManager
import android.net.Uri
import android.util.Log
import android.view.KeyEvent
import android.view.ViewTreeObserver
import androidx.compose.material3.SelectableDates
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import com.galrelor.BaseActivity
import com.galrelor.R
import com.galrelor.data.response.NewsResponse
import com.galrelor.utils.DataUtils
import java.text.NumberFormat
import java.time.LocalDate
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity2 : BaseActivity() {


    // Tracks whether the soft keyboard is open by watching the visible window frame
    @Composable
    fun keyboardAsState(): State<Keyboard> {
        val keyboardState = remember { mutableStateOf(Keyboard.Closed) }
        val view = LocalView.current
        DisposableEffect(view) {
            val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
                val rect = Rect()
                view.getWindowVisibleDisplayFrame(rect)
                val screenHeight = view.rootView.height
                val keypadHeight = screenHeight - rect.bottom
                // Counts the keyboard as open once the hidden bottom area passes 15% of the root
                // height; for example, root 2000 px with visible bottom 1400 gives 600 > 300, so
                // Opened. Smaller insets stay Closed.
                keyboardState.value = if (keypadHeight > screenHeight * 0.15) {
                    Keyboard.Opened
                } else {
                    Keyboard.Closed
                }
            }
            view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)
            // Removing the listener on dispose, or when the view key changes, keeps a stale
            // listener from writing to this state.
            onDispose {
                view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalListener)
            }
        }
        return keyboardState
    }

    enum class Keyboard {
        Opened, Closed
    }

    fun createSearchList() {
    }


    // News api
    fun callApigetNews() {
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
        CoroutineScope(Job() + Dispatchers.IO).launch(errorHandler) {

            // A null URL or token throws here; the handler only prints it, and the news text keeps
            // its old value.
            val baseUrl = preferenceManager.appUrl!!
            val authToken = preferenceManager.keyAuthToken!!
            val res = homeViewModel.getNews(baseUrl, authToken)
            withContext(Dispatchers.IO) {
                handleNews(res)
            }
        }
    }

    lateinit var scope: CoroutineScope
    lateinit var newsText: MutableState<String>


    /**
     * newsText must be assigned before this runs. A null response is ignored, and null news data
     * clears the text.
     */
    internal fun handleNews(res: NewsResponse?) {
        if (res != null) {
            try {
                val newsTexts = DataUtils.getNewsData(res.data)
                if (newsTexts == null) {
                    newsText.value = ""
                } else {
                    newsText.value = newsTexts.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onNetworkChange() {

    }

    fun openWhatsapp() {
        val packageName = DataUtils.getDefaultBrowserPackageName(this)
        Log.e("TAG", "PackageName = $packageName")

        // Throws if user details or their B2C data are absent.
        appViewModel.userDetails!!.b2CUserData!!.let {
            if (it.whatsAppUrl != null && it.whatsAppUrl!!.isNotEmpty()) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.whatsAppUrl))
                    if (packageName?.isNotEmpty() == true) {
                        intent.setPackage(packageName)
                    } else {
                        Log.e("TAG", "PackageName = Chrome")
                        intent.setPackage("com.android.chrome")
                    }
                    startActivity(intent)
                } catch (ex: Exception) {
                    Log.e("TAG", "PackageName = Exception")
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.whatsAppUrl)))
                }
            } else {
                // Used when the user has no URL or an empty one.
                val url = "https://api.whatsapp.com/send?phone=910000000000"
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
        }
    }

    object PastOrPresentSelectableDates : SelectableDates {
        override fun isSelectableDate(utcTimeMillis: Long): Boolean {
            // Compares against the current instant, so only moments up to now are selectable.
            return utcTimeMillis <= System.currentTimeMillis()
        }

        override fun isSelectableYear(year: Int): Boolean {
            return year <= LocalDate.now().year
        }
    }

    fun CallPhoneNumber(phoneNumber: String, context: Context) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:$phoneNumber")
            (context as HomeActivity2).startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private lateinit var audioManager: AudioManager

    class MNumberCommaTransformation(var mContext: Context) : VisualTransformation {
        override fun filter(text: AnnotatedString): TransformedText {
            return TransformedText(AnnotatedString(formatWithComma(text.text.toLongOrNull())),
                object : OffsetMapping {
                    // Every caret offset maps to the end of the text in both directions, so the
                    // cursor always stays after the last character.
                    override fun originalToTransformed(offset: Int): Int {
                        return formatWithComma(text.text.toLongOrNull()).length
                    }

                    override fun transformedToOriginal(offset: Int): Int {
                        return text.length
                    }
                })
        }

        /**
         * Groups digits with US separators, so 1234567 becomes the symbol plus "1,234,567". Empty,
         * non-numeric or out-of-Long-range input gives the symbol plus "0".
         */
        fun formatWithComma(value: Long?): String {
            return mContext.getString(R.string.ruppee_symbol) + "" + NumberFormat.getNumberInstance(
                Locale.US
            ).format(value ?: 0L)
        }
    }




    //Volume Key Listener
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) >= 0) {
                    isVolumeMuted.value = false
                } else {
                    isVolumeMuted.value = true
                }
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 1) {
                    isVolumeMuted.value = false
                } else {
                    isVolumeMuted.value = true
                }

            }

        }
        // Always defers to super, so the key still changes the volume. audioManager must be
        // initialised before any key press.
        return super.onKeyDown(keyCode, event)


    }

}
