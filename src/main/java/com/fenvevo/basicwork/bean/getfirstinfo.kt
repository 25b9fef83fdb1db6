/*
 * Serializable data class wrapping a single Int named question.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class getfirstinfo(
    var question: Int) : Serializable
