package com.daltedex.mig.shopping.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {

    /** Today as yyyyMMdd, the prefix of the daily keys. */
    val todayDate: String
        get() = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
}
