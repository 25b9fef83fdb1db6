/*
 * Shows a swipeable list of people fetched from the server for the bae003 value in the starting
 * intent, and lets the user open, add or delete an entry. Every reload, including the automatic
 * one in onResume, runs resetPaging, then reloadPersonnel, then fetchPersonnel. That posts a
 * compressed JSON request, decrypts the reply, drops its first 14 characters and parses the rest
 * with Gson into a ServerResponse. Code 200 fills personnelList and the adapter; 301 logs out; 302
 * reloads session data and retries. Deletes go from the swipe menu to deletePersonnel, which
 * removes the row only after the server accepts it.
 */
package com.fenvevo.basicwork.view.activity.manager

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.TipDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getlandlostinsupersonlist
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.adapter.ParticipantsAdapter
import com.fenvevo.basicwork.view.adapter.SpaceItemDecoration
import com.fenvevo.basicwork.view.weight.LoadingView
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import okhttp3.MediaType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * Serves as the adapter's item click listener and as the swipe library's move listener; the move
 * and dismiss callbacks only matter if drag or swipe-dismiss is switched on, and initView switches
 * both off.
 */
class ParticipantsListActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener,
    OnItemMoveListener {

    /**
     * Backing list handed to the adapter in initView. The event handler and a successful fetch
     * replace it. The swipe handlers index it by adapter position, so it must stay in the same
     * order as the rows on screen.
     */
    var personnelList: MutableList<getlandlostinsupersonlist> = ArrayList()

    /**
     * Set from the intent in initView. It goes into the list request and into every intent that
     * opens the info screen.
     */
    lateinit var bae003: String
    /**
     * Built in initView; touching it before initView has run throws, so the event handler depends
     * on registration happening after adapter creation.
     */
    lateinit var participantsAdapter: ParticipantsAdapter

    /**
     * The layout must contain every view id looked up below, such as refreshLayout, recyclerView,
     * the title views and btn_add_personnel.
     */
    override fun getLayoutId(): Int {
        return R.layout.simple_common_layout
    }

    /**
     * Sticky delivery on the main thread means a list posted before this screen registers still
     * arrives, at the moment of registration in initView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MutableList<getlandlostinsupersonlist>) {
        // The list's adapter shows the received list, and then paging is reset.
        personnelList = event
        participantsAdapter.setNewData(personnelList)
        // resetPaging starts fetchPersonnel, whose first step clears personnelList. At this point
        // that list is the event list itself, so the received rows stay visible only until the
        // server reply replaces them.
        resetPaging()
        // Removing the sticky event stops it from being delivered again to any later registration.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * Used when the server returns no rows. It installs a fresh LoadingView in NODATA state with a
     * white background as the adapter's empty view, so a no-data picture shows instead of a blank
     * list.
     */
    private fun renderPersonnel(items: List<getlandlostinsupersonlist>) {
        participantsAdapter.setNewData(items)
        val view = LoadingView(this)
        view.noDataView.setBackgroundResource(R.color.bg_write)
        participantsAdapter.setEmptyView(view)
        view.setState(LoadingView.State.NODATA)
        // Stops both refresh and load-more animations, but only if the layout actually has a
        // refreshLayout.
        if (findViewById<View>(R.id.refreshLayout) != null) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
    }


    /**
     * Page-size threshold. updatePage treats a reply with fewer rows than this as the last page.
     * For example, 30 rows means the end, while 50 or more leaves load-more open.
     */
    private var pageSize = 50

    /**
     * Accepts every move. Long-press drag is disabled in initView, so this is not triggered by
     * dragging.
     */
    override fun onItemMove(rv: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean {
        return true
    }

    /**
     * autoRefresh fires the refresh listener set in initView, so each return to this screen
     * re-fetches the list, for example after adding or editing on the info screen.
     */
    override fun onResume() {
        super.onResume()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    /**
     * Load-more is switched off while the list reloads. It is switched back on only after a
     * refresh that returns rows.
     */
    private fun resetPaging() {
        participantsAdapter.setEnableLoadMore(false)
        reloadPersonnel(true)
    }

    /**
     * Every shown call of this and of fetchPersonnel passes true, so the load-more append branch
     * in updatePage is not reached from here.
     */
    private fun reloadPersonnel(isRefresh: Boolean) {
        fetchPersonnel(isRefresh)
    }

    /**
     * Closes the open swipe menu first, so the row snaps back before the delete request is sent.
     */
    private val menuClickListener =
        OnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge.closeMenu()
            val direction = menuBridge.direction
            // Only direction -1 is handled. The creator below adds items only to the right-hand
            // menu.
            when (direction) {
                -1 -> {
                    // Indexing personnelList with the adapter position relies on the adapter
                    // having no header rows ahead of the data.
                    val item = personnelList[adapterPosition]
                    deletePersonnel(item, adapterPosition)
                }
            }
        }

    /**
     * Builds the same single delete button for every row: 70dp wide, full row height, white text
     * over the selector background.
     */
    private val swipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
        val width = resources.getDimensionPixelSize(R.dimen.dp_70)

        val deleteItem = SwipeMenuItem(this)
            .setBackground(R.drawable.day_night_menu_selector)
            .setImage(R.drawable.icon_delete)
            .setText("删除")
            .setTextColor(Color.WHITE)
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        rightMenu.addMenuItem(deleteItem)
    }

    /**
     * 删除
     */
    override fun onItemDismiss(holder: RecyclerView.ViewHolder?) {
        // The holder must be non-null; the !! throws otherwise. The row is removed only once
        // deletePersonnel gets a 200 reply.
        val adapterPosition = holder!!.adapterPosition
        val item = personnelList[adapterPosition]

        deletePersonnel(item, adapterPosition)
    }


    /**
     * Opens the info screen for an existing row, passing the list's bae003 and the tapped item
     * under "data".
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val intent = Intent(this, ParticipantsInfoActivity::class.java)
        intent.putExtra("bae003", bae003)
        // Taken from the adapter rather than personnelList, so this uses whatever list the adapter
        // currently shows.
        val item = adapter.getItem(position) as getlandlostinsupersonlist
        intent.putExtra("data", item)
        startActivity(intent)
    }



    /**
     * Sets up the title bar, the swipe list and the adapter, and wires the refresh and add
     * actions. The first load is not started here; it comes from autoRefresh in onResume.
     */
    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, findViewById<View>(R.id.yong_title_layout))
        val title = findViewById<TextView>(R.id.title_centre)
        title.text = "参保人员列表"
        findViewById<ImageView>(R.id.title_left).setOnClickListener { finish() }
        val btnAdd = findViewById<Button>(R.id.btn_add_personnel)
        btnAdd.visibility = View.VISIBLE

        // The starting intent must carry "bae003"; a missing extra cannot be stored in this
        // non-null field.
        bae003 = intent.getStringExtra("bae003")

        // The menu click listener and the menu creator both act on the same SwipeRecyclerView.
        findViewById<SwipeRecyclerView>(R.id.recyclerView).setOnItemMenuClickListener(menuClickListener)
        findViewById<SwipeRecyclerView>(R.id.recyclerView).setSwipeMenuCreator(swipeMenuCreator)
        // Drag and swipe-dismiss are both off, so rows can be deleted only through the menu
        // button.
        findViewById<SwipeRecyclerView>(R.id.recyclerView).setLongPressDragEnabled(false) // 长按拖拽
        findViewById<SwipeRecyclerView>(R.id.recyclerView).setItemViewSwipeEnabled(false) // 侧滑删除。
        findViewById<SwipeRecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<SwipeRecyclerView>(R.id.recyclerView).addItemDecoration(
            SpaceItemDecoration(5, 2)
        )
        findViewById<SwipeRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // The adapter starts on the current personnelList. Later fetches replace that list and
        // hand the new one to the adapter through setNewData.
        participantsAdapter = ParticipantsAdapter(personnelList)
        participantsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        participantsAdapter.setHeaderFooterEmpty(true, true)
        findViewById<SwipeRecyclerView>(R.id.recyclerView).adapter = participantsAdapter
        participantsAdapter.setOnItemClickListener(this)
        // Registered once the adapter and bae003 are set, since a pending sticky list is handed
        // over at once.
        EventBus.getDefault().register(this)

        // Pull-to-refresh and the autoRefresh in onResume both end up here.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(OnRefreshListener {
            resetPaging()
        })

        // Opens the same info screen as a row tap, but without a "data" extra.
        btnAdd.setOnClickListener {
            val intent = Intent(this@ParticipantsListActivity, ParticipantsInfoActivity::class.java)
            intent.putExtra("bae003", bae003)
            startActivity(intent)
        }
    }

    /**
     * Empty; all setup happens in initView, and loading starts in onResume.
     */
    override fun initData() {}

    /**
     * Requests the full list for bae003 and sends the reply into the adapter. The outcome depends
     * on the server code: 200 shows rows or the no-data view, 301 logs out, 302 reloads session
     * data and calls this again, and any other code shows a warning.
     */
    private fun fetchPersonnel(isRefresh: Boolean) {
        // The list is emptied before the request goes out, so it stays empty if the request fails
        // or the response is dropped. It is the adapter's list too, so the adapter is told.
        personnelList.clear()
        participantsAdapter.notifyDataSetChanged()
        // The catch covers only building and queueing the request. The callbacks run later,
        // outside this try.
        try {
            // The wait dialog stays up until a callback closes or replaces it with a TipDialog.
            com.kongzue.dialog.v3.WaitDialog.show(this, "加载中...")

            val jsonObject = JSONObject()
            // Credentials are read from shared preferences on every call, so a token renewed by
            // the 302 path is picked up on the retry.
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            jsonObject.put("bae003", bae003)

            // The JSON text is compressed before sending, and the compressed string is posted as
            // the body.
            val body: String =
                app.json.JsonCompressor.compressJson(jsonObject.toString())

            val url = ApiUrls.personnelListUrl()

            // The request is tagged with this activity.
            com.lzy.okgo.OkGo.post<String>(url).tag(this)
                .upString(
                    body,
                    MediaType.parse("application/json")
                )
                .execute(object :
                    ApiCallback<String>() {
                    // Dismisses the wait dialog and stops the refresh spinner before showing the
                    // error. The response must be non-null because of the !!.
                    override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                        TipDialog.dismiss()
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        TipDialog.show(
                            this@ParticipantsListActivity,
                            response!!.message(),
                            TipDialog.TYPE.ERROR
                        )
                    }

                    // Each stage is guarded against empty input: a null response, an empty body or
                    // an empty decrypted string all end the callback without changing the screen.
                    override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                        if (response != null) {
                            val stringCipher = StringCipher()
                            val responseString: String =
                                response.body().toString()
                            if (responseString.isNotEmpty()) {

                                // The raw body is decrypted with StringCipher before anything is
                                // parsed.
                                val content: String = stringCipher.decrypt(responseString)
                                if (content.isNotEmpty()) {
                                    //对字符串进行处理
                                    val substring: String =
                                        content.substring(
                                            14,
                                            content.length
                                        )

                                    //日志输出
                                    Log.e(
                                        "response字符串",
                                        substring
                                    )

                                    // The TypeToken subclass keeps the generic list type, which
                                    // Gson needs so it can build getlandlostinsupersonlist objects
                                    // rather than maps.
                                    val gson: Gson = Gson()
                                    val type: Type =
                                        object :
                                            TypeToken<ServerResponse<List<getlandlostinsupersonlist>>>() {}.type
                                    val userResult: ServerResponse<List<getlandlostinsupersonlist>> =
                                        gson.fromJson(
                                            substring,
                                            type
                                        )
                                    when (userResult.code) {
                                        200 -> {
                                            TipDialog.dismiss()
                                            // The result is cast to a mutable list so it can
                                            // become personnelList, which the delete path later
                                            // removes items from.
                                            val result: List<getlandlostinsupersonlist> =
                                                userResult.result as MutableList<getlandlostinsupersonlist>

                                            // After this, personnelList and the list given to
                                            // updatePage are the same object, so adapter positions
                                            // index it directly.
                                            personnelList =
                                                result as MutableList<getlandlostinsupersonlist>
                                            // For an empty reply this shows the no-data view. On a
                                            // refresh, the branch below calls it again and
                                            // returns.
                                            if (result.size == 0) {
                                                // 列表为空，展示无数据图
                                                this@ParticipantsListActivity.renderPersonnel(
                                                    result
                                                )
                                            }

                                            if (isRefresh && result.size == 0) {
                                                this@ParticipantsListActivity.renderPersonnel(
                                                    result
                                                )
                                                return
                                            } else {
                                                // For example, 12 rows on a refresh: setNewData,
                                                // then 12 is below 50, so loadMoreEnd(true);
                                                // load-more is then switched back on below.
                                                this@ParticipantsListActivity.updatePage(
                                                    isRefresh,
                                                    result,
                                                    result.size
                                                )
                                                if (isRefresh && findViewById<View>(R.id.refreshLayout) != null) {
                                                    participantsAdapter.setEnableLoadMore(true)
                                                    if (findViewById<View>(R.id.refreshLayout) != null) {
                                                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                                                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                                                    }
                                                }
                                            }
                                        }
                                        // Session rejected: after the user dismisses the error
                                        // tip, the session is cleared, the login screen opens and
                                        // this screen closes.
                                        301 -> {
                                            TipDialog.show(
                                                this@ParticipantsListActivity,
                                                userResult.msg,
                                                TipDialog.TYPE.ERROR
                                            ).setOnDismissListener {
                                                // 清除SessionManager
                                                SessionManager.getInstance().logout()

                                                // 跳转到登录界面
                                                val intent =
                                                    Intent(
                                                        this@ParticipantsListActivity,
                                                        LoginActivity::class.java
                                                    )
                                                this@ParticipantsListActivity.startActivity(intent)
                                                this@ParticipantsListActivity.finish()
                                            }
                                        }
                                        // SplashActivity reloads its data first, and its callback
                                        // then decides between retrying and sending the user to
                                        // login.
                                        302 -> {
                                            SplashActivity.preloadData(
                                                this@ParticipantsListActivity
                                            )
                                            SplashActivity.setOnCallBackListener(
                                                object :
                                                    SplashActivity.Companion.ResultCallback {
                                                    override fun onResult(
                                                        code: String,
                                                        message: String,
                                                        data: String
                                                    ) {
                                                        // Only code "1" retries the fetch. Any other value
                                                        // sends the user to the login screen and closes this
                                                        // screen.
                                                        if (code == "1") {
                                                            fetchPersonnel(true)
                                                        } else {
                                                            TipDialog.show(
                                                                this@ParticipantsListActivity,
                                                                "请重新登录",
                                                                TipDialog.TYPE.ERROR
                                                            )
                                                            this@ParticipantsListActivity.startActivity(
                                                                Intent(
                                                                    this@ParticipantsListActivity,
                                                                    LoginActivity::class.java
                                                                )
                                                            )
                                                            this@ParticipantsListActivity.finish()
                                                        }
                                                    }
                                                })
                                        }
                                        else -> this@ParticipantsListActivity.let {
                                            // Any other code shows the server's message as a
                                            // warning. The empty dismiss listener does nothing, so
                                            // the list stays as cleared.
                                            TipDialog.show(
                                                it,
                                                userResult.msg,
                                                TipDialog.TYPE.WARNING
                                            ).setOnDismissListener(
                                                OnDismissListener {
                                                })
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            // Only errors raised while building or sending the request reach this point; they are
            // printed and the screen stays as it is.
            e.printStackTrace()
        }
    }


    /**
     * On a refresh the whole list is replaced; otherwise non-empty data is appended. The size
     * argument alone decides whether load-more ends or stays open.
     */
    private fun updatePage(
        isRefresh: Boolean,
        data: List<getlandlostinsupersonlist>,
        size: Int
    ) {
        val dataSize = data.size

        if (isRefresh) {
            // 下拉重置或首次加载：先更新数据
            participantsAdapter.setNewData(data)
            // Load-more is turned off when the rows don't fill the screen, so a short list doesn't
            // immediately ask for more.
            participantsAdapter.disableLoadMoreIfNotFullPage()
        } else if (dataSize > 0) {
            // 上滑加载更多：只有在有新数据时追加
        participantsAdapter.addData(data)
        }

        // 判断是否为最后一页
        if (size < pageSize) {
            // The last page has been reached. isRefresh is passed as the argument, so on a refresh
            // the end footer is hidden.
            participantsAdapter.loadMoreEnd(isRefresh)
        } else {
            // A full page leaves load-more ready for another request.
            participantsAdapter.loadMoreComplete()
        }
    }

    /**
     * Sends a delete for one person, identified by its own bae003 and aac002, and changes the list
     * only after a 200 reply. The caller's position must still point at this person when the
     * success tip is dismissed.
     */
    private fun deletePersonnel(personnel: getlandlostinsupersonlist, position: Int) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("baz071", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            // Uses the item's own bae003, not the screen's field, so the key comes from the row
            // being deleted.
            jsonObject.put("bae003", personnel.bae003)
            jsonObject.put("aac002", personnel.aac002)

            val body: String =
                app.json.JsonCompressor.compressJson(jsonObject.toString())

            val url = ApiUrls.deletePersonnelUrl()



            // Posted the same way as the list request: compressed JSON, tagged with this activity.
            com.lzy.okgo.OkGo.post<String>(url).tag(this@ParticipantsListActivity)
                .upString(
                    body,
                    MediaType.parse("application/json")
                )
                .execute(object : ApiCallback<String>() {
                    // On a transport error only a tip is shown; the row stays in the list.
                    override fun onError(response: com.lzy.okgo.model.Response<String>?) {
                        TipDialog.show(this@ParticipantsListActivity, response!!.message(), TipDialog.TYPE.ERROR)
                    }

                    override fun onSuccess(response: com.lzy.okgo.model.Response<String>?) {
                        if (response != null) {
                            val stringCipher = StringCipher()
                            val responseString = response.body().toString()

                            if (responseString.isNotEmpty()) {

                                // The reply is decrypted and trimmed of its first 14 characters,
                                // exactly as in fetchPersonnel.
                                val content: String = stringCipher.decrypt(responseString)

                                if (content.isNotEmpty()) {
                                    //对字符串进行处理
                                    val substring: String =
                                        content.substring(14, content.length)

                                    //日志输出
                                    Log.e(
                                        "response字符串",
                                        substring
                                    )

                                    val gson: Gson = Gson()
                                    // Only code and msg are read here, so the result is parsed as
                                    // Any.
                                    val type: Type =
                                        object :
                                            TypeToken<ServerResponse<Any>>() {}.type
                                    val userResult: ServerResponse<Any> =
                                        gson.fromJson(
                                            substring,
                                            type
                                        )
                                    when (userResult.code) {
                                        // The row disappears only after the success tip is
                                        // dismissed, not when the reply arrives.
                                        200 -> {
                                            TipDialog.show(
                                                this@ParticipantsListActivity,
                                                userResult.msg,
                                                TipDialog.TYPE.SUCCESS
                                            ).setOnDismissListener(OnDismissListener {
                                                // Removal is by equality on the item, while the
                                                // notification below uses the stored position. Both
                                                // must refer to the same row.
                                                personnelList.remove(personnel)
                                                participantsAdapter.notifyItemRemoved(position)
                                            }
                                            )
                                        }
                                        // Same session-expired handling as the list request: after
                                        // the tip closes, the session is cleared, login opens and
                                        // this screen finishes.
                                        301 -> {
                                            TipDialog.show(
                                                this@ParticipantsListActivity,
                                                userResult.msg,
                                                TipDialog.TYPE.ERROR
                                            ).setOnDismissListener(OnDismissListener {
                                                // 清除SessionManager
                                                SessionManager.getInstance().logout()

                                                // 跳转到登录界面
                                                val intent = Intent(
                                                    this@ParticipantsListActivity,
                                                    LoginActivity::class.java
                                                )
                                                startActivity(intent)
                                                finish()
                                            }
                                            )
                                        }
                                        else -> this@ParticipantsListActivity.let {
                                            // Other codes show the server message as a warning and
                                            // leave the row in place.
                                            TipDialog.show(
                                                it,
                                                userResult.msg,
                                                TipDialog.TYPE.WARNING
                                            ).setOnDismissListener(
                                                OnDismissListener {
                                                })
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Pairs with the register call in initView, so events stop reaching this activity once it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
