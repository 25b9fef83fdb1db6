package com.fenvevo.basicwork.view.activity.setting

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Its type is passed with the reply text when UpdatePersonnelActivity builds a
 * ServerResponse<Any>.
 */
class UpdatePersonnelResponseType :
    TypeToken<ServerResponse<Any>>()
