/*
 * Plain holder of five public string fields, all null until assigned.
 */
package printing.catalog.obj;

public class OptionObj {
    public String seq, imageUri, name, capacity, desc;
}
