package com.fenvevo.basicwork

import b.d.a.x.a_2
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getuploadfromqrcode

/**
 * Used in uploadQrcode to give the target type for parsing the upload reply.
 */
class ServerResponseType : a_2<ServerResponse<getuploadfromqrcode>>() {}
