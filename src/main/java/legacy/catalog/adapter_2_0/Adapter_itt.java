/*
 * List adapter that shows the TITLE of each VO_T_PARSAM_data in a single-text row. It recycles row
 * views through a ViewHolder stored as the view's tag. getView inflates a row and applies the
 * regular font only when no recycled view is given; a recycled row reuses its holder and just gets
 * new text.
 */
package legacy.catalog.adapter_2_0;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import legacy.catalog.activity_2_0.Activity_itt_main;
import legacy.catalog.vo_2_0.VO_T_PARSAM_data;

import printing.catalog.R;

public class Adapter_itt extends BaseAdapter {

	private Activity_itt_main activity;
	private ArrayList<VO_T_PARSAM_data> items;

	/**
	 * This holder is shared across calls and reassigned in every getView, so setFont works on
	 * whichever holder getView assigned last.
	 */
	private ViewHolder holder;

	private class ViewHolder {
		TextView itt_local_title;
	}

	public Adapter_itt(Activity_itt_main activity, ArrayList<VO_T_PARSAM_data> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when items change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.row_itt_local, null);
			holder.itt_local_title = (TextView) convertView.findViewById(R.id.itt_local_title);
			// Runs only for freshly inflated rows, because recycled views already carry the font.
			setFont();
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VO_T_PARSAM_data data = items.get(position);

		holder.itt_local_title.setText(data.getTITLE());

		return convertView;

	}

	private void setFont() {
		activity.setFontRegularTypeFace(holder.itt_local_title);
	}
}
