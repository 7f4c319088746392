/*
 * Carries one product's Korean-market pricing and item details as sixteen public strings plus a
 * boolean, and lets Android pass it between components through a Parcel. writeToParcel and
 * readFromParcel handle fifteen of the strings in one fixed order that differs from declaration
 * order, and the two must stay in step because a Parcel stores values by position. CREATOR
 * rebuilds an instance by calling the Parcel constructor, which runs readFromParcel.
 */
package legacy.catalog.vo_2_0;

import android.os.Parcel;
import android.os.Parcelable;

public class VO_info_kr implements Parcelable {

    public String idx;
    public String category;
    public String model;
    public String series_code;
    public String p_color;
    public String m_price;
    public String m_default_dc;
    public String i_default_dc;
    public String i_option_dc;
    public String item;
    public String i_type;
    public String i_description;
    public String i_yield;
    public String i_price;
    public String i_cpp;
    public String m_series_code;
    /**
     * Defaults to false and is never written to or read from the parcel, so it is always false on
     * an instance rebuilt by CREATOR.
     */
    public boolean option_check;

    /**
     * Leaves every string field null and option_check false until set through setters or the
     * public fields.
     */
    public VO_info_kr(){
    }

    /**
     * Named with get rather than is, so bean-style tools that expect isOption_check for a boolean
     * will not find it.
     */
    public boolean getOption_check() {
        return option_check;
    }

    public void setOption_check(boolean option_check) {
        this.option_check = option_check;
    }

    public String getSeries_code() {
        return series_code;
    }

    public void setSeries_code(String series_code) {
        this.series_code = series_code;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getP_color() {
        return p_color;
    }

    public void setP_color(String p_color) {
        this.p_color = p_color;
    }

    public String getM_price() {
        return m_price;
    }

    public void setM_price(String m_price) {
        this.m_price = m_price;
    }

    public String getM_default_dc() {
        return m_default_dc;
    }

    public void setM_default_dc(String m_default_dc) {
        this.m_default_dc = m_default_dc;
    }

    public String getI_default_dc() {
        return i_default_dc;
    }

    public void setI_default_dc(String i_default_dc) {
        this.i_default_dc = i_default_dc;
    }

    public String getI_option_dc() {
        return i_option_dc;
    }

    public void setI_option_dc(String i_option_dc) {
        this.i_option_dc = i_option_dc;
    }

    public String getI_type() {
        return i_type;
    }

    public void setI_type(String i_type) {
        this.i_type = i_type;
    }

    public String getI_cpp() {
        return i_cpp;
    }

    public void setI_cpp(String i_cpp) {
        this.i_cpp = i_cpp;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getI_description() {
        return i_description;
    }

    public void setI_description(String i_description) {
        this.i_description = i_description;
    }

    public String getI_yield() {
        return i_yield;
    }

    public void setI_yield(String i_yield) {
        this.i_yield = i_yield;
    }

    public String getI_price() {
        return i_price;
    }

    public void setI_price(String i_price) {
        this.i_price = i_price;
    }

    public String getM_series_code() {
        return m_series_code;
    }

    public void setM_series_code(String m_series_code) {
        this.m_series_code = m_series_code;
    }

    /**
     * Returns the same object as the static CREATOR field.
     */
    public static Parcelable.Creator<VO_info_kr> getCreator() {
        return CREATOR;
    }


    /**
     * Android looks up this public static field by its exact name CREATOR when unparceling, so its
     * name and type must not change.
     */
    public static final Parcelable.Creator<VO_info_kr> CREATOR = new Parcelable.Creator<VO_info_kr>() {
        public VO_info_kr createFromParcel(Parcel parcel) {
            return new VO_info_kr(parcel);
        }

        // Used when a typed array of this class is unparceled; it returns an array of the given
        // length filled with nulls.
        public VO_info_kr[] newArray(int size) {
            return new VO_info_kr[size];
        }
    };

    /**
     * Expects the parcel's read position to be at the start of data laid down by writeToParcel.
     */
    public VO_info_kr(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order is fixed and not the declaration order: i_default_dc comes after i_price
        // and i_option_dc after i_cpp. idx and option_check are not written, so after a round trip
        // idx is null and option_check is false.
        parcel.writeString(category);
        parcel.writeString(model);
        parcel.writeString(series_code);
        parcel.writeString(p_color);
        parcel.writeString(m_price);
        parcel.writeString(m_default_dc);
        parcel.writeString(item);
        parcel.writeString(i_type);
        parcel.writeString(i_description);
        parcel.writeString(i_yield);
        parcel.writeString(i_price);
        parcel.writeString(i_default_dc);
        parcel.writeString(i_cpp);
        parcel.writeString(i_option_dc);
        parcel.writeString(m_series_code);
    }

    private void readFromParcel(Parcel parcel) {
        // Each read takes the next string in write order, so the sequence here must match
        // writeToParcel line for line; swapping, say, i_cpp and i_option_dc on one side alone
        // would leave each holding the other's value.
        category = parcel.readString();
        model = parcel.readString();
        series_code = parcel.readString();
        p_color = parcel.readString();
        m_price = parcel.readString();
        m_default_dc = parcel.readString();
        item = parcel.readString();
        i_type = parcel.readString();
        i_description = parcel.readString();
        i_yield = parcel.readString();
        i_price = parcel.readString();
        i_default_dc = parcel.readString();
        i_cpp = parcel.readString();
        i_option_dc = parcel.readString();
        // Last value written, so adding a new field after it on both sides keeps every earlier
        // position unchanged.
        m_series_code = parcel.readString();
    }
}
