package com.fenvevo.basicwork.view.activity.manager

import b.d.a.x.a_2
import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse

/**
 * Subclassing records ServerResponse<Photos> in the generic superclass, readable at runtime.
 */
class PhotosResponseType: a_2<ServerResponse<Photos>>() {

}
