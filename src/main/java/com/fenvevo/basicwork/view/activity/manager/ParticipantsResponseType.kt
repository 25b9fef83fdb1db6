package com.fenvevo.basicwork.view.activity.manager

import b.d.a.x.a_2
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Subclassing records ServerResponse<Any> in the generic superclass, readable at runtime.
 */
class ParticipantsResponseType : a_2<ServerResponse<Any>>() {

}
