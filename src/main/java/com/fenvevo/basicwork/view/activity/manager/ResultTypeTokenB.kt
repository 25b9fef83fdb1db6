/*
 * Captures the same ServerResponse<getuploadfromqrcode> type for Gson, used when parsing
 * queryByQrCode replies.
 */
package com.fenvevo.basicwork.view.activity.manager

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getuploadfromqrcode

internal class ResultTypeTokenB : TypeToken<ServerResponse<getuploadfromqrcode>>(){
}
