/*
 * Keeps the full type ServerResponse<Any> for Gson when parsing form replies.
 */
package com.fenvevo.basicwork.view.activity.grassroots_business

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse

internal class ServerResponseTypeToken : TypeToken<ServerResponse<Any>>()
