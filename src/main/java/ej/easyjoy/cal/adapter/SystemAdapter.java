/*
 * Lists unit and value pairs as single lines of "unit:number" in the unit_cal_layout_v row layout.
 * Each Data carries a unit, a number and an optional index; binding joins the first two into one
 * text view. The caller owns the list and replaces it with setData.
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

public class SystemAdapter extends RecyclerView.Adapter<SystemAdapter.ViewHolder> {
    private Context mContext;
    private List<Data> mData;

    public SystemAdapter(Context context, List<Data> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    /**
     * Only swaps the reference; the caller must notify the adapter.
     */
    public void setData(List<Data> mData) {
        this.mData = mData;
    }

    @Override
    public SystemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_cal_layout_v, parent, false);
        SystemAdapter.ViewHolder viewHolder = new SystemAdapter.ViewHolder(view);
        viewHolder.unit = (TextView) view.findViewById(R.id.text);
        viewHolder.number = (TextView) view.findViewById(R.id.number);
        viewHolder.mRoot = (LinearLayout) view.findViewById(R.id.root);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final SystemAdapter.ViewHolder holder, final int position) {
        // For unit "HEX" and number "FF" the row reads "HEX:FF"; the number view is looked up but
        // not filled here.
        holder.unit.setText(mData.get(position).unit + ":" + mData.get(position).number);
    }



    @Override
    public int getItemCount() {
        // Null or empty data means no rows.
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
        public String number;
        public String unit;
        public int index;

        /**
         * Leaves index at its default of 0.
         */
        public Data(String unit, String number) {
            this.unit = unit;
            this.number = number;
        }

        public Data(int index, String unit, String number) {
            this.index = index;
            this.unit = unit;
            this.number = number;
        }

        /**
         * Lets a caller update a value in place and then notify, keeping the same Data object.
         */
        public void setNumber(String number) {
            this.number = number;
        }

    }
}
