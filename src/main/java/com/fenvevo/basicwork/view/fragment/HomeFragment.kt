/*
 * Shows a three-column grid of business shortcuts and opens the screen mapped to a tapped item's
 * aaa602 code. Every onResume posts the stored userid (as aaz502) and token. It decrypts the
 * reply, strips its 14-character stamp and keeps only the entries whose showfirst is "1". The
 * adapter draws the shared tasks list, so that list is refilled in place and the adapter notified.
 * Codes 301 and 302 send the reply down the session paths instead.
 */
package com.fenvevo.basicwork.view.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.json.JsonCompressor
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.SplashActivity
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getalltasks
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.util.SessionManager
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.activity.business.GetBusinessActivity
import com.fenvevo.basicwork.view.activity.grassroots_business.JJCityAddressActivity
import com.fenvevo.basicwork.view.activity.manager.FileMaterialUploadOneActivity
import com.fenvevo.basicwork.view.activity.manager.ReceivingQualificationCertificationActivity
import com.fenvevo.basicwork.view.activity.manager.RecoveryVisitRegistrationActivity
import com.fenvevo.basicwork.view.activity.manager.UnitPersonnelManagerActivity
import com.fenvevo.basicwork.view.activity.manager.UnitPersonnelUpdateActivity
import com.fenvevo.basicwork.view.activity.task.MyTaskActivity
import com.fenvevo.basicwork.view.activity.task.ProblemReportActivity
import com.fenvevo.basicwork.view.adapter.HomeGridAdapter
import com.fenvevo.basicwork.view.adapter.SpaceItemDecoration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kongzue.dialog.v3.TipDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import okhttp3.MediaType
import org.json.JSONObject

/**
 * The 业务办理 tab: the user's business grid, the shortcuts (showfirst "1") of the server's task list. A tap opens
 * that business's screen.
 */
class HomeFragment : Fragment() {
    /**
     * The adapter holds this same list object, so it is cleared and refilled rather than replaced.
     */
    private val tasks = mutableListOf<getalltasks>()
    private lateinit var homeGridAdapter: HomeGridAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        recyclerView.addItemDecoration(SpaceItemDecoration(2, 3))
        homeGridAdapter = HomeGridAdapter(tasks, false)
        homeGridAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val screen = screens[tasks[position].aaa602]
            // A code with no entry in screens opens nothing, so a tap on an unknown business is
            // ignored.
            if (screen != null) startActivity(Intent(activity, screen))
        })
        recyclerView.adapter = homeGridAdapter
        return view
    }

    /** The grid is loaded again each time the tab shows, so shortcut changes made elsewhere appear. */
    override fun onResume() {
        super.onResume()
        loadTasks()
    }

    /** 301 logs out to the login screen; 302 logs in again and, once it has, loads the grid again. */
    private fun loadTasks() {
        val jsonObject = JSONObject()
        jsonObject.put("aaz502", SharedPrefsUtils.getDefault().getString("userid"))
        jsonObject.put("token", SharedPrefsUtils.getDefault().getString("token"))
        OkGo.post<String>(ApiUrls.loadTasksUrl()).tag(this)
            .upString(JsonCompressor.compressJson(jsonObject.toString()), MediaType.parse("application/json"))
            .execute(object : ApiCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    // substring(14) removes the yyyyMMddHHmmss stamp in front of the JSON. A
                    // 14-digit stamp followed by {"code":200,...} leaves just the JSON object for
                    // Gson.
                    val result: ServerResponse<List<getalltasks>> = Gson().fromJson(StringCipher().decrypt(response.body()).substring(14),
                        object : TypeToken<ServerResponse<List<getalltasks>>>() {}.type)
                    if (result.code == 200) {
                        tasks.clear()
                        // For example, if the server sends nine tasks and four have showfirst "1",
                        // the grid shows those four in the server's order.
                        tasks.addAll(result.result.filter { it.showfirst == "1" })
                        homeGridAdapter.notifyDataSetChanged()
                    } else if (result.code == 301) {
                        // The logout and the jump to the login screen wait until the tip is
                        // dismissed, so the user sees the message first.
                        TipDialog.show(activity as AppCompatActivity, result.msg, TipDialog.TYPE.ERROR).setOnDismissListener {
                            // Wipes the stored preferences, so the login screen starts without a
                            // token.
                            SessionManager.getInstance().logout()
                            startActivity(Intent(activity, LoginActivity::class.java))
                            activity?.finish()
                        }
                    } else if (result.code == 302) {
                        // The callback is registered right after preloadData starts. It reruns
                        // loadTasks when the code is "1"; that call reads userid and token from
                        // preferences again, so it uses whatever is stored by then. Any other code
                        // opens the login screen without finishing this one.
                        SplashActivity.preloadData(activity!!)
                        SplashActivity.setOnCallBackListener(object : SplashActivity.Companion.ResultCallback {
                            override fun onResult(code: String, message: String, data: String) {
                                if (code == "1") loadTasks() else startActivity(Intent(activity, LoginActivity::class.java))
                            }
                        })
                    }
                }

                override fun onError(response: Response<String>) {
                }
            })
    }

    /**
     * The keys of screens are the aaa602 codes the server sends. A new business needs an entry
     * there, or its tile opens nothing.
     */
    companion object {
        /** The screen of each business code (`aaa602`) on the grid. */
        private val screens = mapOf<String, Class<*>>(
            "YW01" to GetBusinessActivity::class.java,
            "YW02" to MyTaskActivity::class.java,
            "YW03" to ProblemReportActivity::class.java,
            "YW04" to JJCityAddressActivity::class.java,
            "YW05" to FileMaterialUploadOneActivity::class.java,
            "YW06" to UnitPersonnelManagerActivity::class.java,
            "YW07" to UnitPersonnelUpdateActivity::class.java,
            "YW08" to ReceivingQualificationCertificationActivity::class.java,
            "YW09" to RecoveryVisitRegistrationActivity::class.java
        )

        @JvmStatic
        fun newInstance(param1: String) = HomeFragment().apply {
            arguments = Bundle().apply { putString("param1", param1) }
        }
    }
}
