/*
 * Debug page over TestController's experiment list. refresh turns TestController.ezList into
 * display strings in list order, and a row click reads ezList at the clicked position, so both
 * rely on that shared order.
 */
package com.daltedex.mig.shopping.debug.ui

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import com.daltedex.mig.shopping.R
import com.daltedex.mig.shopping.debug.bean.EzBean
import com.daltedex.mig.shopping.debug.model.TestController
import com.daltedex.mig.shopping.ui.base.BaseActivity

/**
 * Lists the experiment parameters of ShoppingABTest with their current values. A tap on a row
 * sets its local override to the next of its params; "clean" resets every override.
 */
class EzListActivity : BaseActivity() {

    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.shopping_activity_ez_list)
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, ArrayList<String>())
        val list = findViewById<ListView>(R.id.lv_ez)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            val bean = TestController.ezList[position]
            if (bean.params.isNotEmpty()) {
                // indexOf gives -1 when the current value is not among params, so the next step
                // wraps to the first one; e.g. params ["0","1"] with current "1" gives index 1,
                // and (1+1)%2 = 0 sets "0".
                val index = bean.params.indexOf(currentValue(bean))
                TestController.setEzLocalValue(bean.fname, bean.params[(index + 1) % bean.params.size])
                refresh()
            }
        }
        findViewById<Button>(R.id.btn_clean).setOnClickListener {
            TestController.clean()
            refresh()
        }
        refresh()
    }

    /**
     * Passes the bean's own value to getEzLocalValue as the fallback.
     */
    private fun currentValue(bean: EzBean): String = TestController.getEzLocalValue(bean.fname, bean.value)

    private fun refresh() {
        adapter.clear()
        adapter.addAll(TestController.ezList.map { "${it.name} (${it.fname}) = ${currentValue(it)}  ${it.params}" })
        adapter.notifyDataSetChanged()
    }
}
