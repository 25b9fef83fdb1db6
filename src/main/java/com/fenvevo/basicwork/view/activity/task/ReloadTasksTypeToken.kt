package com.fenvevo.basicwork.view.activity.task

import b.d.a.x.a_2

import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getalltasks

/**
 * Used by fxzt; the same ServerResponse<List<getalltasks>> type, kept through subclassing a_2.
 */
class ReloadTasksTypeToken : a_2<ServerResponse<List<getalltasks>>>(){
}
