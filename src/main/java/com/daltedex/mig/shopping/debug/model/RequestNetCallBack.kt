/*
 * Result of the debug page's config request, reported as success or fail.
 */
package com.daltedex.mig.shopping.debug.model

interface RequestNetCallBack {
    fun success()

    fun fail()
}
