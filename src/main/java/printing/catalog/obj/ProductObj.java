package printing.catalog.obj;

/**
 * Plain holder of seven string fields, all set to empty strings by the constructor.
 */
public class ProductObj {
    public String seq, name, type, price, monoValue, colorValue, imageUri;

    public ProductObj() {
        seq = "";
        name = "";
        type = "";
        price = "";
        monoValue = "";
        colorValue = "";
        imageUri = "";
    }
}
