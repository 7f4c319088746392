/*
 * Backs a flat list of VO_info_kr options using the same row layout as the model list. The
 * category header, divider and category name are all hidden, so each row shows only the item text.
 * The constructor does not sort, so rows keep the caller's order unless collectList is called.
 */
package legacy.catalog.adapter_2_0;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import legacy.catalog.vo_2_0.VO_info_kr;

import printing.catalog.R;

public class Adapter_Cpp_option_kr extends BaseAdapter {
	
	/********************************************
     * 프로젝트변수 선언
     *********************************************/
	private Context context;
	/**
	 * Held by reference, so collectList sorts the caller's list in place.
	 */
	private List<VO_info_kr> options;
	private ViewHolder holder;
	
	/*
	 * 리스트 Adapter를 등록한다 
	 */
	public Adapter_Cpp_option_kr(Context context, List<VO_info_kr> options) {
		this.context = context;
		this.options = options;
	}
	
	// 카테고리 기준으로 정렬한다
	public void collectList() {
		// Stable sort by category with the default-locale Collator. The rows follow the new order
		// once the list is redrawn.
		Collections.sort(options, new Comparator<VO_info_kr>() {
			private final Collator collator = Collator.getInstance();

			@Override
			public int compare(VO_info_kr lhs, VO_info_kr rhs) {
				return collator.compare(lhs.getCategory(),rhs.getCategory());
			}
		});
	}
	
	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		View view = convertView;
		
		// Typefaces are loaded from assets only when a new row is inflated, and recycled rows
		// reuse the holder from their tag.
		if (view == null) {
			
			LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			
			view = inf.inflate(R.layout.row_cpp_kr_search, null);
			
			holder.product_category_layout = (LinearLayout) view.findViewById(R.id.product_category_layout);
			holder.product_category_nm= (TextView) view.findViewById(R.id.product_category_nm);
			holder.product_category_no= (TextView) view.findViewById(R.id.product_category_no);
			holder.product_category_line= (View) view.findViewById(R.id.product_category_line);
			holder.product_nm= (TextView) view.findViewById(R.id.product_nm);
			
			// 폰트 set
			holder.product_category_nm.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/SamsungIF_Bd.ttf"));
			holder.product_category_no.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/SamsungIF_Rg.ttf"));
			holder.product_nm.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/SamsungIF_Rg.ttf"));
			
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		VO_info_kr item = options.get(position);
		
		// Hides the header parts on every bind, recycled rows included, and shows the getItem text
		// rather than a model name.
		holder.product_category_layout.setVisibility(View.GONE);
		holder.product_category_line.setVisibility(View.GONE);
		
		holder.product_category_nm.setVisibility(View.GONE);
		holder.product_nm.setText(item.getItem());

		return view;
	}

	private class ViewHolder {
		LinearLayout product_category_layout;
		TextView product_category_nm,product_category_no;
		View product_category_line;
		TextView product_nm;
	}
}
