package com.fenvevo.basicwork.view.activity.manager

import b.d.a.x.a_2
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getuploadfromqrcode

/**
 * Same type argument as ResultTypeTokenA; used to parse QR code query responses.
 */
internal class ResultTypeTokenB : a_2<ServerResponse<getuploadfromqrcode>>(){
}
