package com.fenvevo.basicwork.view.activity.manager

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse

// Type token used to parse the server reply into ServerResponse
class ServerResponseType : TypeToken<ServerResponse<Any>>() {

}
