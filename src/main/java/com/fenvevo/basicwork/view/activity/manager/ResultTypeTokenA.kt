package com.fenvevo.basicwork.view.activity.manager

import b.d.a.x.a_2
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getuploadfromqrcode

/**
 * Its type argument fixes ServerResponse<getuploadfromqrcode> as the parse target for submit
 * responses.
 */
internal class ResultTypeTokenA : a_2<ServerResponse<getuploadfromqrcode>>(){
}
