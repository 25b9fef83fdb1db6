package com.fenvevo.basicwork.view.activity.business

import b.d.a.x.a_2

import com.fenvevo.basicwork.bean.GetBuisness
import com.fenvevo.basicwork.bean.ServerResponse

// 业务列表响应解析所用的泛型类型
internal class BusinessListTypeToken : a_2<ServerResponse<List<GetBuisness>>>()
