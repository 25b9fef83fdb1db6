/*
 * Shows a pull-to-refresh list of records from the verify-list endpoint and opens a detail screen
 * for a tapped row. Each resume calls autoRefresh, whose listener runs reloadFirstPage and then
 * requestList(true). requestList posts the request, decrypts and parses the reply with
 * StringCipher and Gson, and on code 200 passes the rows to applyList and showList; these update
 * verifyListAdapter and stop the SmartRefreshLayout indicators. Code 301 logs the user out, and
 * code 302 tries to log in again. verifyListAdapter is used by every step, so initView must assign
 * it before any request completes.
 */
package com.fenvevo.basicwork.view.activity.manager

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.gettoverifylist
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.adapter.ReceivingQualificationCertificationAdapter
import com.fenvevo.basicwork.view.adapter.SpaceItemDecoration
import com.fenvevo.basicwork.view.weight.LoadingView

import okhttp3.MediaType

import org.json.JSONObject

/**
 * The activity is its own item click listener, so taps on list rows reach onItemClick.
 */
class ReceivingQualificationCertificationActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {
    /**
     * Sent as pagesize and also used by applyList as the full-page threshold: 50 returned rows
     * counts as a full page, 49 or fewer ends load-more.
     */
    private var pageSize = 50

    override fun getLayoutId(): Int {
        return R.layout.activity_receiving_qualification
    }

    override fun initData() {

    }

    /**
     * Passes the flag through unchanged: true replaces the adapter's rows in applyList, false
     * appends to them.
     */
    private fun reloadData(refresh: Boolean) {
        //是否重新加载
        requestList(refresh)
    }

    /**
     * Load-more is switched off while page one reloads. onError turns it back on, and so does the
     * refresh branch of a code-200 reply that returns rows.
     */
    private fun reloadFirstPage() {
        verifyListAdapter.setEnableLoadMore(false)
        reloadData(true)
    }

    override fun onResume() {
        super.onResume()
        // Every resume triggers the refresh listener set in initView, including a return from the
        // detail screen, so the list is fetched again each time.
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * Replaces the adapter's rows with the given list, which may be empty, and then stops both
     * refresh indicators.
     */
    private fun showList(list: List<gettoverifylist>) {
        verifyListAdapter.setNewData(list)
        // A new LoadingView is built on each call and set to NODATA, so an empty list shows the
        // no-data state on the nodata_background colour.
        val loadingView = LoadingView(this)
        loadingView.noDataView.setBackgroundResource(R.color.nodata_background)
        verifyListAdapter.setEmptyView(loadingView)
        loadingView.setState(LoadingView.State.NODATA)
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Both indicators are finished so the call works whether a pull-down or a load-more
        // started the request.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        TitleBarHelper.setTitleBar(this, findViewById<View>(R.id.yong_title_layout))
        val titleTextView  = findViewById<TextView>(R.id.title_centre)
        titleTextView.setText("待遇领取资格认证")
        val imageView = findViewById<ImageView>(R.id.title_left)
        // The title bar's left icon closes the screen.
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // The search icon is displayed, but its listener ignores clicks.
        findViewById<ImageView>(R.id.iv_map_nearby).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.title_search))
        findViewById<ImageView>(R.id.iv_map_nearby).setOnClickListener(NoOpClickListener)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(SpaceItemDecoration(5, 2))
        recyclerView.layoutManager = LinearLayoutManager(this)

        // The adapter starts over items, which is empty, so nothing shows until the first reply
        // arrives.
        verifyListAdapter = ReceivingQualificationCertificationAdapter(items)
        verifyListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // Keeps the header and footer visible while the empty view is shown.
        verifyListAdapter.setHeaderFooterEmpty(true, true)
        recyclerView.adapter = verifyListAdapter
        verifyListAdapter.setOnItemClickListener(this)
        // A pull-down and the autoRefresh in onResume both end here.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                reloadFirstPage()
            }
        })
    }


    /**
     * pageno is always 1, so a non-refresh call also fetches the first page. The JSON body goes
     * through JsonCompressor before it is sent.
     */
    private fun requestList(refresh: Boolean) {
        // The try covers only building and sending the request. The callbacks run later, outside
        // it.
        try {
            val requestInfo = JSONObject()
            requestInfo.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            requestInfo.put("token", SharedPrefsUtils.getDefault().getString("token"))
            requestInfo.put("aac002", "")
            requestInfo.put("pagesize", pageSize)
            requestInfo.put("pageno", 1)
            val compressedJson = app.json.JsonCompressor.compressJson(requestInfo.toString())
            // Tags the request with this activity.
            com.lzy.okgo.OkGo.post<String>(ApiUrls.toVerifyListUrl()).tag(this)
                    .upString(compressedJson, MediaType.parse("application/json"))
                    .execute(object : ApiCallback<String>() {
                        // On failure both indicators stop and load-more is re-enabled. A load-more
                        // call is also marked failed. Then an empty list is shown so the no-data
                        // view appears.
                        override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                            com.kongzue.dialog.v3.TipDialog.show(this@ReceivingQualificationCertificationActivity, response!!.message(), com.kongzue.dialog.v3.TipDialog.TYPE.ERROR)
                            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh()
                                refreshLayout.finishLoadMore()
                            }
                            verifyListAdapter.setEnableLoadMore(true)
                            if (!refresh) {
                                verifyListAdapter.loadMoreFail()
                            }
                            val mList = ArrayList<gettoverifylist>()
                            showList(mList)
                        }

                        override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {

                            if (response != null) {

                                // The body is decrypted before parsing. An empty body or empty
                                // decrypted text ends the callback without changing the list or
                                // the indicators.
                                val stringCipher = StringCipher()
                                var res: String = response.body().toString()
                                if (res.length > 0) {
                                    res = stringCipher.decrypt(res)
                                    if (res.length > 0) {
                                        // Drops the first 14 characters before parsing. Decrypted
                                        // text shorter than 14 characters makes substring throw.
                                        res = res.substring(14, res.length)
                                        Log.e("response字符串", res)
                                        // ServerResponseTypeToken carries the full generic type,
                                        // so Gson builds the list elements as gettoverifylist.
                                        val serverResponse: ServerResponse<List<gettoverifylist>> = com.google.gson.Gson().fromJson(res, ServerResponseTypeToken().type)

                                        val code = serverResponse.code
                                        if (code == 200) {
                                            val listData = serverResponse.result as List<gettoverifylist>

                                            // With an empty list, showList shows the no-data view.
                                            // On a refresh it runs a second time and the method
                                            // returns before applyList. On a load-more,
                                            // applyList(false, empty, 0) adds nothing and calls
                                            // loadMoreEnd(false).
                                            if (listData.size == 0) {
                                                showList(listData);
                                            }

                                            if (refresh && listData.size == 0) {
                                                showList(listData)
                                                return
                                            }
                                            // Rows go to applyList; for a load-more, only
                                            // applyList updates the adapter's load-more state
                                            // here.
                                            this@ReceivingQualificationCertificationActivity.applyList(refresh, listData, listData.size)
                                            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                            // Only a refresh re-enables load-more and stops the
                                            // indicators on this path.
                                            if (refresh && refreshLayout != null) {
                                                verifyListAdapter.setEnableLoadMore(true)
                                                if (refreshLayout != null) {
                                                    refreshLayout.finishRefresh()
                                                    refreshLayout.finishLoadMore()
                                                }
                                            }
                                        } else if (code == 301) {
                                            // The error dialog shows the server's msg. When it is
                                            // dismissed, the session is logged out before
                                            // LoginActivity starts and this screen finishes.
                                            com.kongzue.dialog.v3.TipDialog.show(this@ReceivingQualificationCertificationActivity, serverResponse.msg, com.kongzue.dialog.v3.TipDialog.TYPE.ERROR).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                override fun onDismiss() {
                                                    SessionManager.getInstance().logout()
                                                    val intent = Intent(this@ReceivingQualificationCertificationActivity, LoginActivity::class.java)
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            })
                                        } else if (code == 302) {
                                            // Tries to log in again. On code "1" the list is
                                            // reloaded from page 1. Any other code sends the user
                                            // to the login screen.
                                            SplashActivity.preloadData(this@ReceivingQualificationCertificationActivity)
                                            SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                                override fun onResult(code: String, message: String, data: String) {
                                                    if (code == "1") {
                                                        // Passes true so the reloaded first page replaces
                                                        // the current rows.
                                                        this@ReceivingQualificationCertificationActivity.requestList(true)
                                                    } else {
                                                        com.kongzue.dialog.v3.TipDialog.show(this@ReceivingQualificationCertificationActivity, "请重新登录", com.kongzue.dialog.v3.TipDialog.TYPE.ERROR)
                                                        val mIntent = Intent(this@ReceivingQualificationCertificationActivity, LoginActivity::class.java)
                                                        startActivity(mIntent)
                                                        finish()
                                                    }
                                                }
                                            })
                                        }
                                    }
                                }
                            }
                        }

                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the tapped record from the adapter's current data by position and passes it to
     * ReceivingCertificationActivity under the "data" key.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent(this, ReceivingCertificationActivity::class.java)
        val record: gettoverifylist = adapter!!.data.get(position) as gettoverifylist
        intent.putExtra("data", record)
        startActivity(intent)
    }

    /**
     * With refresh true, the rows replace the list and load-more is disabled if they don't fill
     * the screen. With refresh false, non-empty rows are appended. Then resultSize is checked
     * against pageSize.
     */
    private fun applyList(refresh: Boolean, listData: List<gettoverifylist>, resultSize: Int) {
        var listSize = listData.size
        if (refresh) {
            verifyListAdapter.setNewData(listData)
            verifyListAdapter.disableLoadMoreIfNotFullPage()
        } else if (listSize > 0) {
            verifyListAdapter.addData(listData)
        }

        // With pageSize 50, 12 rows call loadMoreEnd(refresh) and 50 rows call loadMoreComplete,
        // which keeps load-more available.
        if (resultSize < pageSize) {
            //返回不足一页
            verifyListAdapter.loadMoreEnd(refresh)
        } else {
            verifyListAdapter.loadMoreComplete()
        }
    }

    /**
     * Assigned in initView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var verifyListAdapter: ReceivingQualificationCertificationAdapter
    /**
     * Only the adapter's starting list. Later replies pass their own lists to the adapter.
     */
    private val items: MutableList<gettoverifylist> = java.util.ArrayList<gettoverifylist>()
}
