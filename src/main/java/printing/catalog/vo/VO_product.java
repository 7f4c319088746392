/*
 * Plain row holder: fifteen public String fields, each with a one-line setter that stores its
 * argument unchanged and no getters. Callers read the fields directly, and any field no setter
 * reached stays null.
 */
package printing.catalog.vo;

/**
 * One row of QueryManager.makeProductInfoBySeriesCode, filled by JsonVOManager through the
 * setters (each matched to the field whose name it contains, with the column of that name).
 */
public class VO_product {
    public String pr_seq;
    public String pr_size_type;
    public String pr_color_type;
    public String pr_printer_type;
    public String pr_series;
    public String pr_series_code;
    public String pr_name;
    /**
     * Speeds are kept as the text delivered, and nothing here parses them as numbers.
     */
    public String pr_mono_speed;
    public String pr_color_speed;
    /**
     * The pl_ fields follow the same pattern. Each setter's name is "set" plus its field's exact
     * spelling, for example setPl_new for pl_new.
     */
    public String pl_new;
    public String pl_version;
    public String pl_stat;
    public String pr_category_size;
    public String pr_category_color;
    public String pr_category_printer;

    /**
     * The fill matches setters to fields by name. Renaming a field therefore needs the same rename
     * in its setter, or that column is no longer matched.
     */
    public void setPr_seq(String pr_seq) {
        this.pr_seq = pr_seq;
    }

    public void setPr_size_type(String pr_size_type) {
        this.pr_size_type = pr_size_type;
    }

    public void setPr_color_type(String pr_color_type) {
        this.pr_color_type = pr_color_type;
    }

    public void setPr_printer_type(String pr_printer_type) {
        this.pr_printer_type = pr_printer_type;
    }

    public void setPr_series(String pr_series) {
        this.pr_series = pr_series;
    }

    public void setPr_series_code(String pr_series_code) {
        this.pr_series_code = pr_series_code;
    }

    public void setPr_name(String pr_name) {
        this.pr_name = pr_name;
    }

    public void setPr_mono_speed(String pr_mono_speed) {
        this.pr_mono_speed = pr_mono_speed;
    }

    public void setPr_color_speed(String pr_color_speed) {
        this.pr_color_speed = pr_color_speed;
    }

    public void setPl_new(String pl_new) {
        this.pl_new = pl_new;
    }

    public void setPl_version(String pl_version) {
        this.pl_version = pl_version;
    }

    public void setPl_stat(String pl_stat) {
        this.pl_stat = pl_stat;
    }

    public void setPr_category_size(String pr_category_size) {
        this.pr_category_size = pr_category_size;
    }

    public void setPr_category_color(String pr_category_color) {
        this.pr_category_color = pr_category_color;
    }

    public void setPr_category_printer(String pr_category_printer) {
        this.pr_category_printer = pr_category_printer;
    }
}
