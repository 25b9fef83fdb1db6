/*
 * Renders each querydetail as a card of text fields above a nested three-column photo grid.
 * convert builds each image URL by joining ApiUrls.imageUrl() and the photo's aag001, then hands
 * the URLs to a new PictureViewAdapter. Tapping a photo opens PictureDetailsActivity with the
 * whole URL list and the tapped position.
 */
package com.fenvevo.basicwork.view.adapter

import android.content.Intent
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.querydetail
import com.fenvevo.basicwork.util.ApiUrls
import com.fenvevo.basicwork.view.weight.PictureDetailsActivity

class VerResultAdapter protected constructor() : BaseQuickAdapter<querydetail, BaseViewHolder>(null) {
    override fun convert(helper: BaseViewHolder, item: querydetail) {



        helper.setText(R.id.tv_app_projectName,item.aah015)
                .setText(R.id.tv_personA,item.aac003)
                .setText(R.id.tv_fpa,item.aab069)
                .setText(R.id.tv_datas,item.aae015)

        var recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        var urls = ArrayList<String>()
        // A null or empty photos list leaves urls empty, and the grid still gets an adapter, which
        // has no pictures.
        if (item.photos != null) {
            if (item.photos!!.size > 0) {
                for (i in item.photos!!.indices) {
                    urls.add((ApiUrls.imageUrl() + item.photos!![i].aag001) )
                }
            }
        }
        recyclerView.setItemAnimator(DefaultItemAnimator()) 	//设置动画
        //setLayoutManager对应显示模式GridLayoutManager表格模式
        recyclerView.setLayoutManager(GridLayoutManager(mContext, 3)) //设置列数
        // Rows are recycled, so the spacing decoration is added only on the first bind; adding it
        // on every bind would stack the gaps.
        if (recyclerView.itemDecorationCount == 0)
            recyclerView.addItemDecoration(SpacesItemDecorationGrid(10))
        val adapter = PictureViewAdapter(urls)
        recyclerView.setAdapter(adapter)

        adapter.setOnItemClickListener(object :PictureViewAdapter.PictureItemClickListener{
            override fun onItemClick(position: Int) {

                val intent = Intent(mContext, PictureDetailsActivity::class.java)
                // The listener holds this bind's urls list, so the detail screen gets the photos
                // of the tapped card.
                intent.putStringArrayListExtra("imgUrl", urls)
                intent.putExtra("position", position)
                mContext.startActivity(intent)
            }
        })
    }
}
