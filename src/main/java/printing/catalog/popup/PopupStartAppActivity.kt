/*
 * Shows a start popup that closes from its OK view. If the no-show checkbox is ticked, it first
 * saves today's date as a yyyy-MM-dd string under "app_start_chcek_agree".
 */
package printing.catalog.popup

import android.os.Bundle
import android.widget.CheckBox
import kr.co.melrario.base.BaseActivity
import org.joda.time.DateTime
import printing.catalog.R
import printing.catalog.ui.H5TextView
import printing.catalog.utils.UtilLocalStorage

class PopupStartAppActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popup_start_app)

        initViews()

    }

    private fun initViews() {

        // The date is taken in the default time zone. If the box is unticked, nothing is written
        // and any earlier date stays.
        findViewById<H5TextView>(R.id.dialog_tv_ok).setOnClickListener {

            val cbNoShow = findViewById<CheckBox>(R.id.cb_no_show)
            if(cbNoShow.isChecked){
                UtilLocalStorage.setString(this, "app_start_chcek_agree",
                    DateTime.now().toString("yyyy-MM-dd"))
            }
            finish()
        }

    }


}
