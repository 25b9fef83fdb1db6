/*
 * Shows a scrollable list of visit records for the signed-in user, fetched from the server and
 * reloaded each time the screen resumes. A pull-to-refresh, also started by onResume, runs
 * resetAndLoad, reloadData and then loadData. loadData posts a compressed JSON request, then
 * decrypts and parses the reply and acts on its status code. Successful pages go through
 * appendPage into the adapter; empty results and errors go through showData, which shows a no-data
 * view. Tapping a row opens a detail screen with that record.
 */
package com.fenvevo.basicwork.view.activity.manager

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialog.v3.TipDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.gettovisitlist
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.adapter.RecoveryVisitRegistrationAdapter
import com.fenvevo.basicwork.view.adapter.SpaceItemDecoration
import com.fenvevo.basicwork.view.weight.LoadingView

import kotlinx.android.synthetic.main.activity_recoveryvisitregistration.*

import okhttp3.MediaType

import org.json.JSONObject

/**
 * Registers itself as the adapter's item click listener, so taps arrive in onItemClick.
 */
class RecoveryVisitRegistrationActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Assigned in initView; every method that touches the adapter relies on initView having run
     * first.
     */
    lateinit var visitListAdapter: RecoveryVisitRegistrationAdapter
    /**
     * Only read when the adapter is constructed; later results reach the adapter through
     * setNewData and addData.
     */
    private val visitList: MutableList<gettovisitlist> = mutableListOf()
    /**
     * Sent as the request's page size and compared with the fetched row count to decide whether
     * this is the last page.
     */
    private val pageSize = 50

    /**
     * 私有方法：重置加载参数并加载第一页数据
     */
    private fun resetAndLoad() {
        // Load-more stays off while the request runs; onError or a successful refresh turns it
        // back on.
        visitListAdapter.setEnableLoadMore(false)
        reloadData(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recoveryvisitregistration
    }

    override fun initData() {
    }

    /**
     * 页面恢复时重新加载数据
     */
    override fun onResume() {
        // autoRefresh fires the onRefresh listener set in initView, so every return to this screen
        // reloads page one.
        super.onResume()
        // 加载第一页数据
        refreshLayout.autoRefresh();
    }

    /**
     * 重新加载数据
     */
    private fun reloadData(isRefresh: Boolean) {
        // A thin pass-through; the refresh flag decides whether results replace the list or are
        // appended.
        loadData(isRefresh)
    }

    /**
     * 显示数据
     */
    private fun showData(data: List<gettovisitlist>) {
        // The new LoadingView in NODATA state is only the adapter's empty view, so it appears only
        // when data is empty.
        visitListAdapter.setNewData(data)
        val loadingView = LoadingView(this)
        loadingView.getNoDataView().setBackgroundResource(R.drawable.no_data_bg)
        visitListAdapter.setEmptyView(loadingView)
        loadingView.setState(LoadingView.State.NODATA)
        // Callbacks can run after the layout is gone, so the synthetic view is checked before both
        // spinners are stopped.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        // 标题栏设置
        TitleBarHelper.setTitleBar(this, yong_title_layout)
        title_centre.setText("待遇追讨走访登记")
        title_left.setOnClickListener { finish() }
        iv_map_nearby.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_gantan))
        iv_map_nearby.setOnClickListener { }

        // 列表
        recyclerView.setItemAnimator(DefaultItemAnimator())
        recyclerView.addItemDecoration(SpaceItemDecoration(5, 2))
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        // The adapter starts with visitList, which is empty until the first response.
        visitListAdapter = RecoveryVisitRegistrationAdapter(visitList)
        visitListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // Lets the header and footer stay visible alongside the empty view.
        visitListAdapter.setHeaderFooterEmpty(true, true)
        recyclerView.setAdapter(visitListAdapter)
        visitListAdapter.setOnItemClickListener(this)

        // Pull-to-refresh and onResume both lead here and load page one from scratch.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                resetAndLoad()
            }
        })
    }

    /**
     * Builds the request from the stored user id and token, with an empty aac002 and pageno set to
     * 1 on every call. The try only covers building and sending the request. Exceptions thrown
     * inside the callbacks are not caught here.
     */
    private fun loadData(isRefresh: Boolean) {
        try {
            val json = JSONObject()
            json.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            json.put("token", SharedPrefsUtils.getDefault().getString("token"))
            json.put("aac002", "")
            json.put("pagesize", pageSize)
            json.put("pageno", 1)
            // The body sent is the compressed form of the JSON text, not the JSON itself.
            val requestBody = app.json.JsonCompressor.compressJson(json.toString())

            // tag(this) ties the request to this activity instance.
            com.lzy.okgo.OkGo.post<String>(ApiUrls.toVisitListUrl()).tag(this).upString(requestBody, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    // 请求失败
                    override fun onError(httpResponse: com.lzy.okgo.model.Response<String>?) {
                        // httpResponse is force-unwrapped, so a null error response throws here.
                        TipDialog.show(
                            this@RecoveryVisitRegistrationActivity,
                            httpResponse!!.message(), TipDialog.TYPE.ERROR
                        )
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh()
                            refreshLayout.finishLoadMore()
                        }
                        // Load-more is re-enabled after a failure. loadMoreFail only applies when
                        // the failing call was a load-more.
                        visitListAdapter.setEnableLoadMore(true)
                        if (!isRefresh) {
                            visitListAdapter.loadMoreFail()
                        }
                        // Showing an empty list clears any rows already displayed and shows the
                        // no-data view.
                        val empty = mutableListOf<gettovisitlist>()
                        showData(empty)
                    }

                    // 请求成功
                    override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                        if (httpResponse != null) {
                            // An empty body or empty decrypted text ends the callback without
                            // touching the list.
                            val stringCipher = StringCipher()
                            val result = httpResponse.body().toString()
                            if (result.length > 0) {
                                val jsonStr = stringCipher.decrypt(result)
                                if (jsonStr.length > 0) {
                                    // The first 14 characters of the decrypted text are dropped
                                    // before parsing. Text shorter than 14 characters throws here.
                                    val jsonStrNew = jsonStr.substring(14, jsonStr.length)
                                    Log.e("response字符串", jsonStrNew)
                                    // The TypeToken keeps the generic
                                    // ServerResponse<List<gettovisitlist>> type, so Gson builds
                                    // real gettovisitlist items.
                                    val type = object :
                                        TypeToken<ServerResponse<List<gettovisitlist>>>() {}.getType()
                                    val entity = Gson().fromJson<ServerResponse<List<gettovisitlist>>>(
                                        jsonStrNew,
                                        type
                                    )
                                    // Code 200 fills the list. Code 301 shows the message and logs
                                    // out once the dialog is dismissed. Code 302 reloads session
                                    // data and retries only when the callback code is "1". Any
                                    // code but 200 ends the pull refresh here.
                                    if (entity.code != 200) refreshLayout.finishRefresh()
                                    if (entity.code == 200) {
                                        val data = entity.result as List<gettovisitlist>
                                        // For an empty page during refresh, showData runs twice
                                        // and the method returns. During load-more it falls
                                        // through to appendPage with a count of 0, which marks the
                                        // end.
                                        if (data.size == 0) {
                                            showData(data)
                                        }
                                        if (isRefresh) {   //下拉刷新请求到了没数据，添加空界面
                                            if (data.size == 0) {
                                                showData(data)
                                                return
                                            }
                                        }

                                        val count = data.size
                                        // The count equals data.size, so appendPage's last-page
                                        // test works on the rows actually returned.
                                        appendPage(isRefresh, data, count)
                                        if (isRefresh) {
                                            if (refreshLayout != null) {
                                                // After a successful refresh, load-more is enabled
                                                // again and both spinners stop.
                                                visitListAdapter.setEnableLoadMore(true)
                                                if (refreshLayout != null) {
                                                    refreshLayout.finishRefresh()
                                                    refreshLayout.finishLoadMore()
                                                }
                                            }
                                        }
                                    } else if (entity.code == 301) {
                                        TipDialog.show(
                                            this@RecoveryVisitRegistrationActivity,
                                            entity.msg,
                                            TipDialog.TYPE.ERROR
                                        ).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                            override fun onDismiss() {
                                                // The logout and the switch to LoginActivity wait
                                                // until the user dismisses the error dialog. This
                                                // screen then closes.
                                                SessionManager.getInstance().logout()
                                                val intent =
                                                    Intent(
                                                        this@RecoveryVisitRegistrationActivity,
                                                        LoginActivity::class.java
                                                    )
                                                startActivity(intent)
                                                finish()
                                            }
                                        })
                                    } else if (entity.code == 302) {
                                        // The callback registered next decides the outcome. A
                                        // result of "1" reruns the request as a refresh. Unlike
                                        // the 301 path, SessionManager.logout is not called on
                                        // failure here.
                                        SplashActivity.preloadData(this@RecoveryVisitRegistrationActivity)
                                        SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                            override fun onResult(code: String, message: String, data: String) {
                                                if(code == "1"){
                                                    // 验证通过，重新加载数据
                                                    loadData(true)
                                                }else{
                                                    // 提示重新登录并返回登录页
                                                    TipDialog.show(this@RecoveryVisitRegistrationActivity,"请重新登录", TipDialog.TYPE.ERROR)
                                                    startActivity(Intent(this@RecoveryVisitRegistrationActivity, LoginActivity::class.java))
                                                    finish()
                                                }
                                            } })
                                    }
                                }
                            }
                        }
                    }
                })

        } catch (e: Exception) {
            // Failures while building or sending the request are only printed; the user sees
            // nothing and the refresh spinner keeps running.
            e.printStackTrace()
        }
    }
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Passing the row through putExtra requires gettovisitlist to be Serializable or
        // Parcelable.
        val intent = Intent(this, RecoveryVisitRegistrationInfoActivity::class.java)
        // Reads from the adapter's current data, so the position matches what is on screen.
        val data = adapter!!.data[position] as gettovisitlist
        intent.putExtra("data", data)
        startActivity(intent)
    }

    /**
     * 统一处理分页追加/设置列表数据
     */
    private fun appendPage(isRefresh: Boolean, newData: List<gettovisitlist>, fetchedCount: Int) {
        // A refresh replaces the list; a load-more appends, but only when rows came back.
        val size = newData.size
        if (isRefresh) {
            visitListAdapter.setNewData(newData)
            // Turns load-more off when the new rows do not fill the screen.
            visitListAdapter.disableLoadMoreIfNotFullPage()
        } else if (size > 0) {
            visitListAdapter.addData(newData)
        }
        // With pageSize 50, 50 rows leave more to load, so loadMoreComplete runs. 37 rows count as
        // the last page, so loadMoreEnd runs, and its argument hides the end footer after a
        // refresh.
        val isLastPage = fetchedCount < pageSize
        if (isLastPage) {
            visitListAdapter.loadMoreEnd(isRefresh)
        } else {
            visitListAdapter.loadMoreComplete()
        }
    }

}
