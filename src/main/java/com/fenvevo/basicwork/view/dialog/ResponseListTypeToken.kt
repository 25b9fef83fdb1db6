package com.fenvevo.basicwork.view.dialog

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getalltasks

/**
 * Fixes the generic argument in a subclass. SubmitCallback reads its type as the parse type.
 */
class ResponseListTypeToken : TypeToken<ServerResponse<List<getalltasks>>>()
