/*
 * Shows a popup whose message gets a clickable link on whichever of a fixed set of phrases, one
 * wording per language, appears in it. The popup closes from its OK view. initViews runs after
 * setContentView because it looks up views from that layout. When the no-show checkbox is ticked,
 * the OK handler records a flag in local storage under "service_end_popup". This class only writes
 * that flag; whether the popup is shown again depends on whoever reads it.
 */
package printing.catalog.popup

import android.os.Bundle
import android.text.util.Linkify
import android.widget.CheckBox
import android.widget.TextView
import kr.co.melrario.base.BaseActivity
import printing.catalog.R
import printing.catalog.ui.H5TextView
import printing.catalog.utils.UtilLocalStorage
import java.util.regex.Pattern

class PopupServiceEndActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popup_service_end)

        initViews()

    }

    /**
     * Each match is turned into a link to exactly link. The transform filter returns link for any
     * match, and since link is also the scheme, Linkify sees the URL already carries it and adds
     * no prefix. The phrase is compiled as a regular expression, so it must hold no metacharacters
     * to match literally.
     */
    fun addLink(textView: TextView, patternToMatch: String, link: String) {
        val filter = Linkify.TransformFilter { match, url -> link }
        Linkify.addLinks(textView, Pattern.compile(patternToMatch), link, null, filter)
    }

    /**
     * Phrases missing from the message add no link, so all of them can be tried on the same view.
     */
    private fun initViews() {

        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "this link", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "este enlace", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "este link", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "diesen Link", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "ce lien", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "questo link", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "ten link", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "kattintson ide", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "deze link", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "tento odkaz", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "bu bağlantıyı", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "للوصول إلى", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "по ссылке", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "ลิงก์นี้เ", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "此链接", "https://www.partner-portal.example")
        addLink(findViewById<H5TextView>(R.id.dialog_tv_msg), "liên kết này", "https://www.partner-portal.example")

        // Closes on every click. The true flag is stored only when the checkbox is ticked, and an
        // unticked box never clears a true stored earlier.
        findViewById<H5TextView>(R.id.dialog_tv_ok).setOnClickListener {

            val cbNoShow = findViewById<CheckBox>(R.id.cb_no_show)
            if(cbNoShow.isChecked){
                UtilLocalStorage.setBoolean(this, "service_end_popup", true)
            }
            finish()
        }

    }


}
