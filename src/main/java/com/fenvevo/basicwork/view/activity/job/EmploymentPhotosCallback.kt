package com.fenvevo.basicwork.view.activity.job

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.Photos
import com.fenvevo.basicwork.bean.ServerResponse

// Captures the full generic type of the server response.
class EmploymentPhotosCallback internal constructor() : TypeToken<ServerResponse<Photos>>()
