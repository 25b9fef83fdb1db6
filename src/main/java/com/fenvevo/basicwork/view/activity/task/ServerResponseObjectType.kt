package com.fenvevo.basicwork.view.activity.task

import b.d.a.x.a_2

import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Passed through b() to parse the submit reply as ServerResponse<Any>.
 */
class ServerResponseObjectType : a_2<ServerResponse<Any>>()
