/*
 * Builds a menu of service rows whose content depends on the COMMON_Identity pref, then opens a
 * different screen for each clicked row. initView fills statusItems, gives it to
 * JJCityAddressAdapter and installs a click handler that maps row positions to activities. The
 * identity is read once when building the list and again on each click, so some rows re-check it
 * before opening and otherwise show a warning tip.
 */
package com.fenvevo.basicwork.view.activity.grassroots_business

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.kongzue.dialog.v3.TipDialog
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.util.SharedPrefsUtils
import com.fenvevo.basicwork.util.TitleBarHelper
import com.fenvevo.basicwork.view.activity.job.EmploymentActivity
import com.fenvevo.basicwork.view.activity.job.JobSearchActivity
import com.fenvevo.basicwork.view.activity.job.UnemploymentActivity
import com.fenvevo.basicwork.view.activity.manager.ApplicationSocialSecuritySubsidyLandAcquisitionActivity
import com.fenvevo.basicwork.view.activity.manager.LandAcquisitionRegistrationActivity
import com.fenvevo.basicwork.view.activity.manager.ReceivingQualificationCertificationActivity
import com.fenvevo.basicwork.view.activity.manager.TransferInActivity
import com.fenvevo.basicwork.view.adapter.JJCityAddressAdapter
import com.fenvevo.basicwork.view.adapter.SpaceItemDecoration

class JJCityAddressActivity : BaseActivity() {
    /**
     * Assigned in initView over statusItems.
     */
    private lateinit var jjCityAddressAdapter: JJCityAddressAdapter
    /**
     * Order matters: the click handler switches on position, so positions 0–8 must line up with
     * the order of these adds, and 居民保转出申请 stays the last row.
     */
    private var statusItems: MutableList<String> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_jj_city_address

    }

    /**
     * The list is filled here before the adapter is created with it; initData does nothing.
     */
    override fun initView(savedInstanceState: Bundle?) {
        TitleBarHelper.setTitleBar(this, findViewById(R.id.yong_title_layout))
        findViewById<TextView>(R.id.title_centre).text = "晋江城居保（被征地）"
        findViewById<ImageView>(R.id.title_left).setOnClickListener { finish() }
        statusItems.add("待遇暂停对象上报")
        statusItems.add("待遇续发")
        statusItems.add("待遇领取资格认证")
        statusItems.add("关系转入")
        statusItems.add("被征地参保登记")
        statusItems.add("被征地社保补贴申请")
        // Rows 6–8 are added only for identity "2". Other users get a seven-row list whose row 6
        // is 居民保转出申请, and can never click positions 7–8.
        if (SharedPrefsUtils.getDefault().getString("COMMON_Identity") == "2") {
            statusItems.add("就业登记")
            statusItems.add("失业登记")
            statusItems.add("求职登记")
        }
        // Identity "2" gives ten rows with this one at index 9; any other identity gives seven
        // rows with it at index 6.
        statusItems.add("居民保转出申请")
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecoration(5, 2))
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        jjCityAddressAdapter = JJCityAddressAdapter(statusItems)
        // Rows fade in as they are shown.
        jjCityAddressAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        jjCityAddressAdapter.setHeaderFooterEmpty(true, true)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = jjCityAddressAdapter
        jjCityAddressAdapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                0 -> // 待遇暂停对象上报
                    startActivity(
                        Intent(
                            this@JJCityAddressActivity,
                            TreatmentSuspensionActivity::class.java
                        )
                    )
                1 -> // 待遇续发
                    startActivity(
                        Intent(
                            this@JJCityAddressActivity,
                            ResumeTreatmentActivity::class.java
                        )
                    )
                2 -> // 待遇领取资格认证
                    startActivity(
                        Intent(
                            this@JJCityAddressActivity,
                            ReceivingQualificationCertificationActivity::class.java
                        )
                    )
                3 -> // 关系转入
                    startActivity(Intent(this@JJCityAddressActivity, TransferInActivity::class.java))
                4 -> // 被征地参保登记
                    if (SharedPrefsUtils.getDefault().getString("COMMON_Identity") == "3") {
                        startActivity(
                            Intent(
                                this@JJCityAddressActivity,
                                LandAcquisitionRegistrationActivity::class.java
                            )
                        )
                    } else {
                        TipDialog.show(
                            this@JJCityAddressActivity,
                            "您当前不是基层身份！",
                            TipDialog.TYPE.WARNING
                        )
                    }
                5 -> // 被征地社保补贴申请
                    startActivity(
                        Intent(
                            this@JJCityAddressActivity,
                            ApplicationSocialSecuritySubsidyLandAcquisitionActivity::class.java
                        )
                    )
                // The last row comes before 6, which it is in a seven-row list.
                statusItems.size - 1 -> // 居民保转出申请
                    startActivity(Intent(this@JJCityAddressActivity, ResidentTransferActivity::class.java))
                // Rows 6 to 8 exist only when the identity was "2" at build time, so their warning
                // appears only if the pref changed after the list was built.
                6 -> if (SharedPrefsUtils.getDefault().getString("COMMON_Identity") == "2") {
                    startActivity(
                        Intent(
                            this@JJCityAddressActivity,
                            EmploymentActivity::class.java
                        )
                    )
                } else {
                    TipDialog.show(
                        this@JJCityAddressActivity,
                        "您当前不是个人身份！",
                        TipDialog.TYPE.WARNING
                    )
                }
                7 -> if (SharedPrefsUtils.getDefault().getString("COMMON_Identity") == "2") {
                    startActivity(
                        Intent(
                            this@JJCityAddressActivity,
                            UnemploymentActivity::class.java
                        )
                    )
                } else {
                    TipDialog.show(
                        this@JJCityAddressActivity,
                        "您当前不是个人身份！",
                        TipDialog.TYPE.WARNING
                    )
                }
                8 -> if (SharedPrefsUtils.getDefault().getString("COMMON_Identity") == "2") {
                    startActivity(
                        Intent(
                            this@JJCityAddressActivity,
                            JobSearchActivity::class.java
                        )
                    )
                } else {
                    TipDialog.show(
                        this@JJCityAddressActivity,
                        "您当前不是个人身份！",
                        TipDialog.TYPE.WARNING
                    )
                }
            }
        }
    }

    /**
     * No data to load; everything is set up in initView.
     */
    override fun initData() {}

}
