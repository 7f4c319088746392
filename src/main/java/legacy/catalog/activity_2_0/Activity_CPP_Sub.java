/*
 * Shows the items of one group from the shared globalValue.item_info list, chosen by the integer
 * "code" extra. It lets the user pick one of three coverage values and edit prices, and it writes
 * both back to globalValue only when confirm is pressed. onCreate runs setLayout to bind the
 * views, then setInit, which reads the starting coverage and the extras, filters the items through
 * makeItems and hands that list to Adapter_Detail. Close finishes with RESULT_CANCELED and leaves
 * globalValue untouched; confirm calls adjustItems first and then finishes with RESULT_OK. Both
 * results carry an empty Intent, so a caller sees the changes only through globalValue.
 */
package legacy.catalog.activity_2_0;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import legacy.catalog.adapter_2_0.Adapter_Detail;
import legacy.catalog.vo_2_0.VO_info;

import printing.catalog.R;

public class Activity_CPP_Sub extends Activity_Base implements View.OnClickListener {

    /**
     * Working copy of the selected coverage; it starts as globalValue.coverage in setInit and goes
     * back to globalValue only in adjustItems.
     */
    private double coverage = 0;
    private TextView cpp_detail_percent;
    private TextView cpp_detail_title;
    private TextView cpp_detail_cover5;
    private TextView cpp_detail_cover6;
    private TextView cpp_detail_cover7;
    private ImageView cpp_detail_btn_close;
    private TextView cpp_detail_btn_confirm;
    private LinearLayout cpp_detail_cover_layout;
    private LinearLayout cpp_detail_list;
    private Adapter_Detail adapter;
    /**
     * Group selector; it stays R.id.INTENT_TONER_BLACK when the intent has no "code" extra.
     */
    private int code = R.id.INTENT_TONER_BLACK;
    /**
     * Filled by makeItems with entries taken from globalValue.item_info; the editor tags read in
     * adjustItems are indexes into this list.
     */
    public List<VO_info> items = new ArrayList<VO_info>();
    private TextView txt_coverage;

    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpp_sub);
        globalValue.actArr.add(this);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

        // setInit writes to the views found in setLayout, so this order is required.
        setLayout();
        setInit();
    }

    private void setLayout(){
        cpp_detail_percent = (TextView) findViewById(R.id.cpp_detail_percent);
        setFontBoldTypeFace(cpp_detail_percent);
        cpp_detail_title = (TextView) findViewById(R.id.cpp_detail_title);
        setFontBoldTypeFace(cpp_detail_title);
        cpp_detail_cover5 = (TextView) findViewById(R.id.cpp_detail_cover5);
        setFontBoldTypeFace(cpp_detail_cover5);
        cpp_detail_cover5.setOnClickListener(this);
        cpp_detail_cover6 = (TextView) findViewById(R.id.cpp_detail_cover6);
        setFontBoldTypeFace(cpp_detail_cover6);
        cpp_detail_cover6.setOnClickListener(this);
        cpp_detail_cover7 = (TextView) findViewById(R.id.cpp_detail_cover7);
        setFontBoldTypeFace(cpp_detail_cover7);
        cpp_detail_cover7.setOnClickListener(this);
        cpp_detail_btn_confirm = (TextView) findViewById(R.id.cpp_detail_btn_confirm);
        setFontBoldTypeFace(cpp_detail_btn_confirm);
        cpp_detail_btn_confirm.setOnClickListener(this);
        cpp_detail_btn_close = (ImageView) findViewById(R.id.cpp_detail_btn_close);
        cpp_detail_btn_close.setOnClickListener(this);
        cpp_detail_list = (LinearLayout) findViewById(R.id.cpp_detail_list);
        cpp_detail_cover_layout = (LinearLayout) findViewById(R.id.cpp_detail_cover_layout);
        txt_coverage = (TextView)findViewById(R.id.txt_coverage);
        setFontBoldTypeFace(txt_coverage);
        txt_coverage.setText(globalMethod.getLocalStr("coverage_title"));

    }

    private void setInit(){
        cpp_detail_btn_confirm.setText(globalMethod.getLocalStr("confirm_title"));
        coverage = globalValue.coverage;

        code = getIntent().getIntExtra("code", R.id.INTENT_TONER_BLACK);
        String title = getIntent().getStringExtra("title");
        cpp_detail_title.setText(title);

        // Only the exact values 5, 6 and 7 highlight a button; any other stored coverage leaves
        // all three unselected until the user taps one.
        if(coverage == 5){
            cpp_detail_cover5.setBackgroundResource(R.drawable.cpp_select_num_on);
        }else if(coverage == 6){
            cpp_detail_cover6.setBackgroundResource(R.drawable.cpp_select_num_on);
        }else if(coverage == 7){
            cpp_detail_cover7.setBackgroundResource(R.drawable.cpp_select_num_on);
        }

        // makeItems must fill items before the adapter is built from that list.
        makeItems(code);

        adapter = new Adapter_Detail(this, items, cpp_detail_list);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()){
            case R.id.cpp_detail_btn_close:
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.cpp_detail_btn_confirm:
				adjustItems();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.cpp_detail_cover5:
                setCoverageBtns(cpp_detail_cover5);
                break;
            case R.id.cpp_detail_cover6:
                setCoverageBtns(cpp_detail_cover6);
                break;
            case R.id.cpp_detail_cover7:
                setCoverageBtns(cpp_detail_cover7);
                break;
        }
    }

	private void adjustItems(){
		// Coverage is committed here rather than in setCoverageBtns, which is what lets the close
		// button discard the choice.
		globalValue.coverage = coverage;

		// Each editor's text becomes the price of every globalValue.item_info entry whose idx
		// equals its item's idx, so entries sharing an idx all get the same price.
		for(int j=0; j<adapter.getEditors().size(); j++){
			EditText edt = adapter.getEditors().get(j);
			// the editor's tag holds the position of its item in the list
			int tag = (Integer)edt.getTag();
			VO_info info = items.get(tag);
			for(VO_info inf : globalValue.item_info){
				if(inf.getIdx().equals(info.getIdx())){
					inf.setPrice(edt.getText().toString());
				}
			}
		}
	}

    private void setCoverageBtns(View click){
        // All three buttons are reset first so that only the tapped one shows the on state; for
        // example, tapping cover6 turns 5 and 7 off and sets coverage to 6.
        cpp_detail_cover5.setBackgroundResource(R.drawable.cpp_select_num_off);
        cpp_detail_cover6.setBackgroundResource(R.drawable.cpp_select_num_off);
        cpp_detail_cover7.setBackgroundResource(R.drawable.cpp_select_num_off);

        switch (click.getId()){
            case R.id.cpp_detail_cover5:
                cpp_detail_cover5.setBackgroundResource(R.drawable.cpp_select_num_on);
                coverage = 5;
                break;
            case R.id.cpp_detail_cover6:
                cpp_detail_cover6.setBackgroundResource(R.drawable.cpp_select_num_on);
                coverage = 6;
                break;
            case R.id.cpp_detail_cover7:
                cpp_detail_cover7.setBackgroundResource(R.drawable.cpp_select_num_on);
                coverage = 7;
                break;
        }
    }

    private void makeItems(int code){
        // The list is cleared first so that repeated calls rebuild it instead of appending.
        items.clear();
        for(VO_info info : globalValue.item_info) {

            switch (code){
                // The toner groups keep entries of type "t" whose t_color is "b" or "c"
                // respectively; entries with a null t_color are skipped.
                case R.id.INTENT_TONER_BLACK:
                    if(info.getT_color() != null){
                        if(info.getType().equals("t")&info.getT_color().equals("b"))
                            items.add(info);
                    }
                    break;
                case R.id.INTENT_TONER_COLOR:
                    if(info.getT_color() != null){
                        if(info.getType().equals("t")&info.getT_color().equals("c"))
                            items.add(info);
                    }
                    break;
                // The consumable and spare groups match on type alone and hide the coverage picker
                // row.
                case R.id.INTENT_CONSUMABLE:
                    if(info.getType().equals("c"))
                        items.add(info);
                    cpp_detail_cover_layout.setVisibility(View.GONE);
                    break;
                case R.id.INTENT_SPARE:
                    if(info.getType().equals("s"))
                        items.add(info);
                    cpp_detail_cover_layout.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
