package com.daltedex.mig.shopping.debug.bean

/** Marks a ShoppingABTest field as an experiment parameter that the debug page can override. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class EzAttr(val name: String, val params: Array<String>)
