/*
 * Gives Gson the full generic type loadLandInfo needs to parse its reply.
 */
package com.fenvevo.basicwork.view.activity.manager

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getundonelandlostinsu

class LandInfoResponseType : TypeToken<ServerResponse<getundonelandlostinsu>>()
