package com.fenvevo.basicwork.view.activity.manager

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Fixes the type argument to ServerResponse<Any>; an instance's type is passed when parsing the
 * save reply.
 */
class NewUserInfoResponseType : TypeToken<ServerResponse<Any>>() {

}
