package printing.catalog.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import printing.catalog.R;
import printing.catalog.ui.H5TextView;

/**
 * A list picker. Row 0 is a header showing the title, so item i of the array is delivered as
 * position i + 1 and a tap on the header as position 0. Any tap closes the dialog before the
 * listener runs; a tap on the dimmed background only closes it.
 */
public class DialogList extends Dialog implements AdapterView.OnItemClickListener {

    private String[] items;
    private AdapterView.OnItemClickListener listener;
    private CharSequence title;

    public DialogList(Context context, String[] items, AdapterView.OnItemClickListener listener) {
        super(context, R.style.dialog);

        this.items = items;
        this.listener = listener;
        this.title = context.getString(R.string.country_select_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_list);

        findViewById(R.id.dialog_list_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ListView lvList = (ListView) findViewById(R.id.dialog_list_lv);
        View header = LayoutInflater.from(getContext()).inflate(R.layout.dialog_list_header, lvList, false);
        ((H5TextView) header.findViewById(R.id.dialog_list_tv_title)).setText(title);
        lvList.addHeaderView(header);
        lvList.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.dialog_list_item, R.id.dialog_list_item_tv, items));
        lvList.setOnItemClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        this.title = title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener != null) listener.onItemClick(parent, view, position, id);
    }
}
