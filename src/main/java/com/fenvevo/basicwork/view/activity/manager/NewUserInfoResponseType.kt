package com.fenvevo.basicwork.view.activity.manager

import b.d.a.x.a_2
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Fixes the type argument to ServerResponse<Any>; an instance's b() is passed when parsing the
 * save reply.
 */
class NewUserInfoResponseType : a_2<ServerResponse<Any>>() {

}
