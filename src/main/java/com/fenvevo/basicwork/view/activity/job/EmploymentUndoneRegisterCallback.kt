package com.fenvevo.basicwork.view.activity.job

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getundoneemployregister

// Captures the full generic type of the server response.
class EmploymentUndoneRegisterCallback internal constructor() : TypeToken<ServerResponse<getundoneemployregister>>()
