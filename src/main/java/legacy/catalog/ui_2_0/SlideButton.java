package legacy.catalog.ui_2_0;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The legacy screens' name for printing.catalog.ui.SlideButton; its OnCheckChangedListener is
 * inherited, so SlideButton.OnCheckChangedListener names the same interface here.
 */
public class SlideButton extends printing.catalog.ui.SlideButton {

    public SlideButton(Context context) {
        super(context);
    }

    public SlideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
