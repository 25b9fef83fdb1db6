package com.fenvevo.basicwork.view.activity.manager

import b.d.a.x.a_2
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Subclasses a_2 with ServerResponse<Any>; its b() result is passed to the parser in initToolbar.
 */
class SubmitResponseType : a_2<ServerResponse<Any>>() {
}
