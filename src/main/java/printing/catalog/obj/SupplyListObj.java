/*
 * Plain holder of three string fields and an int type starting at zero.
 */
package printing.catalog.obj;

public class SupplyListObj {
    public String seq, title, prefix;
    public int type;
}
