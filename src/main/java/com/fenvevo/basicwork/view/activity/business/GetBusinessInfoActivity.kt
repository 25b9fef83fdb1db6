/*
 * Shows one business record passed in by the starting intent, then fetches that record's accept
 * items from the server into a list. initView builds the RecyclerView and binds buisnessAdapter to
 * acceptInfoList. initData reads the record, fills the text views and calls loadAcceptInfo. That
 * request's success path calls notifyDataSetChanged on buisnessAdapter, so initView has to have
 * run before the first response arrives. Each response is decrypted, trimmed and parsed with Gson,
 * then handled by its code: 200 appends items, 301 logs out, 302 refreshes through SplashActivity
 * and retries, and any other code shows its message.
 */
package com.fenvevo.basicwork.view.activity.business

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import app.json.JsonCompressor

import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.GetBuisness
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getacceptinfo
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.adapter.BuisnessInfoItemAdapter
import com.fenvevo.basicwork.view.adapter.SpacesItemDecoration2

import okhttp3.MediaType

import org.json.JSONObject

class GetBusinessInfoActivity : BaseActivity() {
    /**
     * Set only in initData from the "data" extra; reading it before then throws
     * UninitializedPropertyAccessException, which is why loadAcceptInfo is first called at the end
     * of initData.
     */
    private lateinit var businessData: GetBuisness
    /**
     * Only ever appended to, never cleared, so a 200 response adds its items after whatever
     * earlier responses already added.
     */
    private val acceptInfoList: MutableList<getacceptinfo> = mutableListOf()
    /**
     * Assigned in initView; the 200 branch of loadAcceptInfo uses it to redraw.
     */
    private lateinit var buisnessAdapter: BuisnessInfoItemAdapter

    /**
     * Posts userid, token and the record's bae003 to the business-info endpoint and appends the
     * returned items to the list. businessData must be set first.
     */
    private fun loadAcceptInfo() {
        // The catch only covers building and queuing the request; the callbacks run later, after
        // execute has returned, so exceptions thrown inside them are not caught here.
        try {
            val json = JSONObject()
            // The user id is sent under the key baz071; both values are re-read from prefs on
            // every call, which lets the 302 retry pick up refreshed values.
            json.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            json.put("token", SharedPrefsUtils.getDefault().getString("token"))
            json.put("bae003", businessData.bae003)
            // The compressed JSON string, not the raw JSON, is what upString sends as the body,
            // labelled application/json.
            val requestBody = JsonCompressor.compressJson(json.toString())
            // Tagged with this activity instance.
            OkGo.post<String>(ApiUrls.businessInfoUrl())
                    .tag(this)
                    .upString(requestBody, MediaType.parse("application/json"))
                    .execute(object : ApiCallback<String>() {
                        // A transport error only shows the message in an error tip; the list and
                        // adapter are left as they were.
                        override fun onError(response: Response<String>?) {
                            TipDialog.show(
                                    this@GetBusinessInfoActivity,
                                    response!!.message(),
                                    TipDialog.TYPE.ERROR
                            )
                        }

                        // A null response falls through the when with no branch taken, so nothing
                        // is shown.
                        override fun onSuccess(response: Response<String>?) {
                            when {
                                null != response -> {
                                    //响应体解密
                                    val cipher = StringCipher()
                                    // Only a non-empty body is decoded. An empty body leaves the
                                    // list unchanged and shows nothing.
                                    when (response.body().toString().length) {
                                        in 1..Int.MAX_VALUE -> {
                                            // If decryption yields an empty string, the response
                                            // is dropped silently.
                                            val decrypted = cipher.decrypt(response.body())
                                            if (decrypted.isNotEmpty()) {
                                                // Everything from index 14 on is kept and parsed;
                                                // for example a 50-character decrypted string leaves
                                                // 36 characters for Gson.
                                                val responseJson: String = decrypted.substring(14, decrypted.length)
                                                Log.e("response字符串", responseJson)
                                                // The anonymous TypeToken subclass keeps the full
                                                // generic type, so Gson builds the result as a List
                                                // of getacceptinfo rather than untyped maps.
                                                val listType = object : TypeToken<ServerResponse<List<getacceptinfo>>>() {}.type
                                                val acceptInfoResponse = Gson().fromJson<ServerResponse<List<getacceptinfo>>>(responseJson, listType)
                                                when (acceptInfoResponse.code) {
                                                    200 -> {
                                                        // Appends to the same list instance the adapter
                                                        // holds, then redraws the whole list.
                                                        acceptInfoList.addAll(acceptInfoResponse.result)
                                                        buisnessAdapter.notifyDataSetChanged()
                                                    }
                                                    // For 301 the tip is shown first, and logout and
                                                    // navigation wait until the user dismisses it.
                                                    301 -> TipDialog.show(
                                                            this@GetBusinessInfoActivity,
                                                            acceptInfoResponse.msg,
                                                            TipDialog.TYPE.ERROR
                                                    ).setOnDismissListener(object :
                                                            OnDismissListener {
                                                        override fun onDismiss() {
                                                            // Logs the session out before opening LoginActivity,
                                                            // and this screen finishes so back does not return
                                                            // to it.
                                                            SessionManager.getInstance().logout()
                                                            //退出到登录页
                                                            val intent = Intent(
                                                                    this@GetBusinessInfoActivity,
                                                                    LoginActivity::class.java
                                                            )
                                                            startActivity(intent)
                                                            finish()
                                                        }
                                                    })

                                                    // 302 opens the splash screen and waits for its
                                                    // result. Code "1" repeats this request, reading
                                                    // userid and token from prefs again. Any other code
                                                    // sends the user to login.
                                                    302 -> {
                                                        // preloadData runs first and the result listener is
                                                        // registered right after it.
                                                        SplashActivity.preloadData(this@GetBusinessInfoActivity)

                                                        SplashActivity.setOnCallBackListener(object :
                                                                SplashActivity.Companion.ResultCallback {
                                                            override fun onResult(
                                                                    code: String,
                                                                    message: String,
                                                                    data: String
                                                            ) {
                                                                if (code == "1") {
                                                                    // Retries with the same businessData; a further 302
                                                                    // starts the same round again.
                                                                    loadAcceptInfo()
                                                                } else {
                                                                    // Unlike the 301 branch, this path neither calls
                                                                    // SessionManager logout nor waits for the tip to be
                                                                    // dismissed before leaving.
                                                                    TipDialog.show(
                                                                            this@GetBusinessInfoActivity,
                                                                            "请重新登录",
                                                                            TipDialog.TYPE.ERROR
                                                                    )
                                                                    //退出到登录页
                                                                    val intent = Intent(
                                                                            this@GetBusinessInfoActivity,
                                                                            LoginActivity::class.java
                                                                    )
                                                                    startActivity(intent)
                                                                    finish()
                                                                }
                                                            }
                                                        })
                                                    }
                                                    else -> TipDialog.show(
                                                            this@GetBusinessInfoActivity,
                                                            acceptInfoResponse.msg,
                                                            TipDialog.TYPE.ERROR
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
        } catch (e: Exception) {
            // The exception is only printed; the user sees no message and the list stays as it
            // was.
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_business_info

    }

    /**
     * The back arrow in the title bar just finishes the activity.
     */
    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, findViewById(R.id.yong_title_layout))
        findViewById<TextView>(R.id.title_centre).text = "业务办理进度"
        findViewById<ImageView>(R.id.title_left).setOnClickListener{
            finish()
        }
        // The same RecyclerView is looked up by id for each setting; all of them must be applied
        // before the adapter is attached below.
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            SpacesItemDecoration2(10)
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // The adapter is given the same list instance that loadAcceptInfo appends to.
        buisnessAdapter = BuisnessInfoItemAdapter(acceptInfoList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = buisnessAdapter
    }

    /**
     * Runs the only load of the screen; nothing happens when the intent is null.
     */
    override fun initData() {
        if (intent != null) {
            // A missing "data" extra makes this cast fail with an exception, because the target
            // type is non-null.
            businessData = intent.getSerializableExtra("data") as GetBuisness
            findViewById<TextView>(R.id.tv1).text = businessData.aaa121
            findViewById<TextView>(R.id.tv2).text = businessData.bae003
            findViewById<TextView>(R.id.tv3).text = businessData.bae057
            //BAE016有值时才显示这一行
            if (businessData.bae016!=null&&businessData.bae016!!.isNotEmpty()){
                findViewById<TextView>(R.id.tv4).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv4).text = businessData.bae016
            }
            findViewById<TextView>(R.id.tv5).text = businessData.aae036
            // Called last, once businessData is set, since the request reads its bae003.
            loadAcceptInfo()
        }
    }

}
