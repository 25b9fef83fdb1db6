package com.fenvevo.basicwork.view.activity.account

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Fixes the type argument to ServerResponse<Any>; its type is passed to Gson().fromJson when
 * parsing the cancel reply.
 */
class SendResponseType : TypeToken<ServerResponse<Any>>() {
}
