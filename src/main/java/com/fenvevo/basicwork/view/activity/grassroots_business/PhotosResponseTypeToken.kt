/*
 * Keeps the full type ServerResponse<Photos> for Gson, which erasure would otherwise drop at
 * runtime.
 */
package com.fenvevo.basicwork.view.activity.grassroots_business

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse

internal class PhotosResponseTypeToken : TypeToken<ServerResponse<Photos>>()
