/*
 * Lists the user's tasks from the server and sends add and delete requests for them. initView
 * wires the title buttons and two grid RecyclerViews, then calls loadTasks. Each HomeGridAdapter
 * holds one of the two mutable lists, and the loadTasks reply fills both. Every request body is a
 * JSON object with the stored userid as aaz502 and the stored token, compressed by JsonCompressor
 * and posted as application/json. Every reply is decrypted with StringCipher, stripped of 14
 * leading characters and parsed by Gson; deleteTask then calls loadTasks, while addTask only shows
 * a tip.
 */
package com.fenvevo.basicwork.view.activity.task

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View

import app.json.JsonCompressor

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getalltasks
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StatusBarUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.view.adapter.HomeGridAdapter
import com.fenvevo.basicwork.view.adapter.SpaceItemDecoration

import kotlinx.android.synthetic.main.activity_my_task.*

import okhttp3.MediaType

import org.json.JSONObject

/**
 * Shows the user's tasks in two two-column grids backed by separate lists filled from the same
 * server response. Tapping a tile in the first grid calls addTask; tapping one in the second calls
 * deleteTask.
 */
class MyTaskActivity : BaseActivity() {

    /**
     * Backs the second grid. loadTasks clears and refills this same list object, so the adapter
     * built from it in initView keeps seeing the current contents.
     */
    private var secondaryTasks: MutableList<getalltasks> = mutableListOf()
    private lateinit var secondaryAdapter: HomeGridAdapter

    /**
     * Backs the first grid. A tile tapped there is removed from this list before addTask is sent.
     */
    private val primaryTasks =  mutableListOf<getalltasks>()
    private lateinit var primaryAdapter: HomeGridAdapter

    /**
     * Values passed to both adapters' setSelectedPosition: 1 while editing, 0 otherwise.
     */
    private val editMode = 1
    private val normalMode = 0
    private var currentMode = normalMode
    /**
     * Tracks which title text is showing; the click handler flips it together with currentMode.
     */
    private var editing = false

    override fun getLayoutId(): Int {
        return R.layout.activity_my_task
    }
    override fun initData() {

    }
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white_side))
        title_centre.text = "我的任务"
        //退出
        title_left.setOnClickListener {
            finish()
        }
        //编辑
        title_right_2.visibility = View.VISIBLE
        title_right_2.text = "编辑"
        // Each tap flips both editing and currentMode, so they stay paired. From the start state
        // (false, 0), one tap gives (true, 1) and "完成", and the next returns to (false, 0) and
        // "编辑".
        title_right_2.setOnClickListener {
            if (!editing) {
                title_right_2.text = "完成"
                currentMode = if (currentMode == normalMode) editMode else normalMode
                editing = true
            } else {
                title_right_2.text = "编辑"
                currentMode = if (currentMode == editMode) normalMode else editMode
                editing = false
            }
            // Both adapters receive the same value on every tap.
            primaryAdapter.setSelectedPosition(currentMode)
            secondaryAdapter.setSelectedPosition(currentMode)
        }

        recyclerView.itemAnimator = DefaultItemAnimator()
        // Two-column grid; the second grid below is set up the same way.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.addItemDecoration(SpaceItemDecoration(2, 2))
        // The false/true second argument is the only difference between how the two adapters are
        // built.
        primaryAdapter = HomeGridAdapter(primaryTasks, false)
        recyclerView.adapter = primaryAdapter
        primaryAdapter.setOnItemClickListener(object : HomeGridAdapter.HomeGridItemClickListener {
            override fun onItemClick(position: Int, item: getalltasks, isSelected: Boolean) {
                // The tile leaves the first grid at once; neither addTask callback adds it back or
                // reloads the lists.
                primaryTasks.remove(item)
                primaryAdapter.notifyDataSetChanged()
                // The tapped item's aaz518 is the task id sent to the server.
                addTask(item.aaz518)
            }
        })
        recyclerView2.itemAnimator = DefaultItemAnimator()
        recyclerView2.layoutManager = GridLayoutManager(this, 2)
        recyclerView2.addItemDecoration(SpaceItemDecoration(2, 2))
        secondaryAdapter = HomeGridAdapter(secondaryTasks, true)
        recyclerView2.adapter = secondaryAdapter
        secondaryAdapter.setOnItemClickListener(object : HomeGridAdapter.HomeGridItemClickListener {
            override fun onItemClick(position: Int, item: getalltasks, isSelected: Boolean) {
                // The tile stays in secondaryTasks here; the list only changes when deleteTask's
                // reply triggers loadTasks.
                deleteTask(item.aaz518)
            }
        })

        // Runs after both adapters exist, since the loadTasks callback notifies them.
        loadTasks();
    }

    private fun loadTasks() {
        // The try covers building the body and queuing the request; the callbacks run later,
        // outside it.
        try {
            // Clearing first makes each reply replace the lists rather than append to them. The
            // adapters are not notified until the reply arrives.
            primaryTasks.clear()
            secondaryTasks.clear()
            var jsonObject: JSONObject = JSONObject()
            jsonObject.put("aaz502", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            // The posted body is JsonCompressor's output for the JSON text, not the raw object.
            val compressedContent: String = JsonCompressor.compressJson(jsonObject.toString())

            // Tagging with the activity groups the request under it in OkGo.
            OkGo.post<String>(ApiUrls.loadTasksUrl()).tag(this)
                .upString(compressedContent, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {

                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            val stringCipher = StringCipher()
                            val body = response.body().toString()

                            // An empty body or an empty decrypted string is ignored without any
                            // tip.
                            if (body.length > 0) {
                                val str = stringCipher.decrypt(body)
                                if (str.length > 0) {
                                    // drop the fixed 14-character prefix
                                    val json = str.substring(14, str.length)
                                    Log.e("response字符串", json)
                                    // The three TypeToken subclasses used by these calls all
                                    // describe ServerResponse<List<getalltasks>>, so every reply
                                    // is parsed as the same shape.
                                    val getAllTasksResponse: ServerResponse<List<getalltasks>> =
                                        Gson().fromJson(json, TaskStatusTypeToken().type)
                                    // Any code other than 200 leaves both lists empty and shows
                                    // nothing.
                                    if (getAllTasksResponse.code == 200) {
                                        val tasks = getAllTasksResponse.result
                                        // Both lists get the same item objects, so each task
                                        // appears in both grids. Removing it from primaryTasks in
                                        // the first grid's click handler does not touch
                                        // secondaryTasks.
                                        primaryTasks.addAll(tasks)
                                        primaryAdapter.notifyDataSetChanged()

                                        secondaryTasks.addAll(tasks)
                                        secondaryAdapter.notifyDataSetChanged()
                                    }
                                }
                            }
                        }
                    }

                    // Shows response.message() as an error tip; the lists stay empty.
                    override fun onError(response: Response<String>?) {
                        TipDialog.show(
                            this@MyTaskActivity,
                            response!!.message(),
                            TipDialog.TYPE.ERROR
                        )
                    }

                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Posts aaz518 (the tapped task's getAaz518()) with the same credentials to addTaskUrl. Only msg
     * of the parsed response is shown, and code is not checked, so a non-empty reply always gives
     * a success tip.
     */
    private fun addTask(taskId: Long) {
        try {
            // Same credentials as loadTasks, plus aaz518 carrying the task id.
            var jsonObject: JSONObject = JSONObject()
            jsonObject.put("aaz502", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            jsonObject.put("aaz518", taskId)
            val compressedContent: String = JsonCompressor.compressJson(jsonObject.toString())

            OkGo.post<String>(ApiUrls.addTaskUrl()).tag(this)
                .upString(compressedContent, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {
                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            val stringCipher = StringCipher()
                            val body = response.body().toString()
                            if (body.length > 0) {
                                val str = stringCipher.decrypt(body)
                                if (str.length > 0) {
                                    // drop the fixed 14-character prefix
                                    val json = str.substring(14, str.length)
                                    Log.e("response字符串", json)
                                    // The result list is parsed but only msg is read.
                                    val getAllTasksResponse: ServerResponse<List<getalltasks>> =
                                        Gson().fromJson(json, ReloadTasksTypeToken().type)
                                    TipDialog.show(
                                        this@MyTaskActivity,
                                        getAllTasksResponse.msg,
                                        TipDialog.TYPE.SUCCESS
                                    )
                                }
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        TipDialog.show(
                            this@MyTaskActivity,
                            response!!.message(),
                            TipDialog.TYPE.ERROR
                        )
                    }

                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Posts the task id to deleteTaskUrl and, unlike addTask, reloads both lists after the reply.
     * Tiles removed from the first grid therefore come back if the reload still returns them.
     */
    private fun deleteTask(taskId: Long) {
        try {
            var jsonObject: JSONObject = JSONObject()
            jsonObject.put("aaz502", SharedPrefsUtils.getDefault().getString("userid"))
            jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
            jsonObject.put("aaz518", taskId)
            val compressedContent: String = JsonCompressor.compressJson(jsonObject.toString())
            OkGo.post<String>(ApiUrls.deleteTaskUrl()).tag(this)
                .upString(compressedContent, MediaType.parse("application/json"))
                .execute(object : ApiCallback<String>() {

                    override fun onSuccess(response: Response<String>?) {
                        if (response != null) {
                            val stringCipher = StringCipher()
                            val body = response.body().toString()
                            if (body.length > 0) {
                                val str = stringCipher.decrypt(body)
                                if (str.length > 0) {
                                    // drop the fixed 14-character prefix
                                    val json = str.substring(14, str.length)
                                    Log.e("response字符串", json)
                                    val getAllTasksResponse: ServerResponse<List<getalltasks>> =
                                        Gson().fromJson(json, LoadTasksTypeToken().type)
                                    TipDialog.show(
                                        this@MyTaskActivity,
                                        getAllTasksResponse.msg,
                                        TipDialog.TYPE.SUCCESS
                                    )
                                    // The reload runs after the tip whatever code the reply
                                    // carries.
                                    loadTasks()
                                }
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        TipDialog.show(
                            this@MyTaskActivity,
                            response!!.message(),
                            TipDialog.TYPE.ERROR
                        )
                        // The reload also runs on error, resetting both grids to the server's
                        // current list.
                        loadTasks()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
