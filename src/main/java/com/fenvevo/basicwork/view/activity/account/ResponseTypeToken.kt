package com.fenvevo.basicwork.view.activity.account

import b.d.a.x.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * The subclass keeps ServerResponse<Any> in its superclass signature for .type to read.
 */
class ResponseTypeToken : TypeToken<ServerResponse<Any>>()
