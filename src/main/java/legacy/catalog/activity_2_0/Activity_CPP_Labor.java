/*
 * Edits four service-cost inputs stored in shared globalValue fields: travel time, engineer time,
 * engineer cost and MTBF. setLayout fills each field from those globals and takes the title text
 * from the launching intent's "title" extra. setInit adds the localized titles, units and bold
 * fonts. Confirm parses all four back into globalValue and finishes with RESULT_OK; close finishes
 * with RESULT_CANCELED and leaves the globals as they were.
 */
package legacy.catalog.activity_2_0;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import legacy.catalog.ui_2_0.EditTextComma;

import printing.catalog.R;

public class Activity_CPP_Labor extends Activity_Base implements View.OnClickListener{
	private ImageView cpp_detail_labor_close;
	
	private TextView cpp_detail_labor_confirm;
	private TextView cpp_detail_labor_title;
	private TextView cpp_detail_labor_time_unit;
	private TextView cpp_detail_labor_cost_unit;
	private TextView cpp_detail_labor_mtbf_unit;
	private TextView cpp_detail_labor_travel_unit;
	private TextView cpp_detail_labor_time_title;
	private TextView cpp_detail_labor_travel_title;
	private TextView cpp_detail_labor_cost_title;
	private TextView cpp_detail_labor_mtbf_title;
	
	private EditText cpp_detail_labor_travel_min;
	private EditText cpp_detail_labor_time;
	private EditText cpp_detail_labor_cost;
	private EditTextComma cpp_detail_labor_mtbf;
	
    @Override 
    public void onResume() { 
        super.onResume(); 
    } 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cpp_labor);
		globalValue.actArr.add(this);
		
		// Set Full Resolution
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;
		
		// setInit uses views that setLayout finds, so the order matters.
		setLayout();
		setInit();
	}
	
	private void setLayout(){
		// The "#" pattern prints no fraction digits and uses DecimalFormat's default HALF_EVEN
		// rounding, so 45.6 shows as "46" and 2.5 as "2". Confirming an untouched field therefore
		// writes the rounded value back.
		DecimalFormat df = new DecimalFormat("#");
		
		cpp_detail_labor_travel_min = (EditText) findViewById(R.id.cpp_detail_labor_travel_min);
		cpp_detail_labor_travel_min.setText(df.format(globalValue.travel_time));
		cpp_detail_labor_title = (TextView) findViewById(R.id.cpp_detail_labor_title);
		String title = getIntent().getStringExtra("title");
		cpp_detail_labor_title.setText(title);
		cpp_detail_labor_time_unit = (TextView) findViewById(R.id.cpp_detail_labor_time_unit);
		cpp_detail_labor_cost_unit = (TextView) findViewById(R.id.cpp_detail_labor_cost_unit);
		cpp_detail_labor_mtbf_unit = (TextView) findViewById(R.id.cpp_detail_labor_mtbf_unit);
		cpp_detail_labor_travel_unit = (TextView) findViewById(R.id.cpp_detail_labor_travel_unit);
		
		cpp_detail_labor_time = (EditText) findViewById(R.id.cpp_detail_labor_time);
		cpp_detail_labor_time.setText(df.format(globalValue.engineer_time));
		cpp_detail_labor_cost = (EditText) findViewById(R.id.cpp_detail_labor_cost);
		cpp_detail_labor_cost.setText(df.format(globalValue.engineer_cost));
		cpp_detail_labor_mtbf = (EditTextComma) findViewById(R.id.cpp_detail_labor_mtbf);
		cpp_detail_labor_mtbf.setText(df.format(globalValue.mtbf));
		cpp_detail_labor_confirm = (TextView) findViewById(R.id.cpp_detail_labor_confirm);
		cpp_detail_labor_confirm.setOnClickListener(this);
		cpp_detail_labor_close = (ImageView) findViewById(R.id.cpp_detail_labor_close);
		cpp_detail_labor_close.setOnClickListener(this);
		
		cpp_detail_labor_time_title = (TextView) findViewById(R.id.cpp_detail_labor_time_title);
		cpp_detail_labor_travel_title = (TextView) findViewById(R.id.cpp_detail_labor_travel_title);
		cpp_detail_labor_cost_title = (TextView) findViewById(R.id.cpp_detail_labor_cost_title);
		cpp_detail_labor_mtbf_title = (TextView) findViewById(R.id.cpp_detail_labor_mtbf_title);
	}
	
	/**
	 * Cost is labelled with money_unit, engineer and travel time with min_unit, and MTBF with
	 * hour_unit.
	 */
	private void setInit(){
		cpp_detail_labor_time_title.setText(globalMethod.getLocalStr("engineer_time"));
		cpp_detail_labor_travel_title.setText(globalMethod.getLocalStr("travel_time"));
		cpp_detail_labor_cost_title.setText(globalMethod.getLocalStr("engineer_cost"));
		cpp_detail_labor_mtbf_title.setText(globalMethod.getLocalStr("mtbf_title"));
		
		cpp_detail_labor_cost_unit.setText(globalMethod.getLocalStr("money_unit"));
		cpp_detail_labor_time_unit.setText(globalMethod.getLocalStr("min_unit"));
		cpp_detail_labor_mtbf_unit.setText(globalMethod.getLocalStr("hour_unit"));
		cpp_detail_labor_travel_unit.setText(globalMethod.getLocalStr("min_unit"));
		cpp_detail_labor_confirm.setText(globalMethod.getLocalStr("confirm_title"));

		setFontBoldTypeFace(cpp_detail_labor_time_unit);
		setFontBoldTypeFace(cpp_detail_labor_cost_unit);
		setFontBoldTypeFace(cpp_detail_labor_mtbf_unit);
		setFontBoldTypeFace(cpp_detail_labor_travel_unit);
		setFontBoldTypeFace(cpp_detail_labor_travel_min);
		setFontBoldTypeFace(cpp_detail_labor_title);
		setFontBoldTypeFace(cpp_detail_labor_time);
		setFontBoldTypeFace(cpp_detail_labor_cost);
		setFontBoldTypeFace(cpp_detail_labor_mtbf);
		setFontBoldTypeFace(cpp_detail_labor_confirm);
    	
    	setFontBoldTypeFace(cpp_detail_labor_time_title);
    	setFontBoldTypeFace(cpp_detail_labor_travel_title);
    	setFontBoldTypeFace(cpp_detail_labor_cost_title);
    	setFontBoldTypeFace(cpp_detail_labor_mtbf_title);
	}
	
	public void onClick(View v) {
		// One empty intent serves both outcomes, so the caller learns only the result code and
		// must read the new values from globalValue.
		Intent intent = new Intent();
		switch(v.getId()){
			case R.id.cpp_detail_labor_close :
				// Cancelling leaves all four globals unchanged, even if fields were edited.
				setResult(RESULT_CANCELED, intent);
				finish();
				break;
			case R.id.cpp_detail_labor_confirm :
				// Parsing is all-or-nothing. With travel "30" and an empty engineer time,
				// travel_time is first set to 30, then the catch overwrites all four values with
				// their defaults.
				try{
					globalValue.travel_time = Double.parseDouble(cpp_detail_labor_travel_min.getText().toString());
					globalValue.engineer_time = Double.parseDouble(cpp_detail_labor_time.getText().toString());
					globalValue.engineer_cost = Double.parseDouble(cpp_detail_labor_cost.getText().toString());
					// The MTBF field is an EditTextComma, so its digits are read without the commas.
					globalValue.mtbf = Double.parseDouble(cpp_detail_labor_mtbf.getTextString());
				}catch(Exception e){
					// Fall back to default values on invalid input
					globalValue.travel_time = globalValue.DEFAULT_TRAVEL_TIME;
					globalValue.engineer_time = globalValue.DEFAULT_ENGINEER_TIME;
					globalValue.engineer_cost = globalValue.DEFAULT_COST_PER_HOUR;
					globalValue.mtbf = globalValue.DEFAULT_MTBF;
				}
				// RESULT_OK is returned even when the defaults were applied, so the caller cannot
				// tell a bad entry from a good one.
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}
}
