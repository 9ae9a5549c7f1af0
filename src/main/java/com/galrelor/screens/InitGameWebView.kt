/*
 * Shows the given URL full-screen in a WebView and turns on JavaScript and DOM storage when the
 * view is created. The state comes from rememberWebViewState, so it is kept across recompositions.
 */
package com.galrelor.screens

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.kevinnzou.web.WebView
import com.kevinnzou.web.rememberWebViewState

// The game_webview page: the game lobby URL in a WebView.
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun InitGameWebView(url: String) {
    val state = rememberWebViewState(url = url)
    WebView(
        state = state,
        modifier = Modifier.fillMaxSize(),
        onCreated = { it.settings.javaScriptEnabled = true; it.settings.domStorageEnabled = true }
    )
}
