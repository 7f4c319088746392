/*
 * Plain holder of two string fields, both starting as empty strings.
 */
package printing.catalog.obj;

public class SearchAllObj {
    public String seq = "", name = "";
}
