package com.fenvevo.basicwork.view.activity.task

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Passed through type to parse the submit reply as ServerResponse<Any>.
 */
class ServerResponseObjectType : TypeToken<ServerResponse<Any>>()
