package com.fenvevo.basicwork.view.activity.task

import b.d.a.x.a_2

import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getalltasks

/**
 * Used by deleteTask; subclassing keeps ServerResponse<List<getalltasks>> as a_2's runtime type
 * argument.
 */
class LoadTasksTypeToken : a_2<ServerResponse<List<getalltasks>>>() {
}
