package com.fenvevo.basicwork.view.activity.manager

import b.d.a.x.TypeToken
import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Subclass keeps the generic Photos response type at runtime.
 */
class PhotosResponseType : TypeToken<ServerResponse<Photos>>()
