package com.fenvevo.basicwork.view.activity.setting

import b.d.a.x.a_2

import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.Version

class VersionResponseType : a_2<ServerResponse<Version>>()
