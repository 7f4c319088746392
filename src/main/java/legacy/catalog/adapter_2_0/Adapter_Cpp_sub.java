/*
 * Backs a list of VO_info rows grouped by category, using the row_cpp_search layout. The
 * constructor sorts the given list in place by category with the default-locale Collator. getView
 * then shows a category header and that category's row count only on the first row of each run of
 * equal categories, so the headers are only correct while the list stays sorted.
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

import legacy.catalog.vo_2_0.VO_info;

import printing.catalog.R;

public class Adapter_Cpp_sub extends BaseAdapter {
	
	/********************************************
     * 프로젝트변수 선언
     *********************************************/
	private Context context;
	/**
	 * Held by reference, not copied, so the sort reorders the caller's list too.
	 */
	private List<VO_info> models;
	private ViewHolder holder;
	
	/*
	 * 리스트 Adapter를 등록한다 
	 */
	public Adapter_Cpp_sub(Context context, List<VO_info> models) {
		this.context = context;
		this.models = models;
		
		// Sorting here ensures equal categories sit next to each other before the first getView
		// call.
		collectList();
	}
	
	// 카테고리 기준으로 정렬한다
	public void collectList() {
		// Collections.sort is stable, so rows sharing a category keep their incoming relative
		// order.
		Collections.sort(models, new Comparator<VO_info>() {
			private final Collator collator = Collator.getInstance();

			@Override
			public int compare(VO_info lhs, VO_info rhs) {
				return collator.compare(lhs.getCategory(),rhs.getCategory());
			}
		});
	}
	
	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		View view = convertView;
		
		// Only a newly inflated row looks up its views and loads typefaces from assets, and a
		// recycled row takes its holder from the tag.
		if (view == null) {
			
			LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			
			view = inf.inflate(R.layout.row_cpp_search, null);
			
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
		
		VO_info item = models.get(position);
		
		// Both branches set visibility, because a recycled row may carry a header from its
		// previous position.
		if(isCateDiff(position)){
			
			holder.product_category_layout.setVisibility(View.VISIBLE);
			holder.product_category_line.setVisibility(View.VISIBLE);
			holder.product_category_no.setText("("+getCateNo(item.getCategory())+")");
		}else{
			
			holder.product_category_layout.setVisibility(View.GONE);
			holder.product_category_line.setVisibility(View.GONE);
		}
		
		holder.product_category_nm.setText(item.getCategory());
		holder.product_nm.setText(item.getModel());

		return view;
	}
	
	// 카테고리 체크
	private boolean isCateDiff(int pos){
		
		// Row 0 always shows a header, and later rows compare their category with the row above
		// using equals. For categories [A, B, B], headers appear at rows 0 and 1.
		if(pos == 0) return true;
		
		VO_info item = models.get(pos);
		VO_info before = models.get(pos-1);
		
		if(item.getCategory().equals(before.getCategory())){
			return false;
		}else{
			return true;
		}
	}
	
	private int getCateNo(String cate){
		
		int count = 0;
		
		// Counts matches across the whole list on each header bind. For [A, B, B], row 0 shows
		// "(1)" and row 1 shows "(2)".
		for(VO_info vo:models){
			if(vo.getCategory().equals(cate)) count++;
		}
		
		return count;
	}

	private class ViewHolder {
		LinearLayout product_category_layout;
		TextView product_category_nm,product_category_no;
		View product_category_line;
		TextView product_nm;
	}
}
