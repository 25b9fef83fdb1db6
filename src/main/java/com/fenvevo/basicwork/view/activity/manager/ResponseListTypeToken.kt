/*
 * Keeps the full generic type ServerResponse<List<getchangelog>> at runtime so Gson can parse
 * change-log replies.
 */
package com.fenvevo.basicwork.view.activity.manager

import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getchangelog

class ResponseListTypeToken : com.google.gson.reflect.TypeToken<ServerResponse<List<getchangelog>>>() {
}
