package com.fenvevo.basicwork.view.activity.setting

import b.d.a.x.a_2
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Its b() result is passed with the reply text when UpdatePersonnelActivity builds a
 * ServerResponse<Any>.
 */
class UpdatePersonnelResponseType :
    a_2<ServerResponse<Any>>()
