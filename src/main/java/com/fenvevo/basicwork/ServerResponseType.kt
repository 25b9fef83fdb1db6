/*
 * Captures ServerResponse<getuploadfromqrcode> as a full generic type for Gson parsing in
 * MainActivity.
 */
package com.fenvevo.basicwork

import com.google.gson.reflect.TypeToken
import com.fenvevo.basicwork.bean.ServerResponse
import com.fenvevo.basicwork.bean.getuploadfromqrcode

class ServerResponseType : TypeToken<ServerResponse<getuploadfromqrcode>>() {}
