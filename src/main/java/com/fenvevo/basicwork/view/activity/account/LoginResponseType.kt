/*
 * Gson type token for ServerResponse<Login>, used to parse login replies.
 */
package com.fenvevo.basicwork.view.activity.account

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.Login
import com.fenvevo.basicwork.bean.ServerResponse

class LoginResponseType internal constructor() : TypeToken<ServerResponse<Login>>() {
}
