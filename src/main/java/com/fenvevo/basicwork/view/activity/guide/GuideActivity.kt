/*
 * Shows a four-page swipeable introduction and then hands off to the login screen. initView
 * inflates the pages into pageViews and wires the forward button, then initData gives that list to
 * the pager adapter, so initView must run first. A page-change listener shows the forward button
 * only on the last page.
 */
package com.fenvevo.basicwork.view.activity.guide

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import com.jaeger.library.StatusBarUtil
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.base.BaseActivity
import com.fenvevo.basicwork.view.activity.account.LoginActivity
import com.fenvevo.basicwork.view.adapter.ViewPagerAdatper

import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity : BaseActivity() {

    private var pageViews = mutableListOf<View>()

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Makes the status bar translucent; null names no view to push down below it.
        StatusBarUtil.setTranslucentForImageView(this, null)

        pageViews = ArrayList()
        val inflater = layoutInflater.cloneInContext(this)
        // All four pages come from one layout; the first keeps the layout's own image, and pages
        // two to four swap in their own drawables.
        val view1 = inflater.inflate(R.layout.view_guide_page, null)
        val view2 = inflater.inflate(R.layout.view_guide_page, null)
        val imageView2 = view2.findViewById<ImageView>(R.id.iv_guide)
        imageView2.setImageResource(R.mipmap.page2)
        val view3 = inflater.inflate(R.layout.view_guide_page, null)
        val imageView3 = view3.findViewById<ImageView>(R.id.iv_guide)
        imageView3.setImageResource(R.mipmap.page3)
        val view4 = inflater.inflate(R.layout.view_guide_page, null)
        val imageView4 = view4.findViewById<ImageView>(R.id.iv_guide)
        imageView4.setImageResource(R.mipmap.page4)

        pageViews.add(view1)
        pageViews.add(view2)
        pageViews.add(view3)
        pageViews.add(view4)

        // finish() drops the guide from the back stack, so pressing Back from login does not
        // return here.
        iv_next.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

    }

    @SuppressLint("InflateParams")
    override fun initData() {
        viewpager.adapter = ViewPagerAdatper(pageViews)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Index 3 is the last of the four pages; swiping back to an earlier page hides the
                // button again.
                if (position == 3) {
                    iv_next.visibility = View.VISIBLE
                } else {
                    iv_next.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

    }

}
