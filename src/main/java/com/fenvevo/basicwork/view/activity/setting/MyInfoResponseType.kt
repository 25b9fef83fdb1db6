package com.fenvevo.basicwork.view.activity.setting

import b.d.a.x.a_2
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Its b() result is passed along with the reply text when MyInfoActivity builds a
 * ServerResponse<Any>.
 */
class MyInfoResponseType :
    a_2<ServerResponse<Any>>()
