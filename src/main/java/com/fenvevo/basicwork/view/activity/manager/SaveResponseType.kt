/*
 * Gson type token for the save reply, whose result parses untyped.
 */
package com.fenvevo.basicwork.view.activity.manager

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse

class SaveResponseType : TypeToken<ServerResponse<Any>>()
