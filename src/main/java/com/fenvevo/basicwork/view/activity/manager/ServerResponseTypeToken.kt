/*
 * Gives Gson the full generic reply type, a ServerResponse holding a gettoverifylist list.
 */
package com.fenvevo.basicwork.view.activity.manager

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.gettoverifylist

internal class ServerResponseTypeToken : TypeToken<ServerResponse<List<gettoverifylist>>>()
