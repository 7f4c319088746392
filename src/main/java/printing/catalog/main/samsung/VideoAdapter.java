/*
 * Supplies a ListView with one title row per video for a given seq, loading the whole list once
 * from UtilSQLite in the constructor. Row views are reused when the list passes one back, and
 * binding only changes their title text.
 */
package printing.catalog.main.samsung;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import printing.catalog.R;
import printing.catalog.common.ViewHolder;
import printing.catalog.obj.VideoObj;
import printing.catalog.ui.H5TextView;
import printing.catalog.utils.UtilSQLite;

public class VideoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<VideoObj> alVideo;

    public VideoAdapter(Context context, int seq) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        UtilSQLite sql = new UtilSQLite(context);
        alVideo = sql.getVideoDetailList(seq);
    }

    @Override
    public int getCount() {
        // A null list from the database counts as empty, so the list shows no rows.
        return alVideo == null ? 0 : alVideo.size();
    }

    @Override
    public VideoObj getItem(int position) {
        return alVideo == null ? null : alVideo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id given to click listeners cannot tell rows apart;
        // VideoDetailActivity uses the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VideoObj item = getItem(position);

        // A new row is inflated only when the list has no view to recycle.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_listitem, null);
        }

        H5TextView tvTitle = ViewHolder.get(convertView, R.id.samsung_listitem_tv_video_title);
        tvTitle.setText(item.title);

        return convertView;
    }

}
