package com.fenvevo.basicwork.view.activity.job

import b.d.a.x.a_2

import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getundoneemployregister

// Captures the full generic type of the server response.
class EmploymentUndoneRegisterCallback internal constructor() : a_2<ServerResponse<getundoneemployregister>>()
