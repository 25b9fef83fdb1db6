/*
 * Full-screen signature capture that forces landscape and saves the drawn signature as a PNG at a
 * fixed path on external storage. The buttons save and close, clear, or clear and close.
 */
package com.fenvevo.basicwork.view.activity.job

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Environment

import com.jaeger.library.StatusBarUtil
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.base.BaseActivity

import kotlinx.android.synthetic.main.activity_signature.*

import java.io.File

class SignatureActivity : BaseActivity() {
    /**
     * Callers can read this path but only this class can set it; every save targets this same
     * file.
     */
    var signaturePath = "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}qm.png"
        private set

    override fun getLayoutId(): Int {
        return R.layout.activity_signature
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) { //横屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun initData() {
        btn1.setOnClickListener {
            try {
                // Any exception from save is shown as an empty-signature toast, and the screen
                // stays open so the user can try again.
                view.save(signaturePath)
                finish()
            } catch (e: Exception) {
                showToast("签名为空！", false)
            }
        }
        btn2.setOnClickListener {
                view.clear()

        }
        btn3.setOnClickListener {
            view.clear()
            finish()
        }
    }
}
