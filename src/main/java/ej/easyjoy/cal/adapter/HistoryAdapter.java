/*
 * Shows saved entries as rows of text plus an optional formatted time. Each stored string is
 * parsed once when its Data is built: the part before the first "&" becomes the text, and the part
 * after it is read as epoch milliseconds and formatted. onBindViewHolder hides the time view
 * whenever parsing left the time empty.
 */
package ej.easyjoy.cal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ej.fghtfg.rtgth.ujtyiyty.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    private Context mContext;
    private List<Data> mData;

    public HistoryAdapter(Context context, List<Data> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    public void setData(List<Data> mData) {
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.text = (TextView) view.findViewById(R.id.text);
        viewHolder.time = (TextView) view.findViewById(R.id.time);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HistoryAdapter.ViewHolder holder, final int position) {
        // Newlines are removed so a multi-line entry is shown on one line.
        String text = mData.get(position).text.replaceAll("\n", "");
        holder.text.setText(text);
        // An empty time, set when parsing failed, hides the view rather than leaving a blank gap.
        if (TextUtils.isEmpty(mData.get(position).time)) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(mData.get(position).time);
        }
    }

    @Override
    public int getItemCount() {
        // Null or empty data gives zero rows.
        if (mData != null && mData.size() >= 1) {
            return mData.size();
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView time;

        @SuppressLint("WrongViewCast")
        public ViewHolder(View view) {
            super(view);
        }

    }


    public static class Data {
        String text;
        String time;

        public Data(String text) {
            // For "1+2=3" with no "&", split holds one element, so reading split[1] below throws
            // and is caught.
            String[] split = text.split("&");
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd HH:mm");
            this.text = split[0];
            try {
                // Any failure here, from a missing second part or a non-numeric one, ends in the
                // catch and an empty time.
                Date date = new Date(Long.valueOf(split[1]));
                this.time = df.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                time = "";
            }
        }

    }
}
