/*
 * Lists the user's business applications fetched from the server, with pull-to-refresh and
 * load-more state kept in a BaseQuickAdapter. initView builds the RecyclerView and adapter and
 * then calls autoRefresh. The refresh listener then runs refreshList, fetchList and
 * requestBuisnessList, which posts a compressed JSON body through OkGo. The callback decrypts the
 * reply, drops a fixed prefix and parses it with Gson through BusinessListTypeToken. It then
 * branches on the server code: 200 fills the list through updateList or showBuisnessList, 301 logs
 * out, 302 reloads through SplashActivity and retries, and any other code installs a no-data view.
 * Tapping a row opens GetBusinessInfoActivity with that GetBuisness item.
 */
package com.fenvevo.basicwork.view.activity.business

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.google.gson.Gson
import app.json.JsonCompressor

import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialog.v3.TipDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.GetBuisness
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.adapter.GetBuisnessAdapter
import com.fenvevo.basicwork.view.adapter.SpaceItemDecoration
import com.fenvevo.basicwork.view.weight.LoadingView

import kotlinx.android.synthetic.main.activity_select_buisness_info.*

import okhttp3.MediaType

import org.json.JSONObject

/**
 * @功能 业务办理进度
 */
class GetBusinessActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {
    /**
     * The adapter is created in initView before autoRefresh is called, so the request callbacks
     * can use it once the first fetch starts.
     */
    lateinit var buisnessAdapter: GetBuisnessAdapter

    /**
     * This empty list is handed to the adapter constructor. Later loads go through setNewData and
     * addData instead.
     */
    private var buisnesses: MutableList<GetBuisness> = mutableListOf()
    /**
     * updateList treats a response with fewer than 20 items as the last page. For example, 15
     * items calls loadMoreEnd(isRefresh), while 20 or more calls loadMoreComplete().
     */
    private var pageSize = 20

    override fun getLayoutId(): Int {
        return R.layout.activity_select_buisness_info
    }

    /**
     * When isRefresh is true the data is replaced (a refresh). When it is false it is appended. The
     * flag is passed on to updateList and to the error path.
     */
    private fun fetchList(isRefresh: Boolean) {
        // Every request asks for page 1, because requestBuisnessList hardcodes pageno. isRefresh
        // only changes how the returned items are merged.
        requestBuisnessList(isRefresh)
    }

    private fun refreshList() {
        // The adapter's setEnableLoadMore is called with false before the fetch and with true once
        // a refresh succeeds or fails.
        buisnessAdapter.setEnableLoadMore(false)
        fetchList(true)
    }

    /**
     * Replaces the adapter data and installs a new LoadingView in the NODATA state as the empty
     * view. It then ends the refresh and load-more animations. It runs for empty results and on
     * the error path.
     */
    private fun showBuisnessList(list: List<GetBuisness>) {
        //加载NoData布局
        buisnessAdapter.setNewData(list)
        val loadingView = LoadingView(this@GetBusinessActivity)
        loadingView.noDataView.setBackgroundResource(R.color.white)
        buisnessAdapter.setEmptyView(loadingView)
        loadingView.setState(LoadingView.State.NODATA)
        // The findViewById check guards the synthetic refreshLayout reference against a layout
        // that lacks that id.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
            refreshLayout.finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    /**
     * Nothing is loaded here. The first load starts from autoRefresh at the end of initView.
     */
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, findViewById<View>(R.id.yong_title_layout))
        title_centre.text = "业务办理进度"
        title_left.setOnClickListener { finish() }
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.addItemDecoration(com.fenvevo.basicwork.view.adapter.SpaceItemDecoration(10, 2))
        recyclerView.layoutManager = LinearLayoutManager(this)
        buisnessAdapter = GetBuisnessAdapter(buisnesses)
        buisnessAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        buisnessAdapter.setHeaderFooterEmpty(true, true)
        recyclerView.adapter = buisnessAdapter
        buisnessAdapter.setOnItemClickListener(this)
        // 设置刷新监听器
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            // This fires both on a manual pull and on the autoRefresh call below, and both go
            // through refreshList.
            override fun onRefresh(it: RefreshLayout) {
                refreshList()
            }
        })
        // 开始请求刷新
        refreshLayout.autoRefresh()
    }


    /**
     * Builds the request from the user id and token kept in SharedPrefsUtils, plus empty filter
     * fields. It then posts it and handles the reply in the ApiCallback below.
     */
    private fun requestBuisnessList(isRefresh: Boolean) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            jsonObject.put("aaa121", "")
            jsonObject.put("bae003", "")
            jsonObject.put("bae012", "")
            jsonObject.put("aae030", "")
            jsonObject.put("aae031", "")
            // Each call asks the server for 50 items on page 1, while updateList checks for a last
            // page against pageSize (20).
            jsonObject.put("pagesize", 50)
            jsonObject.put("pageno", 1)
            //进行数据压缩
            var params = jsonObject.toString()
            // The request body is the string returned by JsonCompressor.compressJson, not the raw JSON text.
            params = JsonCompressor.compressJson(params)
            com.lzy.okgo.OkGo.post<String>(ApiUrls.businessListUrl()).tag(this)
                    .upString(params, MediaType.parse("application/json"))
                    .execute(object : ApiCallback<String>() {
                        // On an error the server message is shown, both animations are stopped,
                        // load more is enabled again and the list is emptied through
                        // showBuisnessList.
                        override fun onError(httpResponse: com.lzy.okgo.model.Response<String>?) {
                            TipDialog.show(this@GetBusinessActivity,
                                    httpResponse!!.message(),
                                    TipDialog.TYPE.ERROR)
                            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                refreshLayout.finishRefresh()
                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                            }
                            buisnessAdapter.setEnableLoadMore(true)
                            // When appending, loadMoreFail() is also called. After that, the list
                            // shown is replaced by an empty one.
                            if (!isRefresh) {
                                buisnessAdapter.loadMoreFail()
                            }
                            val list = ArrayList<GetBuisness>()
                            showBuisnessList(list)
                        }

                        override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                            // A null response or an empty body or decrypted string falls through
                            // every check, and no view is updated.
                            if (httpResponse != null) {
                                val stringCipher = StringCipher()
                                val response = httpResponse.body().toString()
                                if (response.length > 0) {
                                    // The response body goes through StringCipher.decrypt, and the
                                    // first 14 characters of the result are then dropped. For
                                    // example, a 20-character result leaves 6 characters to parse.
                                    val decrypted = stringCipher.decrypt(response)
                                    if (decrypted.length > 0) {
                                        val result = decrypted.substring(14, decrypted.length)
                                        Log.e("response字符串", result)
                                        // BusinessListTypeToken carries the full generic type, so
                                        // Gson builds GetBuisness objects for the list instead of
                                        // generic maps.
                                        val serverResponse: ServerResponse<List<GetBuisness>> = Gson().fromJson<ServerResponse<List<GetBuisness>>>(result,
                                                BusinessListTypeToken().type)
                                        val code = serverResponse.code
                                        if (code == 200) {
                                            //处理数据
                                            val list = serverResponse.result
                                            // On code 200 an empty list reaches showBuisnessList
                                            // here. On a refresh it is shown again below and the
                                            // method returns. On an append it then goes to
                                            // updateList, which adds nothing and calls
                                            // loadMoreEnd(false), since 0 < 20.
                                            if (list.size == 0) {
                                                showBuisnessList(list)
                                            }

                                            if (isRefresh) {
                                                if (list.size == 0) {
                                                    showBuisnessList(list)
                                                    return
                                                }
                                                // A refresh with 30 items calls setNewData and then
                                                // loadMoreComplete(), because 30 is not below
                                                // pageSize.
                                                updateList(true, list, list.size)
                                                if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                                    // Load more is enabled again only after a non-empty
                                                    // refresh. The empty-refresh path returns before
                                                    // this line, so load more stays disabled there.
                                                    buisnessAdapter.setEnableLoadMore(true)
                                                    if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                                        refreshLayout.finishRefresh()
                                                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                                                    }
                                                }
                                            } else {
                                                // An append updates only the adapter's data and
                                                // load-more state. The refresh layout's animations
                                                // are not finished on this path.
                                                updateList(false, list, list.size)
                                            }
                                        } else if (code == 301) {
                                            // For code 301, logout and the move to LoginActivity
                                            // run only when the dialog showing serverResponse.msg
                                            // is dismissed.
                                            TipDialog.show(this@GetBusinessActivity, serverResponse.msg, TipDialog.TYPE.ERROR)
                                                    .setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                        override fun onDismiss() {
                                                            //退出时清除所有缓存数据
                                                            SessionManager.getInstance().logout()
                                                            val intent = Intent(this@GetBusinessActivity,
                                                                    LoginActivity::class.java)
                                                            startActivity(intent)
                                                            finish()
                                                        }
                                                    })
                                        } else if (code == 302) {
                                            // Code 302 reloads through SplashActivity. A code of
                                            // "1" retries the request as a refresh, and any other
                                            // code sends the user back to login.
                                            SplashActivity.preloadData(this@GetBusinessActivity)
                                            SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                                override fun onResult(code: String, message: String, data: String) {
                                                    if (code == "1") {
                                                        //重新刷新数据
                                                        requestBuisnessList(true)
                                                    } else {
                                                        // For this branch the activity finishes without
                                                        // clearing the session.
                                                        TipDialog.show(this@GetBusinessActivity, "请重新登录", TipDialog.TYPE.ERROR)
                                                        startActivity(Intent(this@GetBusinessActivity, LoginActivity::class.java))
                                                        finish()
                                                    }
                                                }
                                            })
                                        } else {
                                            //加载NoData布局
                                            val loadingView = LoadingView(this@GetBusinessActivity)
                                            // The adapter data is left as it was for other codes.
                                            // Rows from an earlier load stay visible, and the
                                            // empty view shows only when the list is already
                                            // empty.
                                            loadingView.noDataView.setBackgroundResource(R.color.white)
                                            buisnessAdapter.setEmptyView(loadingView)
                                            loadingView.setState(LoadingView.State.NODATA)
                                            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                                refreshLayout.finishRefresh()
                                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    })
        } catch (e: Exception) {
            // Only exceptions thrown while building the body or starting the call are caught and
            // printed here. The callbacks run later, outside this block.
            e.printStackTrace()
        }
    }

    /**
     * 使用adapter.setOnItemClickListener(this)实现本接口
     * 点击监听事件 点击进入查看业务信息
     *
     * @param i 位置
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        // The item is read from the adapter's current data at position i. The cast to GetBuisness
        // selects the matching putExtra overload for the "data" extra.
        val intent = Intent(this, GetBusinessInfoActivity::class.java)
        intent.putExtra("data", adapter!!.data[i] as GetBuisness)
        startActivity(intent)
    }


    /**
     * 列表更新
     *
     * @param list 列表
     * @param num  个数
     */
    private fun updateList(isRefresh: Boolean, list: List<GetBuisness>, num: Int) {
        // Every caller passes list.size as num, so size and num are equal in each call.
        val size = list.size
        // A refresh replaces the data and calls disableLoadMoreIfNotFullPage(). An append adds only
        // non-empty lists.
        if (isRefresh) { //是否为下拉刷新
            buisnessAdapter.setNewData(list)
            buisnessAdapter.disableLoadMoreIfNotFullPage()
        } else {
            if (size > 0) {
                buisnessAdapter.addData(list)
            }
        }
        // The isRefresh flag is passed as loadMoreEnd's gone argument. After a short refresh the
        // end footer is hidden, while after a short append it stays visible.
        if (num < pageSize) {
            buisnessAdapter.loadMoreEnd(isRefresh)
        } else {
            buisnessAdapter.loadMoreComplete()
        }
    }
}
