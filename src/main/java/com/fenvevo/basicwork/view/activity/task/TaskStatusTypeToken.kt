package com.fenvevo.basicwork.view.activity.task

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getalltasks

/**
 * Used by loadTasks; subclassing keeps ServerResponse<List<getalltasks>> available as
 * TypeToken's type argument.
 */
class TaskStatusTypeToken : TypeToken<ServerResponse<List<getalltasks>>>() {
}
