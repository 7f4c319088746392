/*
 * Carries one product's details as thirteen public strings and lets Android pass it between
 * components through a Parcel. writeToParcel and readFromParcel must handle the same fields in the
 * same order, because a Parcel stores values by position, not by name. The platform rebuilds an
 * instance through CREATOR, which calls the Parcel constructor, which in turn calls
 * readFromParcel.
 */
package legacy.catalog.vo_2_0;

import android.os.Parcel;
import android.os.Parcelable;

public class VO_info implements Parcelable {
    public String series_code;
    public String idx;
    public String category;
    public String ampv;
    public String model;
    public String p_color;
    public String mtbf;
    public String type;
    public String t_color;
    public String item;
    public String description;
    public String yield;
    public String price;
    public VO_info() {}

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

    public String getAmpv() {
        return ampv;
    }

    public void setAmpv(String ampv) {
        this.ampv = ampv;
    }

    public String getMtbf() {
        return mtbf;
    }

    public void setMtbf(String mtbf) {
        this.mtbf = mtbf;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getT_color() {
        return t_color;
    }

    public void setT_color(String t_color) {
        this.t_color = t_color;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the same object as the static CREATOR field, for callers that prefer a method to
     * field access.
     */
    public static Parcelable.Creator<VO_info> getCreator() {
        return CREATOR;
    }


    /**
     * Android finds this public static field by its exact name CREATOR when unparceling, so the
     * name and type must stay as they are.
     */
    public static final Parcelable.Creator<VO_info> CREATOR = new Parcelable.Creator<VO_info>() {
        public VO_info createFromParcel(Parcel parcel) {
            return new VO_info(parcel);
        }

        // Used when a typed array of this class is unparceled; it returns an array of the given
        // length filled with nulls.
        public VO_info[] newArray(int size) {
            return new VO_info[size];
        }
    };

    /**
     * The parcel's read position must be at the start of this object's data, as left by
     * writeToParcel.
     */
    public VO_info(Parcel parcel) {
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        // Zero tells the platform the written content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes eleven of the thirteen fields; series_code and idx are not written, so an
        // instance rebuilt from the parcel has both as null.
        parcel.writeString(category);
        parcel.writeString(ampv);
        parcel.writeString(model);
        parcel.writeString(type);
        parcel.writeString(p_color);
        parcel.writeString(mtbf);
        parcel.writeString(t_color);
        parcel.writeString(item);
        parcel.writeString(description);
        parcel.writeString(yield);
        parcel.writeString(price);
    }

    private void readFromParcel(Parcel parcel) {
        // Reads must mirror the writes exactly: reordering or adding a field on one side shifts
        // every later value, for example moving the type read before model would put the model
        // text into type and the type text into model.
        category = parcel.readString();
        ampv = parcel.readString();
        model = parcel.readString();
        type = parcel.readString();
        p_color = parcel.readString();
        mtbf = parcel.readString();
        t_color = parcel.readString();
        item = parcel.readString();
        description = parcel.readString();
        yield = parcel.readString();
        price = parcel.readString();
    }
}
