/*
 * Gson type token that carries the generic type ServerResponse<Any> for parsing replies.
 */
package com.fenvevo.basicwork.view.activity.grassroots_business

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse

internal class ServerResponseType : TypeToken<ServerResponse<Any>>()
