package com.daltedex.mig.shopping.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the shopping module's pages. */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
