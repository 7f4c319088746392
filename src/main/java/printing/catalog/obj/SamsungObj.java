/*
 * Plain holder of seven string fields and a count starting at zero.
 */
package printing.catalog.obj;

public class SamsungObj {
    public String seq, title, content, type, type2, imageUri, b2bPath;
    public int categoryCount = 0;
}
