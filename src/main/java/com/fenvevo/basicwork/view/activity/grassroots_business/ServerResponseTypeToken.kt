package com.fenvevo.basicwork.view.activity.grassroots_business

import b.d.a.x.a_2

import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Subclassing records ServerResponse<Any> in the generic superclass, readable despite erasure.
 */
internal class ServerResponseTypeToken : a_2<ServerResponse<Any>>()
