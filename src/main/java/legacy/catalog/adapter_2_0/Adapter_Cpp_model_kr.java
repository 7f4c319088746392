/*
 * Backs a list of VO_info_kr rows grouped by category. The constructor sorts the given list in
 * place by category with the default-locale Collator. getView then shows a category header with
 * that category's row count only on the first row of each run of equal categories, so the grouping
 * depends on that sort having run first.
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

public class Adapter_Cpp_model_kr extends BaseAdapter {
	
	/********************************************
     * 프로젝트변수 선언
     *********************************************/
	private Context context;
	/**
	 * Held by reference, not copied, so sorting reorders the caller's list as well.
	 */
	private List<VO_info_kr> models;
	/**
	 * Reassigned on every getView call and only carries the views of the row being bound.
	 */
	private ViewHolder holder;
	
	/*
	 * 리스트 Adapter를 등록한다 
	 */
	public Adapter_Cpp_model_kr(Context context, List<VO_info_kr> models) {
		this.context = context;
		this.models = models;
		
		collectList();
	}
	
	// 카테고리 기준으로 정렬한다
	public void collectList() {
		// Collections.sort is stable, so rows of the same category keep their incoming order.
		Collections.sort(models, new Comparator<VO_info_kr>() {
			private final Collator collator = Collator.getInstance();

			@Override
			public int compare(VO_info_kr lhs, VO_info_kr rhs) {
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
		
		// A new row is inflated and its views and typefaces are set up once. Recycled rows reuse
		// the holder stored in their tag.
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
		
		VO_info_kr item = models.get(position);
		
		// A recycled row may still show an old header, so both branches set the header visibility
		// explicitly.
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
		
		// Position 0 always starts a group, and later rows compare with the previous row using
		// equals. For categories [A, A, B], headers show at rows 0 and 2.
		if(pos == 0) return true;
		
		VO_info_kr item = models.get(pos);
		VO_info_kr before = models.get(pos-1);
		
		if(item.getCategory().equals(before.getCategory())){
			return false;
		}else{
			return true;
		}
	}
	
	private int getCateNo(String cate){
		
		int count = 0;
		
		// Scans the whole list for each header. For [A, A, B], row 0 shows "(2)" and row 2 shows
		// "(1)".
		for(VO_info_kr vo:models){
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
