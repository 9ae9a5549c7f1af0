/*
 * Supplies a fixed 10.sdp black ic_heart icon as a top-level composable lambda; lambda_5 in
 * ComposableSingletonsHomePage forwards to it, and it matches the true branch of lambda_7.
 */
package com.galrelor.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.galrelor.R
import ir.kaaveh.sdpcompose.sdp

internal val HomePageLambda5: @Composable () -> Unit = {
    Icon(imageVector = ImageVector.vectorResource(
      id = R.drawable.ic_heart), contentDescription = "", modifier = Modifier.size(10.sdp), tint = Color.Black)
}
