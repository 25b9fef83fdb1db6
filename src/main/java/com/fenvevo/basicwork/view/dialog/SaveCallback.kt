package com.fenvevo.basicwork.view.dialog

import android.util.Log
import b.d.a.e
import b.f.a.j.d_2
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getalltasks
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.NetworkUtils
import com.fenvevo.basicwork.util.StringCipher

/**
 * Handles the reply to a result-mode submission from PhotoRemarkDialog.
 */
class SaveCallback : ApiCallback<String>(){
    override fun a(response: d_2<String>) {
        NetworkUtils.showToast(response.e(),false)
    }
    override fun b(response: d_2<String>?) {

        if(response!=null) {
            val stringCipher = StringCipher()
            val result = response.a().toString()
            var response_string: String = ""
            if(result.length>0) {

                // The reply text goes through encrypt before parsing.
                val JsonString = stringCipher.encrypt(result)

                if (JsonString.length > 0) {
                    // The first 14 characters are dropped. Output of 1 to 13 characters makes
                    // substring throw.
                    response_string = JsonString.substring(14, JsonString.length)//获取json
                    Log.e("response字符串", response_string)
                    val type = SaveResponseListTypeToken().b()
                    val response_bean = e().a<ServerResponse<List<getalltasks>>>(
                        response_string,
                        type
                    ) as ServerResponse<List<getalltasks>>
                    // The result list is only read when code is 200. Other codes end silently.
                    if (response_bean.code == 200) {
                        val data = response_bean.result as List<getalltasks>

                    }
                }
            }
        }
    }
}
