/*
 * Gson TypeToken that captures ServerResponse<Photos>, used to parse the photo upload reply.
 */
package com.fenvevo.basicwork.view.activity.manager

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse

class PhotosResponseType : TypeToken<ServerResponse<Photos>>()
