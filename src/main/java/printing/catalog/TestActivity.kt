/*
 * Collects small Kotlin and Android snippets: collection building, string checks, UI-thread and
 * delayed posting, and Joda-Time parsing and formatting. onCreate calls only initViews, which
 * reads the default display's metrics and logs its density.
 */
package printing.catalog

import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import kr.co.melrario.base.BaseActivity
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class TestActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()
    }

    private fun sample_data_type() {
        // arrayOf of pairs, mutable hashMapOf and read-only mapOf; below, listOf is read-only
        // while arrayListOf can grow.
        val pairs = arrayOf("AA" to "aa", "BB" to "bb")
        pairs.toList()
        val map = hashMapOf("AA" to "aa", "BB" to "bb")
        val fix = mapOf("AA" to "aa", "BB" to "bb")

        val nums2 = listOf("AA", "BB")
        val nums = arrayListOf("AA", "BB")

        (1f).toString()

        (1).toString()

        val size = nums.size
        if (size > 0) {
            // forEachIndexed passes index and element, logging "0 : AA" and then "1 : BB".
            nums.forEachIndexed { index, value ->
                Log.e("TestActivity", "$index : $value")
            }
        }

        nums2.forEach {
            Log.e("TestActivity", it)
        }

        val str = "abc123"

        // In Kotlin == calls equals, so this check and the one at str.equals behave the same.
        if(str == "abc123") {
            Log.e("TestActivity", "str==abc123")
        }

        val isEmpty = str.isEmpty()

        if(!isEmpty) {
            Log.e("TestActivity", "not null")
        }

        if(str.equals("abc123")) {
            Log.e("TestActivity", "str==abc123")
        }

        val pairs2 = ArrayList<String>()

    }

    private fun sample_thread() {
        // runOnUiThread runs the block at once when already on the UI thread, otherwise it posts
        // it.
        runOnUiThread {


        }

        // Handler() with no argument binds to the current thread's looper; the block runs after
        // 3000 ms.
        Handler().postDelayed( {

        }, 3000)
    }

    private fun sample_date_type() {
        val oldFormatDate = "04/02/2011 20:27:05"
        // The pattern reads the day first, so "04/02" means day 4 of month 2; the output pattern
        // gives a two-digit day, short month name and two-digit year.
        val dateFormat = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss")
        val dateTime = dateFormat.parseDateTime(oldFormatDate)
        dateTime.toString("dd-MMM-yy")

        DateTime().toString("dd-MMM-yy")
    }

    //region - 1. For development function
    private fun initViews() {

        val metrics = DisplayMetrics()
        // density is the scale factor against the 160 dpi baseline, for example 2.0 on a 320 dpi
        // screen.
        windowManager.defaultDisplay.getMetrics(metrics)

        Log.e("test", "density = " + metrics.density)
    }
    //endregion

    //region - 2. For development function
    private fun sample_base_activity() {
    }
    //endregion

    //region - 3. For development function
    private fun exam_popup() {
    }
    //endregion
}
