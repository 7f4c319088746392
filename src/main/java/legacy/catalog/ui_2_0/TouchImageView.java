package legacy.catalog.ui_2_0;

import android.content.Context;

/**
 * The legacy screens' name for printing.catalog.ui.TouchImageView.
 */
public class TouchImageView extends printing.catalog.ui.TouchImageView {

    public TouchImageView(Context context) {
        super(context);
    }
}
