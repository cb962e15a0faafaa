/*
 * Supplies a RecyclerView with rows that show a number and its unit side by side, one row per Data
 * entry, using the unit_cal_layout row layout. The caller owns the list; rows are built once in
 * onCreateViewHolder and refilled from the list's current entries in onBindViewHolder.
 */
package ej.easyjoy.cal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.List;

public class CalAdapter extends RecyclerView.Adapter<CalAdapter.ViewHolder> {
    private Context mContext;
    private List<Data> mData;

    public CalAdapter(Context context, List<Data> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    /**
     * Only swaps the list reference, so the caller must notify the adapter afterwards before the
     * rows show the new entries.
     */
    public void setData(List<Data> mData) {
        this.mData = mData;
    }

    @Override
    public CalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_cal_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.unit = (TextView) view.findViewById(R.id.text);
        viewHolder.number = (TextView) view.findViewById(R.id.number);
        viewHolder.mRoot = (LinearLayout) view.findViewById(R.id.root);
        Log.i("easySender", "onCreateViewHolder : " + viewType);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CalAdapter.ViewHolder holder, final int position) {
        // The holder's views were looked up once at creation, so binding only sets text from the
        // entry at this position.
        holder.number.setText(mData.get(position).number);
        holder.unit.setText(mData.get(position).unit);
    }

    @Override
    public int getItemCount() {
        // A null or empty list both yield zero rows, so the adapter can be built before any data
        // exists.
        if (mData != null && mData.size() >= 1) {
            return mData.size();
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView unit;
        TextView number;
        LinearLayout mRoot;

        @SuppressLint("WrongViewCast")
        public ViewHolder(View view) {
            super(view);
        }

    }


    public static class Data {
        String number;
        String unit;

        /**
         * The unit comes first here, the reverse of the field order.
         */
        public Data(String unit, String number) {
            this.unit = unit;
            this.number = number;
        }

        /**
         * Lets a caller change a row's value in place and then notify, without rebuilding the
         * list.
         */
        public void setNumber(String number) {
            this.number = number;
        }

    }
}
