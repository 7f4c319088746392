/*
 * Displays a full-screen sheet with a title and two title/content text pairs, all filled from
 * localized strings, plus a close icon that finishes it. onCreate stretches the window and sets
 * the slide animation. It then runs setLayout to bind the views, setInit to load the strings
 * through globalMethod.getLocalStr, and setFont to give the titles bold type and the body texts
 * regular type.
 */
package legacy.catalog.activity_2_0;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import printing.catalog.R;

public class Activity_Calculation_Method extends Activity_Base {

    private TextView txt_title;
    private TextView txt_linear_title;
    private TextView txt_linear_content;
    private TextView txt_dynamic_title;
    private TextView txt_dynamic_content;
    private ImageView img_btn_close;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculation_method);
        globalValue.actArr.add(this);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().windowAnimations = R.style.SlideAnimation;

        // setInit and setFont both use the views bound in setLayout, so setLayout must run first.
        setLayout();
        setInit();
        setFont();
    }

    private void setLayout(){
        txt_title = (TextView)findViewById(R.id.txt_title);
        txt_linear_title = (TextView)findViewById(R.id.txt_linear_title);
        txt_linear_content = (TextView)findViewById(R.id.txt_linear_content);
        txt_dynamic_title = (TextView)findViewById(R.id.txt_dynamic_title);
        txt_dynamic_content = (TextView)findViewById(R.id.txt_dynamic_content);
        img_btn_close = (ImageView)findViewById(R.id.img_btn_close);
        // Closing only finishes the activity; no result is set for the caller.
        img_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setInit(){
        txt_title.setText(globalMethod.getLocalStr("calculation_method"));
        txt_linear_title.setText(globalMethod.getLocalStr("linear_title"));
        txt_linear_content.setText(globalMethod.getLocalStr("linear_ex"));
        txt_dynamic_title.setText(globalMethod.getLocalStr("dynamic_title"));
        txt_dynamic_content.setText(globalMethod.getLocalStr("dynamic_ex"));
    }

    private void setFont(){
        setFontBoldTypeFace(txt_title);
        setFontBoldTypeFace(txt_linear_title);
        setFontBoldTypeFace(txt_dynamic_title);
        setFontRegularTypeFace(txt_linear_content);
        setFontRegularTypeFace(txt_dynamic_content);
    }

}
