/*
 * Display name and link of one protocol. Both fields are mutable and nullable.
 */
package com.dalmeto.bfflogin.uiconfig.type

data class ProtocolInfo(var name: String? = null, var url: String? = null)
