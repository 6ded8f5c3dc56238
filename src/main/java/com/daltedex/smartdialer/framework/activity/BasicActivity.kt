package com.daltedex.smartdialer.framework.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

/** Sets the page's layout, then lets the page wire its views. */
abstract class BasicActivity : AppCompatActivity() {

    abstract fun getLayoutResId(): Int

    abstract fun initWidget()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        initWidget()
    }

    fun <T : View?> getView(id: Int): T? = findViewById<View>(id) as T?
}
