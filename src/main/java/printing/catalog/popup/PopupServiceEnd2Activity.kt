/*
 * Shows a popup whose message gets clickable links on fixed phrases, one wording per language, all
 * pointing at the same web address. onCreate must inflate the layout before initViews runs,
 * because initViews looks up the message view from it. initViews then calls addLink once per
 * phrase on that view. Back presses do nothing here.
 */
package printing.catalog.popup

import android.os.Bundle
import android.text.util.Linkify
import android.widget.TextView
import kr.co.melrario.base.BaseActivity
import printing.catalog.R
import printing.catalog.ui.H5TextView
import java.util.regex.Pattern

class PopupServiceEnd2Activity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_popup_service_end2)

        initViews()

    }

    /**
     * The phrase is compiled as a regular expression, so it matches literally only while it has no
     * metacharacters. Every match becomes a link to exactly link. The transform filter returns
     * link whatever was matched, and because link is also the scheme, Linkify finds the URL
     * already starts with it and adds no prefix. For a message containing "ce lien", those two
     * words open link.
     */
    fun addLink(textView: TextView, patternToMatch: String, link: String) {
        val filter = Linkify.TransformFilter { match, url -> link }
        Linkify.addLinks(textView, Pattern.compile(patternToMatch), link, null, filter)
    }

    /**
     * Only phrases present in the message become links; the rest match nothing and leave the text
     * unchanged.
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

    }


    override fun onBackPressed() {
        // Back press is ignored so the popup cannot be dismissed
    }
}
