package com.fenvevo.basicwork.view.activity.setting

import b.d.a.x.TypeToken

import com.fenvevo.basicwork.bean.ServerResponse

class ChangePasswordResponseToken : TypeToken<ServerResponse<Any>>() {
}
