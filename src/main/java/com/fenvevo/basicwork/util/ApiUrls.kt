package com.fenvevo.basicwork.util

import com.fenvevo.basicwork.R
import com.fenvevo.basicwork.WorkApplication

/**
 * The backend's addresses. The base address is the `server_url` setting.
 */
object ApiUrls {
    @JvmStatic
    val BASE: String
        get() = WorkApplication.getInstances().getString(R.string.server_url)
}
