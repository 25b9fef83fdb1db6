/*
 * Shows a server-side list of user records a page at a time, reloading from page 1 whenever the
 * screen resumes and appending further pages as the list is scrolled to its end. Pull-to-refresh
 * and the adapter's load-more both go through requestUserList into fetchUserList. fetchUserList
 * posts the current pageNo and pageSize, decrypts and parses the reply, and hands the rows to
 * renderUsers, or to showUsers when there is nothing to show. pageNo is the state they share:
 * refreshData resets it to 1 and renderUsers advances it after each page it takes in. Server codes
 * 301 and 302 lead either to the login screen or to a re-initialisation followed by the same
 * request again.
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
import com.kongzue.dialog.v3.TipDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getuserlist
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.adapter.SpaceItemDecoration
import com.fenvevo.basicwork.view.adapter.UnitPersonnelManagerAdapter
import com.fenvevo.basicwork.view.weight.LoadingView

import java.lang.reflect.Type

import okhttp3.MediaType

import org.json.JSONObject

/**
 * 描述 :单位用户管理
 **/
class UnitPersonnelManagerActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_unit_personnel_manager
    }
    /**
     * 列表数据
     */
    private val dataList: MutableList<getuserlist> = ArrayList()
    /**
     * 适配器
     */
    lateinit var unitPersonnelManagerAdapter: UnitPersonnelManagerAdapter
    /**
     * 一页20条数据
     */
    private val pageSize: Int = 20
    /**
     * The page asked for next: 1 on a refresh, then one more after each page is shown.
     */
    private var pageNo = 1

    /**
     * Left empty; the first load starts from onResume through autoRefresh instead.
     */
    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // autoRefresh fires the OnRefreshListener set in initView, so the list reloads from page 1
        // on every return to this screen, including after the add or update screens opened from
        // the title bar close.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    private fun loadMore() {
        // Asks for whatever page pageNo holds now, without resetting it, so the result is appended
        // after the rows already shown.
        requestUserList(false)
    }

    private fun refreshData() {
        // Paired with setEnableLoadMore(true), which runs in the failure callback and after a
        // successful refresh.
        unitPersonnelManagerAdapter.setEnableLoadMore(false)
        // Must be reset before the request, because fetchUserList reads pageNo when it builds the
        // body.
        pageNo = 1
        requestUserList(true)
    }
    /**
     * 请求数据
     */
    private fun requestUserList(isRefresh: Boolean) {
        // loadMore passes false and refreshData true; the 302 retry passes the flag it had. The
        // flag reaches renderUsers and the response handlers.
        fetchUserList(isRefresh)
    }
    /**
     * 显示无数据提示界面
     */
    private fun showUsers(list: List<getuserlist>) {
        // Both callers pass an empty list, so this clears every row; pageNo is not advanced on
        // this path, and the next load-more would ask for page 1 again.
        unitPersonnelManagerAdapter.setNewData(list)
        // 定制不同场景无数据页面
        val loadingView = LoadingView(this@UnitPersonnelManagerActivity)
        loadingView.noDataView.setBackgroundResource(R.color.white)
        // A new LoadingView is built and attached on each call, replacing the previous empty view.
        unitPersonnelManagerAdapter.setEmptyView(loadingView)
        loadingView.setState(LoadingView.State.NODATA)
        // Both indicators are stopped here, because showUsers ends a request itself and does not
        // return to the caller's own finish calls.
        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, findViewById(R.id.yong_title_layout))
        // Only the stored values "1" and "3" change the title; any other value leaves the text
        // from the layout.
        if (SharedPrefsUtils.getDefault().getString("COMMON_Identity") == "1") {
            findViewById<TextView>(R.id.title_centre).text = "单位用户管理"
        } else if (SharedPrefsUtils.getDefault().getString("COMMON_Identity") == "3") {
            findViewById<TextView>(R.id.title_centre).text = "基层用户管理"
        }
        findViewById<ImageView>(R.id.title_left).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })
//右侧按钮
        findViewById<ImageView>(R.id.iv_map_nearby).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_map_nearby).setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.ic_huojia_map)
        )
        findViewById<ImageView>(R.id.iv_map_nearby).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Opens UnitPersonnelUpdateActivity; when it closes, onResume reloads the list.
                startActivity(Intent(this@UnitPersonnelManagerActivity, UnitPersonnelUpdateActivity::class.java))

            }

        })

        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            SpaceItemDecoration(
                5,
                2
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // The adapter starts over the empty dataList field; rows later arrive only through
        // setNewData and addData, which work on the adapter's own data.
        unitPersonnelManagerAdapter = UnitPersonnelManagerAdapter(dataList)
        unitPersonnelManagerAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // Lets the header and footer stay visible together with the empty view set in showUsers.
        unitPersonnelManagerAdapter.setHeaderFooterEmpty(true, true)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = unitPersonnelManagerAdapter
        //上拉加载更多操作
        unitPersonnelManagerAdapter.setOnLoadMoreListener(::loadMore)
        unitPersonnelManagerAdapter.setOnItemClickListener(this)
        // Both a pull-down and the autoRefresh in onResume reach refreshData through this
        // listener.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                refreshData()
            }
        })
//右侧添加
        findViewById<ImageView>(R.id.iv_add).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_add).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(
                    Intent(
                        this@UnitPersonnelManagerActivity,
                        NewUserInfoActivity::class.java
                    )
                )
            }

        })

    }

    /**
     * 获取用户列表
     */
    private fun fetchUserList(isRefresh: Boolean) {

        try {
            val jsonObject = JSONObject()
            // The request carries the stored user id under "baz071", the token and the page.
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            jsonObject.put("pagesize", pageSize)
            jsonObject.put("pageno", pageNo)
            // The JSON text goes through JsonCompressor.compressJson, and that result is what
            // upString sends with the JSON media type.
            val requestBody = app.json.JsonCompressor.compressJson(jsonObject.toString())
            // Tagging the request with this activity lets OkGo find it by that tag.
            com.lzy.okgo.OkGo.post<String>(ApiUrls.userListUrl()).tag(this@UnitPersonnelManagerActivity)
                .upString(requestBody, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    override fun onError(httpResponse: com.lzy.okgo.model.Response<String>?) {
                        // The double-bang throws if the callback receives a null response.
                        TipDialog.show(
                            this@UnitPersonnelManagerActivity,
                            httpResponse!!.message(),
                            TipDialog.TYPE.ERROR
                        )
                        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }
                        // Turned back on so that another load-more, or a later refresh, can start
                        // after the failure.
                        unitPersonnelManagerAdapter.setEnableLoadMore(true)
                        // Only a failed load-more makes the extra loadMoreFail() call; a failed
                        // refresh does not.
                        if (!isRefresh) {
                            // Moves the adapter's load-more footer into its failed state instead
                            // of leaving it loading.
                            unitPersonnelManagerAdapter.loadMoreFail()
                        }
                        val dataList: List<getuserlist> = ArrayList()
                        // A failed load-more keeps the rows already shown.
                        if (isRefresh) showUsers(dataList)
                    }

                    override fun onSuccess(httpResponse: com.lzy.okgo.model.Response<String>?) {
                        if (httpResponse != null) {
                            // Only a non-null response is read; the body text is decrypted with
                            // StringCipher before any parsing.
                            val cipher = StringCipher()
                            val resultStr = httpResponse.body().toString()
                            if (resultStr.isEmpty()) {
                                // An empty body returns here, before any rows, indicators or
                                // pageNo change.
                                return
                            }
                            var decrypted = cipher.decrypt(resultStr)
                            if (decrypted.length > 0) {
                                // The first 14 characters of the decrypted text are dropped and
                                // only the rest is parsed; for a 40-character result, characters
                                // 14 to 39 go to Gson.
                                decrypted = decrypted.substring(14, decrypted.length)
                                Log.e("response字符串", decrypted)

                                // The anonymous TypeToken subclass keeps the generic argument, so
                                // Gson builds ServerResponse with a list of getuserlist rather
                                // than raw maps.
                                val type: Type = object : com.google.gson.reflect.TypeToken<ServerResponse<List<getuserlist>>>() {

                                }.type

                                val response: ServerResponse<List<getuserlist>> =
                                    com.google.gson.Gson().fromJson(decrypted, type)
                                // Codes other than 200, 301 and 302 match no branch and change
                                // nothing on screen.
                                when (response.code) {
                                    //请求成功
                                    200 -> {
                                        val dataList = response.result as List<getuserlist>
                                        // An empty first page shows the no-data view and returns
                                        // before renderUsers, so pageNo stays 1 and load-more
                                        // stays off from refreshData.
                                        if (isRefresh && dataList.isEmpty()) {
                                            showUsers(dataList)
                                            return
                                        }
                                        // 显示数据
                                        renderUsers(isRefresh, dataList, dataList.size)

                                        // 重置刷新控制状态
                                        if (isRefresh && findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                            unitPersonnelManagerAdapter.setEnableLoadMore(true)
                                            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                                                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                                            }
                                        }

                                    }
                                    301 -> {//提示后重新登录
                                        // The error tip shows the server's msg; only when it is
                                        // dismissed does the session get logged out and the login
                                        // screen replace this one.
                                        TipDialog.show(
                                            this@UnitPersonnelManagerActivity,
                                            response.msg,
                                            TipDialog.TYPE.ERROR
                                        )
                                            .setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                override fun onDismiss() {
                                                    SessionManager.getInstance().logout()
                                                    val intent = Intent(
                                                        this@UnitPersonnelManagerActivity,
                                                        LoginActivity::class.java
                                                    )
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            })
                                    }
                                    302 -> {//重新初始化后重试
                                        // preloadData is started first and the callback is
                                        // registered afterwards; onResult then decides between a
                                        // retry and the login screen.
                                        SplashActivity.preloadData(this@UnitPersonnelManagerActivity)
                                        SplashActivity.setOnCallBackListener(object :
                                            SplashActivity.Companion.ResultCallback {
                                            override fun onResult(
                                                code: String,
                                                message: String,
                                                data: String
                                            ) {
                                                // Any code other than "1" counts as failure and
                                                // leads to the login screen.
                                                if (code == "1") {
                                                    // The retry asks for the same page again, as
                                                    // a refresh or a load-more.
                                                    fetchUserList(isRefresh)
                                                } else {
                                                    TipDialog.show(
                                                        this@UnitPersonnelManagerActivity,
                                                        "请重新登录",
                                                        TipDialog.TYPE.ERROR
                                                    )
                                                    startActivity(
                                                        Intent(
                                                            this@UnitPersonnelManagerActivity,
                                                            LoginActivity::class.java
                                                        )
                                                    )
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
        } catch (exception: Exception) {
            // Only exceptions thrown while the request is built and queued land here; the
            // callbacks run later, outside this try block.
            exception.printStackTrace()

        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {//条目点击时
        // The detail screen receives the tapped row under the key "data".
        val intent = Intent(this@UnitPersonnelManagerActivity, ADQSUserInfoActivity::class.java)
        // putExtra needs getuserlist to be Serializable or Parcelable. The position indexes the
        // adapter's own data list, not the activity's dataList.
        intent.putExtra("data", adapter!!.data.get(position) as getuserlist)
        startActivity(intent)
    }

    /**
     * 加载数据
     */
    private fun renderUsers(
        isRefresh: Boolean,
        dataList: List<getuserlist>,
        size: Int
    ) {
        // 显示数据
        val length = dataList.size
        // A refresh hands the page to setNewData and then calls disableLoadMoreIfNotFullPage(). A
        // load-more hands it to addData, and only when it is non-empty.
        when {
            // With pageSize 20, a refresh returning 20 rows sets them, then pageNo goes to 2 and
            // loadMoreComplete keeps load-more open; a refresh returning 12 rows ends with
            // loadMoreEnd(true), which hides the end footer.
            isRefresh -> {
                unitPersonnelManagerAdapter.setNewData(dataList)
                unitPersonnelManagerAdapter.disableLoadMoreIfNotFullPage()
            }
            // A load-more returning 7 rows appends them, moves pageNo from 2 to 3 and calls
            // loadMoreEnd(false), which shows the end footer; an empty page adds nothing but still
            // advances pageNo.
            length > 0 -> unitPersonnelManagerAdapter.addData(dataList)
        }
        // A refresh showed page 1, whichever page was asked for last.
        if (isRefresh) pageNo = 1
        // size comes from dataList.size at the only call site, so it always equals length here; a
        // page shorter than pageSize is taken as the last one.
        pageNo++
        // 判断全部数据加载完毕
        if (size < pageSize) {
            // 显示加载完毕，不显示加载更多
            unitPersonnelManagerAdapter.loadMoreEnd(isRefresh)
        } else {
            // 还有更多数据
            unitPersonnelManagerAdapter.loadMoreComplete()
        }
    }
}
