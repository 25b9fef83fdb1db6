/*
 * Handles the reply to the question-reply post with the same steps as SaveCallback. On error it
 * shows the message as a toast; otherwise it decrypts, cuts and parses the body with
 * ResponseListTypeToken. On success it shows nothing and calls nothing, whatever the code, so the
 * dialog that sent the request stays open.
 */
package com.fenvevo.basicwork.view.dialog

import android.util.Log
import com.google.gson.Gson
import com.lzy.okgo.model.Response
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getalltasks
import com.fenvevo.basicwork.callback.ApiCallback
import com.fenvevo.basicwork.util.NetworkUtils
import com.fenvevo.basicwork.util.StringCipher

class SubmitCallback : ApiCallback<String>(){
    override fun onError(response: Response<String>) {
        NetworkUtils.showToast(response.message(),false)
    }
    override fun onSuccess(response: Response<String>?) {

        if(response!=null) {
            val stringCipher = StringCipher()
            val result = response.body().toString()
            var response_string: String = ""
            if(result.length>0) {

                // The reply text goes through decrypt before parsing.
                val jsonString = stringCipher.decrypt(result)

                if (jsonString.length > 0) {
                    // Parsing starts after the first 14 decrypted characters, and a string shorter
                    // than 14 makes substring throw.
                    response_string = jsonString.substring(14, jsonString.length)//获取json
                    Log.e("response字符串", response_string)
                    val type = ResponseListTypeToken().type
                    val response_bean = Gson().fromJson<ServerResponse<List<getalltasks>>>(
                        response_string,
                        type
                    )
                    if (response_bean.code == 200) {
                        val data = response_bean.result as List<getalltasks>

                    }
                }
            }
        }
    }
}
