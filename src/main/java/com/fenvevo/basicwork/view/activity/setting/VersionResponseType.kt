/*
 * Captures the generic ServerResponse<Version> type so Gson can parse version replies into typed
 * results.
 */
package com.fenvevo.basicwork.view.activity.setting

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.Version

class VersionResponseType : TypeToken<ServerResponse<Version>>()
