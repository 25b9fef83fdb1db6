/*
 * Shows a paged, pull-to-refresh list of change records fetched from the server, and opens a
 * detail screen when a record is tapped. onResume and the pull-to-refresh listener call refresh,
 * which resets paging to page 1. The adapter's load-more callback requests the next page. Both
 * paths reach fetchData through reloadData. fetchData posts a compressed JSON query, decrypts the
 * reply, drops a 14-character prefix and parses it with Gson, then branches on the reply code: 200
 * hands the records to applyPage or showItems, 301 logs out and opens login, and 302 calls
 * SplashActivity.preloadData and then retries or opens login. pageNo is shared paging state, and
 * applyPage is the only place that advances it.
 */
package com.fenvevo.basicwork.view.activity.manager

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialog.v3.TipDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getchangelog
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.adapter.SpaceItemDecoration
import com.fenvevo.basicwork.view.adapter.UnitPersonnelManagerUpdateAdapter
import com.fenvevo.basicwork.view.weight.LoadingView

import app.json.JsonCompressor

import kotlinx.android.synthetic.main.acitivity_unitpersonnel_update.*

import okhttp3.MediaType

import org.json.JSONObject

class UnitPersonnelUpdateActivity : BaseActivity(),BaseQuickAdapter.OnItemClickListener{


    /**
     * Initial list given to the adapter. After a refresh the adapter holds whatever list
     * setNewData received, so onItemClick reads records through adapter.data rather than this
     * field.
     */
    private val changeLogs: MutableList<getchangelog> = java.util.ArrayList()

    /**
     * Assigned in initView. refresh, showItems and the request callbacks all dereference it, so
     * calling any of them before initView throws UninitializedPropertyAccessException.
     */
    lateinit var  unitPersonnelManagerUpdateAdapter: UnitPersonnelManagerUpdateAdapter

    //    每页数量
    private val pageSize = 10
    /**
     * One-based page number sent as "pageno". For example, a refresh sends 1, applyPage then sets
     * it to 2, and the first load-more asks for page 2.
     */
    private var pageNo = 1

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from ReViewPersonnelActivity reloads page 1 and
        // drops any extra pages already appended.
        refresh()
    }

    private fun refresh() {
        pageNo =1;
        // Turning load-more off keeps the adapter from firing loadMore while page 1 is in flight.
        // It is turned back on after a 200 reply that has records, or after an error.
        unitPersonnelManagerUpdateAdapter.setEnableLoadMore(false);
        reloadData(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.acitivity_unitpersonnel_update
    }

    /**
     * Single entry point for both refresh and loadMore. isRefresh decides whether a reply replaces
     * the list or is appended to it.
     */
    private fun reloadData(isRefresh: Boolean) {
        fetchData(isRefresh)
    }

    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, yong_title_layout)
        val title_centre = findViewById<TextView>(R.id.title_centre)
        title_centre.setText("用户变更记录")
        val title_left = findViewById<ImageView>(R.id.title_left)
        title_left.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               finish()
            }

        })

        recyclerView.setItemAnimator(DefaultItemAnimator())
        recyclerView.addItemDecoration(SpaceItemDecoration(5, 2))
        recyclerView.setLayoutManager(LinearLayoutManager(this));
        unitPersonnelManagerUpdateAdapter= UnitPersonnelManagerUpdateAdapter(changeLogs)
        unitPersonnelManagerUpdateAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Keeps header and footer visible alongside the empty view that showItems installs.
        unitPersonnelManagerUpdateAdapter.setHeaderFooterEmpty(true,true);
        recyclerView.setAdapter(unitPersonnelManagerUpdateAdapter)
        // The adapter calls loadMore when the list nears its end, but only while load-more is
        // enabled.
        unitPersonnelManagerUpdateAdapter.setOnLoadMoreListener(::loadMore);
        unitPersonnelManagerUpdateAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                refresh()
            }

        });
        // autoRefresh fires the OnRefreshListener above, and onResume also calls refresh, so
        // opening the screen can send two page-1 requests. applyPage resetting pageNo on refresh
        // keeps paging consistent whichever reply comes last.
        refreshLayout.autoRefresh();
    }

    private fun loadMore() {
        reloadData(false)
    }

    /**
     * Exceptions thrown while the request is built (JSON or compression) are only printed. In that
     * case no callback runs and the refresh indicator is left as it is.
     */
    private fun fetchData(isRefresh: Boolean) {
        try {
            //查询条件
            val jsonObject = JSONObject()
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            jsonObject.put("pagesize", pageSize)
            jsonObject.put("pageno", pageNo)


            // The compressed string is sent as the body under an application/json media type.
            val  requestBody = JsonCompressor.compressJson(jsonObject.toString())

            // tag(this) ties the request to this activity, so it can be cancelled by that tag.
            com.lzy.okgo.OkGo.post<String>(ApiUrls.changeLogUrl()).tag(this)
                .upString(requestBody, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String?>() {
                    override fun onSuccess(response: com.lzy.okgo.model.Response<String?>?) {
                        if(response!=null){
                            val stringCipher = StringCipher()
                            // A null body becomes the four-character string "null" here, which
                            // still passes the length check below.
                            val responseMsg = response.body().toString()
                            val lengthR = responseMsg.length
                            if (lengthR > 0) {
                                val decrypted = stringCipher.decrypt(responseMsg)
                                if (decrypted.length > 0) {
                                    //去掉前14个字符
                                    var json = decrypted.substring(14,decrypted.length)
                                    Log.e("response字符串",json)
                                    // The named subclass keeps the generic arguments that erasure
                                    // would otherwise drop from an anonymous type token.
                                    val typeToken: com.google.gson.reflect.TypeToken<ServerResponse<List<getchangelog>>> = ResponseListTypeToken()
                                    val objectServerResponse: ServerResponse<List<getchangelog>> =
                                        com.google.gson.Gson().fromJson(json,typeToken.type)
                                    var code = objectServerResponse.code
                                    // Codes other than 200, 301 and 302 take no branch, so the
                                    // refresh and load-more indicators are not stopped.
                                    when (code) {
                                        200 -> {
                                            var records: List<getchangelog> = objectServerResponse.result

                                            // An empty first page goes to showItems, which shows
                                            // the no-data view and stops the indicators. Load-more
                                            // stays off from refresh, and pageNo is not advanced.
                                            if (isRefresh && records.size == 0) {
                                                showItems(records)
                                                return
                                            }
                                            // size equals records.size, so applyPage's short-page
                                            // test compares this page's count with pageSize.
                                            applyPage(isRefresh, records, records.size);

                                            // Only refreshes stop the refresh layout here. For
                                            // load-more replies, applyPage ends the adapter's own
                                            // load-more state.
                                            if (isRefresh && refreshLayout != null) {
                                                unitPersonnelManagerUpdateAdapter.setEnableLoadMore(true)
                                                if (refreshLayout != null) {
                                                    refreshLayout.finishRefresh();
                                                    refreshLayout.finishLoadMore();
                                                }
                                            }
                                        }

                                        301 -> {
                                            //提示关闭后跳转登录页
                                            TipDialog.show(
                                                this@UnitPersonnelUpdateActivity,
                                                objectServerResponse.msg,
                                                TipDialog.TYPE.ERROR
                                            ).setOnDismissListener(object : com.kongzue.dialog.interfaces.OnDismissListener {
                                                override fun onDismiss() {
                                                    SessionManager.getInstance().logout()
                                                    val intent =
                                                        Intent(
                                                            this@UnitPersonnelUpdateActivity,
                                                            LoginActivity::class.java
                                                        )
                                                    startActivity(intent)
                                                    finish()
                                                }
                                            })
                                        }
                                        // Code "1" repeats the request for the same page; any other
                                        // code opens login without waiting for the dialog.
                                        302 -> {
                                            //结果为"1"时重新请求,否则跳转登录页
                                            SplashActivity.preloadData(this@UnitPersonnelUpdateActivity)
                                            SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                                                override fun onResult(
                                                    code: String,
                                                    message: String, data: String
                                                ) {
                                                    if ("1" == code) {
                                                        // Calling with the same isRefresh reuses the
                                                        // unchanged pageNo.
                                                        fetchData(isRefresh)
                                                    } else {
                                                        TipDialog.show(
                                                            this@UnitPersonnelUpdateActivity,
                                                            "请重新登录",
                                                            TipDialog.TYPE.ERROR
                                                        )
                                                        startActivity(
                                                            Intent(
                                                                this@UnitPersonnelUpdateActivity,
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
                    }

                    // response is dereferenced with !!, so a null error response throws here. The
                    // refresh layout is always stopped; a failed refresh then empties the list.
                    override fun onError(response: com.lzy.okgo.model.Response<String?>?) {
                        TipDialog.show(this@UnitPersonnelUpdateActivity, response!!.message(), TipDialog.TYPE.ERROR)
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        // Enabled on both paths so a later scroll can try again. For a failed
                        // load-more, loadMoreFail shows the adapter's failed footer.
                        unitPersonnelManagerUpdateAdapter.setEnableLoadMore(true)
                        if (!isRefresh)
                            unitPersonnelManagerUpdateAdapter.loadMoreFail()
                        var changeLogsError = ArrayList<getchangelog>()
                        // A failed load-more keeps the records already shown.
                        if (isRefresh) showItems(changeLogsError)
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the list with records and installs a new LoadingView in the NODATA state as the
     * empty view. The adapter shows that view only while its data is empty, so a non-empty list
     * hides it. Also stops both refresh indicators.
     */
    private fun showItems(records: List<getchangelog>) {
        unitPersonnelManagerUpdateAdapter.setNewData(records)
        var view: LoadingView = LoadingView(this);
        view.noDataView.setBackgroundResource(R.drawable.fragment_background_with_frame_selector)
        unitPersonnelManagerUpdateAdapter.setEmptyView(view)
        view.setState(LoadingView.State.NODATA)
        if(refreshLayout!=null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

    }

    /**
     * data must be non-null, because the !! throws otherwise. Example: a refresh returns 10
     * records, so the list is replaced, pageNo goes 1→2 and loadMoreComplete runs. A later
     * load-more returning 4 appends them, pageNo becomes 3 and loadMoreEnd(false) shows the end
     * footer. An empty load-more page still advances pageNo and ends loading, since 0 < 10.
     */
    private fun applyPage(isRefresh: Boolean, data: List<getchangelog>?, size: Int) {
        val total = data!!.size
        if (isRefresh) {
            unitPersonnelManagerUpdateAdapter.setNewData(data)

            // Lets the adapter turn load-more off when the first page does not fill the
            // RecyclerView.
            unitPersonnelManagerUpdateAdapter.disableLoadMoreIfNotFullPage()
        } else {
            if (total > 0) {
                unitPersonnelManagerUpdateAdapter.addData(data)
            }
        }
        // A refresh applied page 1, even when a second refresh went out before this reply came.
        if (isRefresh) pageNo = 1
        pageNo++
        //不足一页时视为没有更多数据
        if (size < pageSize) unitPersonnelManagerUpdateAdapter.loadMoreEnd(isRefresh)
        else
            unitPersonnelManagerUpdateAdapter.loadMoreComplete()
    }

    /**
     * Nothing to do here; loading starts from onResume and the refresh listener.
     */
    override fun initData() {
    }

    /**
     * position indexes the adapter's current data. The record travels as the "data" extra, which
     * compiles only because getchangelog is Serializable or Parcelable.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        var intent = Intent(this@UnitPersonnelUpdateActivity, ReViewPersonnelActivity::class.java)
        var changeLog = adapter!!.data[position] as getchangelog
        intent.putExtra("data", changeLog)
        startActivity(intent)

    }
}
