package com.fenvevo.basicwork.view.activity.manager

import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getchangelog

/**
 * This is a named subclass, so the full generic type of the parsed response stays in its
 * superclass signature.
 */
class ResponseListTypeToken : b.d.a.x.a_2<ServerResponse<List<getchangelog>>>() {
}
