/*
 * Holds a product's detail values as public strings and turns them into display output. Speed,
 * resolution, duty, CPU, RAM, HDD and tray values become HTML-styled Spanned text, and feeder and
 * duplex codes become resource ids. Numeric values pass through UtilString.getComma before they
 * are bolded. Each caller supplies the unit label, so the object holds no display text of its own.
 */
package printing.catalog.obj;

import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;

import printing.catalog.R;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilString;

public class ProductDetailObj {
    public String seq, cpu, name, feeder, duplex, ram, hdd, inputCst, inputMpt, prtMonoValue, prtColorValue, scanMonoValue, scanColorValue, resolution_x, resolution_y, maxDuty;

    public ProductDetailObj() {
        // Seven interface flags, all false until set from outside. The field itself is declared
        // further down.
        isInterface = new boolean[7];
    }

    public String detailImagePath;
    public ArrayList<String> alAwardDESC = new ArrayList<String>();
    public ArrayList<String> alAwardFileName = new ArrayList<String>();

    public void setPrtSpeedValue(H5TextView tv, String unit) {
        setSpeedValue(prtMonoValue, prtColorValue, tv, unit);
    }

    public void setScanSpeedValue(H5TextView tv, String unit) {
        setSpeedValue(scanMonoValue, scanColorValue, tv, unit);
    }

    /**
     * Builds "M mono / C color unit" with grey letters and bold black values. For example, mono
     * 30, color 25 and unit ppm give "M 30 / C 25 ppm". A null value appears as the text null
     * through string concatenation.
     */
    private void setSpeedValue(String mono, String color, H5TextView tv, String unit) {
        tv.setText(Html.fromHtml("<FONT color=#777777 size=42>M </FONT>" +
                "<FONT color=#000000 size=42><B>" + mono + "</B></FONT>" +
                "<FONT color=#000000 size=42> / </FONT>" +
                "<FONT color=#777777 size=42>C </FONT>" +
                "<FONT color=#000000 size=42><B>" + color + "</B></FONT> " +
                "<FONT color=#000000 size=42>" + unit + "</FONT>"));
    }

    public boolean[] isInterface;
    public Spanned getResolution(String unit) {
        // Each axis goes through getComma and is bolded separately, with a plain "x" between them
        // and the unit after.
        return Html.fromHtml("<FONT size=42><B>" + UtilString.getComma(resolution_x) + "</B> x <B>" + UtilString.getComma(resolution_y) + "</B></FONT> <FONT size=42>" + unit + "</FONT>");
    }

    public Spanned getMaxDuty(String unit) {
        return Html.fromHtml("<FONT size=42><B>" + UtilString.getComma(maxDuty) + "</FONT></B> <FONT size=42>" + unit + "</FONT>");
    }

    /**
     * Returns null for a null or empty cpu, so callers must handle a missing value.
     */
    public Spanned getCpu() {
        if (UtilString.isNullorEmpty(cpu))
            return null;

        int pos = 0;
        // Counts leading digits only. For "800MHz", pos reaches 3, so "800" is bold and "MHz" is
        // plain. With no leading digit, pos stays 0 and the whole text is plain.
        for (char ch : cpu.toCharArray()) {
            if (Character.isDigit(ch))
                pos++;
            else
                break;
        }

        return Html.fromHtml("<FONT size=42 color=#000000><B>" + cpu.substring(0, pos) + "</B></FONT> <FONT size=42 color=#000000>" + cpu.substring(pos, cpu.length()) + "</FONT>");
    }

    public Spanned getRam(String unit) {
        return Html.fromHtml("<FONT size=42><B>" + UtilString.getComma(ram) + "</B></FONT> <FONT size=42>" + unit + "</FONT>");
    }

    public Spanned getHdd(String unit) {
        return Html.fromHtml("<FONT size=42><B>" + UtilString.getComma(hdd) + "</B></FONT> <FONT size=42>" + unit + "</FONT>");
    }

    public Spanned getCST() {
        return Html.fromHtml("<FONT size=42 color=#000000><B>" + UtilString.getComma(inputCst) + "</B></FONT>");
    }

    public Spanned getMPT() {
        return Html.fromHtml("<FONT size=42 color=#000000><B>" + UtilString.getComma(inputMpt) + "</B></FONT>");
    }

    /**
     * Codes "1", "2" and "3" map to three feeder icons. Any other value, including empty, returns
     * 0, meaning no icon resource.
     */
    public int getFeederIconResource() {
        if (UtilString.isNullorEmpty(feeder))
            return 0;

        if (feeder.equals("1")) {
            return R.drawable.product_overview_icon_feeder_dsdf;
        } else if (feeder.equals("2")) {
            return R.drawable.product_overview_icon_feeder_radf;
        } else if (feeder.equals("3")) {
            return R.drawable.product_overview_icon_feeder_adf;
        } else
            return 0;
    }

    /**
     * Same codes as the icon lookup, mapped to label strings, with R.string.empty for anything
     * unmatched.
     */
    public int getFeederResource() {
        if (UtilString.isNullorEmpty(feeder))
            return R.string.empty;

        if (feeder.equals("1")) {
            return R.string.product_overview_infor_dsdf;
        } else if (feeder.equals("2")) {
            return R.string.product_overview_infor_radf;
        } else if (feeder.equals("3")) {
            return R.string.product_overview_infor_adf;
        } else
            return R.string.empty;
    }

    /**
     * Code "1" maps to the manual icon and "2" to the built-in icon. Every other value returns 0.
     */
    public int getDuplexIconResource() {
        if (UtilString.isNullorEmpty(duplex))
            return 0;

        if (duplex.equals("1")) {
            return R.drawable.product_overview_icon_duplex_manual;
        } else if (duplex.equals("2")) {
            return R.drawable.product_overview_icon_duplex_built_in;
        } else
            return 0;
    }

    /**
     * Mirrors the duplex icon lookup with label strings, falling back to R.string.empty.
     */
    public int getDuplexResource() {
        if (UtilString.isNullorEmpty(duplex))
            return R.string.empty;

        if (duplex.equals("1")) {
            return R.string.product_overview_infor_manual;
        } else if (duplex.equals("2")) {
            return R.string.product_overview_infor_built_in;
        } else
            return R.string.empty;
    }
}
