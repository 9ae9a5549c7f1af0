/*
 * Builds the settings page from the stored SettingsModel and writes every switch change straight
 * back. InitSettingPage loads the model once into the top-level settingModel. Each SettingSwitch
 * keeps its own checked state and runs the caller's update on that shared model before saving.
 * InitSettingPage must compose before any switch is toggled, because the save reads the lateinit
 * settingModel.
 */
package com.galrelor.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.galrelor.data.response.SettingsModel
import ir.kaaveh.sdpcompose.sdp
import ir.kaaveh.sdpcompose.ssp

/**
 * The stored settings while the page shows; each switch writes its flag here and saves the whole
 * model, which the bet slip and market pages read back from SettingPrefManager.
 */
lateinit var settingModel: SettingsModel

@Composable
fun InitSettingPage() {
    // Read once per entry into composition; with nothing stored, a default SettingsModel is used.
    settingModel = remember { activity!!.settingPrefManager.setting ?: SettingsModel() }

    LazyColumn(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(8.sdp)
    ) {
        item(content = lambda2)
        item { Spacer(Modifier.size(12.sdp)) }
        item(content = lambda4)
    }
}

@Composable
fun HeaderItem(icon: Int, title: String) {
    Row(modifier = Modifier.padding(vertical = 8.sdp), verticalAlignment = Alignment.CenterVertically) {
        // Tinted with onBackground so the icon follows the theme's text colour.
        Image(painterResource(id = icon), "", Modifier.size(18.sdp), colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground))
        Spacer(Modifier.size(8.sdp))
        Text(title, color = MaterialTheme.colorScheme.onBackground, fontSize = 12.ssp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun SettingSwitch(title: String, value: Boolean, update: (Boolean) -> Unit) {
    // Seeded from value once; a later change to value does not move the switch.
    val checked = remember { mutableStateOf(value) }
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.sdp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f), color = Color.Black, fontSize = 11.ssp)
        // update must run before the save, or the stored model would still hold the old flag.
        Switch(checked = checked.value, onCheckedChange = {
            checked.value = it
            update(it)
            activity!!.settingPrefManager.setting = settingModel
        })
    }
}
