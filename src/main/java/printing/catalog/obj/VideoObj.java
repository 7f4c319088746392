/*
 * Plain holder of three public string fields, all null until assigned.
 */
package printing.catalog.obj;

public class VideoObj {
    public String videoUrl, imgPath, title;
}
