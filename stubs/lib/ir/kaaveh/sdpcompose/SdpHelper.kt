// Stand-in for the sdp-compose library: n.sdp and n.ssp are the scalable dimens _<n>sdp (_minus<n>sdp
// below zero) and _<n>ssp of the served com.intuit sdp-android and ssp-android libraries.
package ir.kaaveh.sdpcompose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

val Int.sdp: Dp
    @Composable get() = dimensionResource(dimenId(if (this < 0) "_minus${-this}sdp" else "_${this}sdp"))

val Int.ssp: TextUnit
    @Composable get() = with(LocalDensity.current) { dimensionResource(dimenId("_${this@ssp}ssp")).toSp() }

@Composable
@JvmName("sdpOf")
fun getSdp(value: Int): Dp = value.sdp

@Composable
@JvmName("sspOf")
fun getSsp(value: Int): TextUnit = value.ssp

@Composable
private fun dimenId(name: String): Int =
    LocalContext.current.let { it.resources.getIdentifier(name, "dimen", it.packageName) }
