/*
 * Gson type token for ServerResponse<Any>, used for code-request replies.
 */
package com.fenvevo.basicwork.view.activity.account

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse

class ObjectResponseType internal constructor() : TypeToken<ServerResponse<Any>>() {
}
