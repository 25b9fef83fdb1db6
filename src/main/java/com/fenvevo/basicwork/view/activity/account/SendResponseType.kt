package com.fenvevo.basicwork.view.activity.account

import b.d.a.x.a_2

import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Fixes the type argument to ServerResponse<Any>; its b() result is passed to e().a when parsing
 * the cancel reply.
 */
class SendResponseType : a_2<ServerResponse<Any>>() {
}
