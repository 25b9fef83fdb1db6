package com.fenvevo.basicwork.view.dialog

import b.d.a.x.a_2
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getalltasks

/**
 * Fixes the generic argument in a subclass. SubmitCallback reads its b() as the parse type.
 */
class ResponseListTypeToken : a_2<ServerResponse<List<getalltasks>>>()
