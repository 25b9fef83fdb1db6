package com.fenvevo.basicwork.view.activity.account

import b.d.a.x.a_2

import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Supplies the ServerResponse<Any> type that sendSmsCode passes via b().
 */
class ServerResponseType : a_2<ServerResponse<Any>>()
