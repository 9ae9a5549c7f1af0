package com.galrelor.screens

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import com.galrelor.BaseActivity
import com.galrelor.R

/**
 * The terms screen HomeActivity2 opens after the profile loads while the terms are not yet
 * accepted (isFirstTimeLaunch false). Accepting needs the "I agree" box ticked and stores the
 * acceptance; with the extra "isCancel" false, back does not close it.
 */
class TermsConditionActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_condition)
        val isCancel = intent.getBooleanExtra("isCancel", false)
        val agree = findViewById<CheckBox>(R.id.cb_agree)!!
        findViewById<Button>(R.id.btn_accept)!!.setOnClickListener {
            if (agree.isChecked) {
                preferenceManager.setFirstTimeLaunch(true)
                finish()
            } else {
                Toast.makeText(this, getString(R.string.msg_please_click_on_agree_button_first), Toast.LENGTH_SHORT).show()
            }
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(!isCancel) {
            override fun handleOnBackPressed() {
            }
        })
    }

    override fun onNetworkChange() {
    }
}
