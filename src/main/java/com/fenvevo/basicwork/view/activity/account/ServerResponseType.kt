package com.fenvevo.basicwork.view.activity.account

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Supplies the ServerResponse<Any> type that sendSmsCode passes via type.
 */
class ServerResponseType : TypeToken<ServerResponse<Any>>()
