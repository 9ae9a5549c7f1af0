// Stand-in for the sdp-compose library: n.sdp and n.ssp are the scalable dimens _<n>sdp (_minus<n>sdp
// below zero) and _<n>ssp of the served com.intuit sdp-android and ssp-android libraries.
package ir.kaaveh.sdpcompose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// 0 (and a size the libraries don't list) has no dimen: it is taken as plain dp / sp.
val Int.sdp: Dp
    @Composable get() = dimenId(if (this < 0) "_minus${-this}sdp" else "_${this}sdp").let { if (it == 0) this.dp else dimensionResource(it) }

val Int.ssp: TextUnit
    @Composable get() = dimenId("_${this@ssp}ssp").let { if (it == 0) this.sp else with(LocalDensity.current) { dimensionResource(it).toSp() } }

@Composable
@JvmName("sdpOf")
fun getSdp(value: Int): Dp = value.sdp

@Composable
@JvmName("sspOf")
fun getSsp(value: Int): TextUnit = value.ssp

@Composable
private fun dimenId(name: String): Int =
    LocalContext.current.let { it.resources.getIdentifier(name, "dimen", it.packageName) }
