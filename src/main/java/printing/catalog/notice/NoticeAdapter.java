/*
 * Turns a JSON array of notices into NoticeItemObj rows for a ListView. Each row shows a date,
 * title, summary, an optional thumbnail, a staff band and a new mark. The new mark is queried from
 * the local SQLite store on every getView call, so a plain notifyDataSetChanged after a notice is
 * read updates the mark without a refetch.
 */
package printing.catalog.notice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import printing.catalog.R;
import printing.catalog.common.ViewHolder;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilResource;
import printing.catalog.utils.UtilSQLiteLocal;
import printing.catalog.utils.UtilString;

public class NoticeAdapter extends BaseAdapter {
    private Context context;
    private UtilSQLiteLocal local;
    /**
     * Null until setData or addItem runs. getCount reports 0 for null, so the list shows no rows
     * before the first fetch.
     */
    private ArrayList<NoticeItemObj> alItem;

    public NoticeAdapter(Context context) {
        this.context = context;
        local = new UtilSQLiteLocal(context);
    }

    public void setData(JSONArray json) {
        // Replaces the whole list rather than appending to it. For example, an array of three
        // where one entry is not an object yields two rows.
        alItem = new ArrayList<NoticeItemObj>();
        for (int i = 0; i < json.length(); i++) {
            try {
                alItem.add(new NoticeItemObj(json.getJSONObject(i)));
            } catch (JSONException e) {
                // Entries that cannot be parsed are skipped
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged. The caller must call it, or the ListView will not show
     * the new item.
     */
    public void addItem(NoticeItemObj item) {
        if (alItem == null)
            alItem = new ArrayList<NoticeItemObj>();

        alItem.add(item);
    }

    @Override
    public int getCount() {
        return alItem == null ? 0 : alItem.size();
    }

    @Override
    public NoticeItemObj getItem(int position) {
        return alItem == null ? null : alItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so NoticeActivity identifies rows by position.
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A recycled row keeps its old visibility settings, so each optional view below is set in
        // both branches.
        if (v == null)
            v = View.inflate(context, R.layout.notice_listitem, null);

        NoticeItemObj item = getItem(position);

        H5TextView tvDate = ViewHolder.get(v, R.id.notice_listitem_tv_date);
        tvDate.setText(item.date);

        ImageView ivNew = ViewHolder.get(v, R.id.notice_listitem_iv_new);
        if (local.isNoticeNew(item.seq)) {
            ivNew.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space in the layout, while the band and thumbnail below
            // use GONE and free theirs.
            ivNew.setVisibility(View.INVISIBLE);
        }

        ImageView ivBand = ViewHolder.get(v, R.id.notice_listitem_iv_staff_only);
        if (item.isSamsungStaff()) {
            ivBand.setVisibility(View.VISIBLE);
        } else {
            ivBand.setVisibility(View.GONE);
        }

        H5TextView tvTitle = ViewHolder.get(v, R.id.notice_listitem_tv_title);
        tvTitle.setText(item.title);

        ImageView ivDesc = ViewHolder.get(v, R.id.notice_listitem_iv_desc);
        // NoticeItemObj sets a missing THUMB to an empty string, which hides the image here.
        if (UtilString.isNullorEmpty(item.imageUri)) {
            ivDesc.setVisibility(View.GONE);
        } else {
            ivDesc.setVisibility(View.VISIBLE);
            UtilResource.drawAndUpdate(context, item.imageUri, ivDesc);
        }

        H5TextView tvDesc = ViewHolder.get(v, R.id.notice_listitem_tv_desc);
        tvDesc.setText(item.summary);

        return v;
    }
}
