package com.fenvevo.basicwork.view.activity.manager

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Subclasses TypeToken with ServerResponse<Any>; its type is passed to the parser in saveUserInfo.
 */
class SubmitResponseType : TypeToken<ServerResponse<Any>>() {
}
