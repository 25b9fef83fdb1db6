package com.fenvevo.basicwork.view.activity.manager

import b.d.a.x.a_2
import com.fenvevo.basicwork.bean.ServerResponse

// Type token used to parse the server reply into ServerResponse
class ServerResponseType : a_2<ServerResponse<Any>>() {

}
