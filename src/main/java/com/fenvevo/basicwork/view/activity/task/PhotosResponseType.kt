package com.fenvevo.basicwork.view.activity.task

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Passed through type so uploadPhoto parses the reply as ServerResponse<Photos>.
 */
class PhotosResponseType : TypeToken<ServerResponse<Photos>>() {
}
