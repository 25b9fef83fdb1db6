package com.fenvevo.basicwork.view.activity.manager

import b.d.a.x.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Subclass keeps the generic response type at runtime for fromJson.
 */
class SubmitResponseType : TypeToken<ServerResponse<Any>>()
