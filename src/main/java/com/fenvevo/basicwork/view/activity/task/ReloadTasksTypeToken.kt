package com.fenvevo.basicwork.view.activity.task

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getalltasks

/**
 * Used by fxzt; the same ServerResponse<List<getalltasks>> type, kept through subclassing a_2.
 */
class ReloadTasksTypeToken : TypeToken<ServerResponse<List<getalltasks>>>(){
}
