package com.fenvevo.basicwork.view.activity.task

import b.d.a.x.a_2

import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Passed through b() so uploadPhoto parses the reply as ServerResponse<Photos>.
 */
class PhotosResponseType : a_2<ServerResponse<Photos>>() {
}
