/*
 * Plain holder of five public string fields, all null until assigned.
 */
package printing.catalog.obj;

public class RelatedProductObj {
    public String seq, name, type, price, imageUri;
}
