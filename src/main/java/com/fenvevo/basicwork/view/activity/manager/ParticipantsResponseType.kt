/*
 * Gson type token fixing the parsed reply type to ServerResponse<Any>.
 */
package com.fenvevo.basicwork.view.activity.manager

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse

class ParticipantsResponseType : TypeToken<ServerResponse<Any>>() {

}
