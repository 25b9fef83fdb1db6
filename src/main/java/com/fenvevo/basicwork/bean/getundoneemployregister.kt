/*
 * Holds one record as mutable properties: mostly non-null strings, two Long values, and three
 * nullable lists that default to null, so a constructor call may leave those lists out.
 */
package com.fenvevo.basicwork.bean

import java.io.Serializable

/**
 * As a data class, its equals, hashCode, copy and toString cover every constructor property.
 * Serializable lets Java serialization write it, which fails if a non-null list holds elements
 * that are not serializable.
 */
data class getundoneemployregister (
    var bae003: String,
    var aac002: String,
    var aac003: String,
    var bjc002: String,
    var bjc003: String,
    var bjc004: String,
    var bjc005: String,
    var cc52list: List<cc52listlist>? = null,
    var bcc028: String,
    var bcc029: String,
    var aac011: String,
    var aac005: String,
    var bac010: String,
    var aac009: String,
    var aac010: String,
    var aae006: String,
    var aae005: String,
    var aae159: String,
    var aab004: String,
    var aae030: Long,
    var aae031: Long,
    var aab019: String,
    var aab021: String,
    var bcc013: String,
    var bcc014: String,
    var bcc015: String,
    var bcc027: String,
    var bac030: String,
    var cc0dlist: List<cc0dlistData>? = null,
    var bae013: String,
    var aab301: String,
    var aac046: String,
    var aae004: String,
    var aae015: String,
    var baa041: String,
    var aea6list: List<aea6listlist>? = null
    ) : Serializable
