/*
 * Plain holder of five string fields, each starting as an empty string.
 */
package printing.catalog.obj;

public class CppIttObj {
    public String seq = "", etc = "", zipUrl = "", date = "", verson = "";
}
