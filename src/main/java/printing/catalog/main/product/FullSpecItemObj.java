package printing.catalog.main.product;

/**
 * Holds one full-spec entry: the column name set at construction and its content, which
 * FullSpecActivity reads by list position.
 */
public class FullSpecItemObj {
    public String columnName;
    public String content;
    
    public FullSpecItemObj(String columnName) {
        this.columnName = columnName;
    }
}
