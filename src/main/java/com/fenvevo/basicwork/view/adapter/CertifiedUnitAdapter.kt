/*
 * Binds each mycorp entry to a row, putting aab004 in the corp name view and aab069 in the code
 * view.
 */
package com.fenvevo.basicwork.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.bean.mycorp

class CertifiedUnitAdapter protected constructor(): BaseQuickAdapter<mycorp, BaseViewHolder>(null) {

    override fun convert(helper:BaseViewHolder, item : mycorp){
        helper.setText(R.id.corp_name,item.aab004)
        .setText(R.id.code,item.aab069)
    }
}
