/*
 * Captures ServerResponse<getuploadfromqrcode> as a runtime type so that Gson can parse
 * submitArchive replies.
 */
package com.fenvevo.basicwork.view.activity.manager

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getuploadfromqrcode

internal class ResultTypeTokenA : TypeToken<ServerResponse<getuploadfromqrcode>>(){
}
