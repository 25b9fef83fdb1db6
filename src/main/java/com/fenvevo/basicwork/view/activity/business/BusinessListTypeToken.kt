package com.fenvevo.basicwork.view.activity.business

import com.google.gson.reflect.TypeToken

import com.fenvevo.basicwork.bean.GetBuisness
import com.fenvevo.basicwork.bean.ServerResponse

// 业务列表响应解析所用的泛型类型
internal class BusinessListTypeToken : TypeToken<ServerResponse<List<GetBuisness>>>()
