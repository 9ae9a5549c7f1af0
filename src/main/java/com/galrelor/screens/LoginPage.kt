package com.galrelor.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.TextFieldValue
import com.galrelor.LoginScreen
import com.galrelor.data.response.InitData
import com.galrelor.data.response.UserDetails
import com.galrelor.utils.PreferanceManager
import com.galrelor.viewmodel.HomeViewModel

// Top-level state shared by the login flow.

lateinit var loginOtpNumber: MutableState<String>
/**
 * Each lateinit var here throws UninitializedPropertyAccessException if read before its first
 * assignment, so it must be set before any reader runs.
 */
lateinit var selectedIndex: MutableState<Int>
lateinit var userDetails: UserDetails
/**
 * These two start initialized, unlike the lateinit vars, so reading them before assignment never
 * throws.
 */
var notificationAuthToken = ""
var deviceToken = ""
lateinit var lactivity: LoginScreen
lateinit var lcontext: Context
lateinit var lviewModel: HomeViewModel
lateinit var loginLoaderVisible : MutableState<Boolean>
lateinit var preferenceManager: PreferanceManager
lateinit var initData: InitData
lateinit var isClick: MutableState<Boolean>
lateinit var isResetPassword: MutableState<Boolean>
lateinit var number: MutableState<String>
lateinit var code: MutableState<String>
lateinit var username: MutableState<TextFieldValue>
lateinit var password: MutableState<TextFieldValue>
lateinit var counterDigit: MutableState<Int>
lateinit var keepRemember: MutableState<Boolean>
lateinit var focusManager: FocusManager
