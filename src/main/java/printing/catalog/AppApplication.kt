/*
 * Records the application context at startup and lazily loads four typefaces from bundled assets.
 * Each typeface is cached in a companion field, so later calls reuse the same instance. getFont
 * maps a style index to one of the loaders. The loaders read assets through appContext, so they
 * should run only after onCreate has set it.
 */
package printing.catalog

import android.content.Context
import android.graphics.Typeface
import android.support.multidex.MultiDexApplication

class AppApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        // Stored so that companion helpers and other singletons can reach assets and storage; it
        // stays null until this line runs.
        appContext = applicationContext
    }

    companion object {
        val DEBUG_MODE = false

        var appContext: Context? = null

        var fontRegular: Typeface? = null
        var fontBold: Typeface? = null
        var fontItalic: Typeface? = null
        var fontItalicBold: Typeface? = null

        /**
         * Index 0 is regular, 1 bold, 2 italic and 3 bold italic; any other value, such as -1 or
         * 7, falls back to the regular face.
         */
        fun getFont(index: Int): Typeface? {
            return when (index) {
                0 -> getRegularFont()
                1 -> getBoldFont()
                2 -> getItalicFont()
                3 -> getItalicBoldFont()
                else -> getRegularFont()
            }
        }

        /**
         * Creates the typeface on the first call only; after that the field is non-null and the
         * cached instance is returned.
         */
        fun getRegularFont(): Typeface? {
            if (fontRegular == null) {
                fontRegular = Typeface.createFromAsset(appContext?.assets, "fonts/SamsungIF_Rg.ttf")
            }
            return fontRegular
        }

        fun getBoldFont(): Typeface? {
            if (fontBold == null) {
                fontBold = Typeface.createFromAsset(appContext?.assets, "fonts/SamsungIF_Bd.ttf")
            }
            return fontBold
        }

        fun getItalicFont(): Typeface? {
            if (fontItalic == null) {
                fontItalic = Typeface.createFromAsset(appContext?.assets, "fonts/SamsungIF_It.ttf")
            }
            return fontItalic
        }

        fun getItalicBoldFont(): Typeface? {
            if (fontItalicBold == null) {
                fontItalicBold = Typeface.createFromAsset(appContext?.assets, "fonts/SamsungIF_BdIt.ttf")
            }
            return fontItalicBold
        }
    }
}
