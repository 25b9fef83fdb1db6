package com.fenvevo.basicwork.view.activity.account

import b.d.a.x.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Subclassing keeps ServerResponse<Any>'s type argument at runtime for parsing.
 */
class ObjectResponseType internal constructor() : TypeToken<ServerResponse<Any>>() {
}
