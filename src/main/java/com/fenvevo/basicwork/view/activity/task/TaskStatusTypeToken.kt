package com.fenvevo.basicwork.view.activity.task

import b.d.a.x.a_2

import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getalltasks

/**
 * Used by loadTasks; subclassing keeps ServerResponse<List<getalltasks>> available as a_2's type
 * argument.
 */
class TaskStatusTypeToken : a_2<ServerResponse<List<getalltasks>>>() {
}
