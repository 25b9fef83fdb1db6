/*
 * Three mutable strings; not a data class, so equality is identity.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

class sc05(var aac002: String, var aac003: String, var aae035: String) :
    Serializable
