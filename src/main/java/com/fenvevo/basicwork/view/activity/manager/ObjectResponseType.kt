/*
 * Gson TypeToken that captures ServerResponse<Any>, used to parse the submit reply.
 */
package com.fenvevo.basicwork.view.activity.manager

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse

class ObjectResponseType : TypeToken<ServerResponse<Any>>()
