package com.fenvevo.basicwork.view.activity.setting

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Its type is passed along with the reply text when MyInfoActivity builds a
 * ServerResponse<Any>.
 */
class MyInfoResponseType :
    TypeToken<ServerResponse<Any>>()
