package printing.catalog.obj;

/**
 * One content block of a detail page (feature, solution or brand content). Plain holder; fields
 * stay null until assigned.
 */
public class ContentsObj {
    public String title, contents, imgPath;
}
