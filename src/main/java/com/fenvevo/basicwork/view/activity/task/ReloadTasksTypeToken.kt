package com.fenvevo.basicwork.view.activity.task

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getalltasks

/**
 * Used by addTask; the same ServerResponse<List<getalltasks>> type, kept through subclassing
 * TypeToken.
 */
class ReloadTasksTypeToken : TypeToken<ServerResponse<List<getalltasks>>>(){
}
