package com.fenvevo.basicwork.view.activity.task

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getalltasks

/**
 * Used by deleteTask; subclassing keeps ServerResponse<List<getalltasks>> as TypeToken's runtime
 * type argument.
 */
class LoadTasksTypeToken : TypeToken<ServerResponse<List<getalltasks>>>() {
}
