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

    /** Where stored pictures are served: the base for their `baa001`/`aag001` paths. */
    @JvmStatic
    fun imageUrl() = BASE + "files/"

    /** The text shown under a business's name on the grid: its code. */
    fun label(code: String) = code

    fun ResfreshQuestion() = BASE + "question/reply"

    fun SaveResult() = BASE + "assist/result"
}
