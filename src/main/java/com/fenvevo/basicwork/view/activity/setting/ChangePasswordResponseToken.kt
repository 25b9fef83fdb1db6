/*
 * Gson type token that parses password-change replies into a generic ServerResponse.
 */
package com.fenvevo.basicwork.view.activity.setting

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse

class ChangePasswordResponseToken : TypeToken<ServerResponse<Any>>() {
}
