package com.daltedex.mig.shopping.net

/** A mall API answer whose err_code tells of a failure. */
class ApiException(val code: Int, msg: String?) : Exception(msg)
