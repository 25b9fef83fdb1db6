/*
 * Gives Gson the generic type ServerResponse<Any> for parsing replies.
 */
package com.fenvevo.basicwork.view.activity.account

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse

class ResponseTypeToken : TypeToken<ServerResponse<Any>>()
