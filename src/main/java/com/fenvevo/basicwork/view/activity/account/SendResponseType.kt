package com.fenvevo.basicwork.view.activity.account

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Fixes the type argument to ServerResponse<Any>; its b() result is passed to e().a when parsing
 * the cancel reply.
 */
class SendResponseType : TypeToken<ServerResponse<Any>>() {
}
