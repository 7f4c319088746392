/*
 * Plain holder of five public string fields, all null until assigned.
 */
package printing.catalog.obj;

public class SupplyObj {
    public String seq, name, price, imageUri, desc;

}
