/*
 * Serializable mutable record that pairs a code and a name with a parent string.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

data class AssetsCode(var code: String,
                      var name: String,
                      var parent: String
                      ):Serializable
