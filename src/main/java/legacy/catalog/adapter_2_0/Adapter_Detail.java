/*
 * Builds one price-entry row for each VO_info directly inside a LinearLayout, not through a list
 * adapter, so every row exists at the same time. The constructor fills the rows right away.
 * notifyDataChanged clears the layout and rebuilds it from the current items list. getEditors
 * returns the same list object on every call, and each rebuild clears and refills it with the new
 * price fields in row order, so the activity can read edited prices back.
 */
package legacy.catalog.adapter_2_0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import legacy.catalog.activity_2_0.Activity_CPP_Sub;
import legacy.catalog.global_2_0.GlobalMethod;
import legacy.catalog.vo_2_0.VO_info;

import printing.catalog.R;

public class Adapter_Detail {

	private Activity_CPP_Sub activity;
	public List<VO_info> items;
	public LinearLayout parentView;

	/**
	 * Each pass of the loop overwrites these row view fields, so afterwards they point at the last
	 * row only; the price field of every row stays reachable through editors.
	 */
	private TextView detail_code;
	private TextView detail_name;
	private TextView detail_explain;
	private TextView detail_unit;
	private EditText detail_price;

	private GlobalMethod globalMethod = GlobalMethod.getInstance();

	private ArrayList<EditText> editors = new ArrayList<EditText>();

	public Adapter_Detail(Activity_CPP_Sub activity, List<VO_info> items, LinearLayout parentView) {
		this.activity = activity;
		this.items = items;
		this.parentView = parentView;
		addView();

	}

	/**
	 * Appends rows without removing the existing ones, so calling this directly instead of through
	 * notifyDataChanged adds duplicate rows.
	 */
	public void addView() {

		editors.clear();
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < items.size(); i++) {
			View v = inflater.inflate(R.layout.row_cpp_detail, null);

			// init
			detail_code = (TextView) v.findViewById(R.id.detail_code);
			activity.setFontBoldTypeFace(detail_code);
			detail_name = (TextView) v.findViewById(R.id.detail_name);
			activity.setFontRegularTypeFace(detail_name);
			detail_explain = (TextView) v.findViewById(R.id.detail_explain);
			activity.setFontRegularTypeFace(detail_explain);
			detail_unit = (TextView) v.findViewById(R.id.detail_unit);
			activity.setFontBoldTypeFace(detail_unit);
			detail_price = (EditText) v.findViewById(R.id.detail_price);
			activity.setFontBoldTypeFace(detail_price);

			// The tag holds the row index, which matches both the field's position in editors and
			// its VO_info's position in items.
			detail_price.setTag(i);
			editors.add(detail_price);

			VO_info info = items.get(i);

			detail_unit.setText(globalMethod.getLocalStr("money_unit"));
			detail_code.setText(info.getItem());
			detail_name.setText(info.getDescription());
			detail_explain.setText(info.getCategory());
			detail_price.setText(info.getPrice());

			parentView.addView(v);

		}

	}

	/**
	 * Removing the old rows first keeps the layout from holding both old and new rows, since
	 * addView only appends.
	 */
	public void notifyDataChanged() {
		parentView.removeAllViews();
		addView();
	}

	public ArrayList<EditText> getEditors() {
		return editors;
	}
}
