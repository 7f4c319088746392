/*
 * Keeps the values from the server's login response in one process-wide instance, created once
 * through a private holder object. setData copies the response fields into properties and saves
 * the raw JSON locally. getDbName, isUpdate and isNoticeNew then read those properties.
 * isNoticeNew dereferences noticeSeq with !!, so setData must run first.
 */
package printing.catalog

import org.json.JSONObject
import printing.catalog.utils.UtilDevice
import printing.catalog.utils.UtilLocalStorage
import printing.catalog.utils.UtilNetwork
import printing.catalog.utils.UtilString

class AppGlobal private constructor() {
    companion object {
        val instance: AppGlobal by lazy { Holder.instance }
    }

    private object Holder {
        val instance = AppGlobal()
    }

    // 브로드캐스트 값
    val BR_FINISH_DOWNLOAD_IMAGE = "_finish_download_image"

    // 기타
    var deviceToken = ""

    // 서버에서 받는 값
    private var nameDB = ""
    var dbVersion = 0
        private set
    private var latestAppVersionNumber = 0
    private var noticeSeq: ArrayList<String>? = null

    var userName = ""
        private set
    var nationName = ""
        private set
    var nationCode = ""
        private set
    var company = ""
        private set
    var channelType = ""
        private set
    var latestAppVersion = ""
        private set

    /**
     * Falls back to the locally stored language code when NAME_DB was empty or missing, or when
     * setData has not run yet.
     */
    fun getDbName(): String {
        return if (UtilString.isNullorEmpty(nameDB)) {
            UtilLocalStorage.getString(AppApplication.appContext!!, "language_code")
        } else {
            nameDB
        }
    }
    
    /**
     * A missing APP_VER_NUMBER becomes -1, so this is true only when the server sends a number
     * above the installed version.
     */
    val isUpdate: Boolean
        get() = latestAppVersionNumber > UtilDevice.getAppVersionNumber()

    fun setData(data: JSONObject) {
        val _data = UtilNetwork.getData(data)
        nameDB = _data.optString("NAME_DB", "")
        dbVersion = _data.optInt("VERSION_DB")
        userName = _data.optString("USER_NAME", "")
        nationName = _data.optString("NATION_NAME", "")
        nationCode = _data.optString("NATION_CODE", "")
        company = _data.optString("COMPANY_NAME", "")
        channelType = _data.optString("CHANNEL_TYPE", "")
        latestAppVersion = _data.optString("APP_VER", "")
        latestAppVersionNumber = _data.optInt("APP_VER_NUMBER", -1)
        noticeSeq = ArrayList()
        // "3,5," becomes ["3","5"]. An absent key yields "", which splits to [""], and
        // dropLastWhile empties it.
        noticeSeq!!.addAll(
            _data.optString("NOTICE_SEQ").split(",".toRegex()).dropLastWhile { it.isEmpty() }
        )

        UtilLocalStorage.setJSONObject(AppApplication.appContext!!, "login_data", data)
    }

    /**
     * Returns true if any server notice number is absent from readNoticeSeq. Matched numbers are
     * removed from noticeSeq in place, so each call shrinks the list.
     */
    fun isNoticeNew(readNoticeSeq: String): Boolean {
        if (UtilString.isNullorEmpty(readNoticeSeq)) {
            if (noticeSeq!!.size != 0) {
                return true
            }
        }

        var i = 0
        run {
            while (i < noticeSeq!!.size) {
                // Each number must sit between commas, e.g. ",3,5," against [3,5,7] leaves [7] and
                // returns true. Escaping keeps characters in the number literal.
                val pattern = ".*," + Regex.escape(noticeSeq!![i]) + ",.*"
                if (readNoticeSeq.matches(pattern.toRegex())) {
                    noticeSeq!!.removeAt(i)
                    // Steps back so that the element shifted into index i is checked on the next
                    // pass.
                    i--
                }
                i++
            }
        }
        return noticeSeq!!.size != 0
    }
}
