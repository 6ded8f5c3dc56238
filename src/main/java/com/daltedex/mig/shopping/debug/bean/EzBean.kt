/*
 * One row of the debug page: label, values to cycle, fname key and fallback value.
 */
package com.daltedex.mig.shopping.debug.bean

data class EzBean(val name: String, val params: List<String>, val fname: String, val value: String)
