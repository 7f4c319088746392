/*
 * Holds string fields and a count, and maps the type code to a drawable.
 */
package printing.catalog.obj;

import printing.catalog.R;

public class SolutionObj {
    public String seq, name, imageUri, category, type;
    public int categoryCount = 0;

    /**
     * Matches PRO, ISV or CORE exactly, and any other value returns 0. The type must be non-null
     * because equals is called on it.
     */
    public int getTypeResource() {
        if (type.equals("PRO")) {
            return R.drawable.solution_pro_icon;
        } else if (type.equals("ISV")) {
            return R.drawable.solution_isv_icon;
        } else if (type.equals("CORE")) {
            return R.drawable.solution_core_icon;
        } else
            return 0;
    }
}
