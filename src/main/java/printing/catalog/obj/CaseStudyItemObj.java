/*
 * Plain holder of five public string fields, all null until assigned.
 */
package printing.catalog.obj;

public class CaseStudyItemObj {
    public String seq, productName, imgPath, nation, title;
}
