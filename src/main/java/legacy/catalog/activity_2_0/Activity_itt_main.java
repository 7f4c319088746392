/*
 * Lists the active rows of the T_TIP table whose big_cate is 'tip', shown next to three fixed
 * entries, and opens Activity_itt_sub for whichever one the user picks. onCreate registers the
 * activity in globalValue.actArr. It then runs setLayout to bind views and prepare the localized
 * no-data view, setFont to apply bold type, and setInit to set the labels, load the rows through
 * selectData and attach Adapter_itt. Each row becomes a VO_T_PARSAM_data holding its columns plus
 * a current version from globalValue.dbMng. Tapping a row passes its seq and title with the part
 * "tip"; tapping a fixed entry passes fixed seq, part and title values.
 */
package legacy.catalog.activity_2_0;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import legacy.catalog.adapter_2_0.Adapter_itt;
import legacy.catalog.vo_2_0.VO_T_PARSAM_data;

import printing.catalog.R;

public class Activity_itt_main extends Activity_Base implements View.OnClickListener{

    private TextView itt_title;
    private TextView itt_local_text;
    private TextView itt_status;
    private ImageView itt_status_arrow;
    private TextView itt_firmware;
    private ImageView itt_firmware_arrow;
    private TextView itt_maintenance;
    private ImageView itt_maintenance_arrow;
    private TextView itt_local_cnt;
    private ListView itt_local_list;
    private ImageView itt_btn_close;

    private Adapter_itt adapter;
    /**
     * Counts the rows read by selectData; it grows with each entry added to parsam_list, so the
     * two agree after loading.
     */
    private int local_cnt =0;
    /**
     * Filled once in setInit; the positions given by the item click index into this list.
     */
    private ArrayList<VO_T_PARSAM_data> parsam_list = new ArrayList<VO_T_PARSAM_data>();
    private String lang_code = "";
    private LinearLayout layout_no_data;



    public void onResume(){
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalValue.actArr.add(this);
        setContentView(R.layout.activity_itt_main);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

        setLayout();
        setFont();
        setInit();
    }

    private void setLayout(){
        // Each fixed entry's label and its arrow share one click case in onClick, so tapping
        // either opens the same screen.
        itt_btn_close = (ImageView)findViewById(R.id.itt_btn_close);
        itt_btn_close.setOnClickListener(this);

        itt_status = (TextView)findViewById(R.id.itt_status);
        itt_status.setOnClickListener(this);
        itt_status_arrow = (ImageView)findViewById(R.id.itt_status_arrow);
        itt_status_arrow.setOnClickListener(this);

        itt_firmware = (TextView)findViewById(R.id.itt_firmware);
        itt_firmware.setOnClickListener(this);
        itt_firmware_arrow = (ImageView)findViewById(R.id.itt_firmware_arrow);
        itt_firmware_arrow.setOnClickListener(this);

        itt_maintenance = (TextView)findViewById(R.id.itt_maintenance);
        itt_maintenance.setOnClickListener(this);
        itt_maintenance_arrow = (ImageView)findViewById(R.id.itt_maintenance_arrow);
        itt_maintenance_arrow.setOnClickListener(this);
        itt_local_cnt =(TextView)findViewById(R.id.itt_local_cnt);
        itt_local_list = (ListView)findViewById(R.id.itt_local_list);
        itt_title = (TextView)findViewById(R.id.itt_title);
        itt_local_text = (TextView)findViewById(R.id.itt_local_text);
        layout_no_data = (LinearLayout)findViewById(R.id.layout_no_data);
        // The inflated no_data view, with its localized text, replaces the layout's default text in
        // layout_no_data.
        View view = LayoutInflater.from(this).inflate(R.layout.no_data, null);
        TextView txt_no_data = (TextView)view.findViewById(R.id.txt_no_data);
        txt_no_data.setText(globalMethod.getLocalStr("no_data"));
        setFontBoldTypeFace(txt_no_data);
        layout_no_data.removeAllViews();
        layout_no_data.addView(view);

    }

    private void setFont(){
        setFontBoldTypeFace(itt_title);
        setFontBoldTypeFace(itt_status);
        setFontBoldTypeFace(itt_firmware);
        setFontBoldTypeFace(itt_maintenance);
        setFontBoldTypeFace(itt_local_text);
    }

    private void setInit(){

        itt_title.setText(globalMethod.getLocalStr("tip_title"));
        itt_local_text.setText(globalMethod.getLocalStr("tip_row1"));
        // The keys "1", "2" and "3" match the seq extras that onClick sends for the status,
        // firmware and maintenance entries.
        itt_status.setText(globalMethod.getLocalStrIttMainList("1"));
        itt_firmware.setText(globalMethod.getLocalStrIttMainList("2"));
        itt_maintenance.setText(globalMethod.getLocalStrIttMainList("3"));

        lang_code = globalValue.lang_code;
        // selectData must run before the adapter is built, before the size check and before
        // local_cnt is shown, since all three read what it loads.
        selectData(parsam_list,lang_code);

        adapter = new Adapter_itt(this,parsam_list);

        // With no rows, the list is hidden and the no-data layout is shown; otherwise the no-data
        // layout's visibility is left as it is.
        if(parsam_list.size() == 0){
            itt_local_list.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        }


        // Shows the row count in parentheses, for example "(3)" after three rows were read.
        itt_local_cnt.setText("(" + local_cnt + ")");
        itt_local_list.setAdapter(adapter);

        itt_local_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The selected row object itself is stored in globalValue before the sub screen
                // starts.
                globalValue.setVO_T_PARSAM(parsam_list.get(position));
                String seq = parsam_list.get(position).getSEQ();
                String title = parsam_list.get(position).getTITLE();

                Intent intent = new Intent(Activity_itt_main.this,Activity_itt_sub.class);
                intent.putExtra("seq",seq);
                intent.putExtra("part","tip");
                intent.putExtra("title",title);

                startActivity(intent);

            }
        });

    }

    private void selectData(ArrayList<VO_T_PARSAM_data> list, String lang_code){


        // Only rows with big_cate 'tip' and use_yn 'Y' are read, ordered by the sort column.
        Cursor c = globalValue.helper_maindb.rawQuery("SELECT * FROM T_TIP WHERE big_cate = 'tip' and use_yn = 'Y' order by sort",null);

        // On an empty result, moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs and the list stays empty.
        c.moveToFirst();

        while(!c.isAfterLast()){

            VO_T_PARSAM_data data = new VO_T_PARSAM_data();

            String SEQ = c.getString(c.getColumnIndex("seq"));
            String PARENT = c.getString(c.getColumnIndex("parent"));
            String NATION_CODE = c.getString(c.getColumnIndex("nation_code"));
            String VERSION = c.getString(c.getColumnIndex("version"));
            String BIG_CATE = c.getString(c.getColumnIndex("big_cate"));
            String SUB_CATE = c.getString(c.getColumnIndex("sub_cate"));
            String TITLE = c.getString(c.getColumnIndex("title"));
            String MEMO = c.getString(c.getColumnIndex("memo"));
            String THUMB = c.getString(c.getColumnIndex("thumb"));
            String DOWNURL = c.getString(c.getColumnIndex("downurl"));
            String LINKURL = c.getString(c.getColumnIndex("linkurl"));
            String USE_YN = c.getString(c.getColumnIndex("use_yn"));

            data.setSEQ(SEQ);
            data.setPARENT(PARENT);
            data.setNATION_CODE(NATION_CODE);
            data.setVERSION(VERSION);
            data.setBIG_CATE(BIG_CATE);
            data.setSUB_CATE(SUB_CATE);
            data.setTITLE(TITLE);
            data.setMEMO(MEMO);
            data.setTHUMB(THUMB);
            data.setDOWNURL(DOWNURL);
            data.setLINKURL(LINKURL);
            data.setUSE_YN(USE_YN);

            // The current version comes from a separate DBManager lookup on T_TIP by this row's
            // seq, one lookup per row.
            data.setCUR_VERSION(globalValue.dbMng.getCurVersion("T_TIP",SEQ));

            list.add(data);
            local_cnt++;
            c.moveToNext();

        }

        // The cursor is closed once all rows have been copied into the list.
        c.close();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.itt_btn_close:
                finish();
                break;
            case R.id.itt_status:
            case R.id.itt_status_arrow:
                // The title extras here are fixed English strings, unlike the localized labels
                // shown on the buttons.
                Intent intent1 = new Intent(this,Activity_itt_sub.class);
                intent1.putExtra("seq","1");
                intent1.putExtra("part","status");
                intent1.putExtra("title","Status Info Details");
                startActivity(intent1);
                break;
            case R.id.itt_firmware:
            case R.id.itt_firmware_arrow:
                Intent intent2 = new Intent(this,Activity_itt_sub.class);
                intent2.putExtra("seq","2");
                intent2.putExtra("part","firmware");
                intent2.putExtra("title", "Firmware Information");
                startActivity(intent2);
                break;
            case R.id.itt_maintenance:
            case R.id.itt_maintenance_arrow:
                Intent intent3 = new Intent(this,Activity_itt_sub.class);
                intent3.putExtra("seq","3");
                intent3.putExtra("part","maintenance");
                intent3.putExtra("title","Maintenance Items");
                startActivity(intent3);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Finishing before calling overridePendingTransition makes the slide_out_right animation
        // replace the default exit transition.
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }


}
