/*
 * Lists formula texts in a RecyclerView and reports which row was tapped. Each bind attaches a
 * click handler to the row's root view that passes the bound position to the single
 * OnclickListener registered through setOnClickListener. The list belongs to the caller, who
 * replaces it with setData.
 */
package ej.easyjoy.cal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.List;

public class FormulaAdatper extends RecyclerView.Adapter<FormulaAdatper.ViewHolder> {
    private Context mContext;
    private List<Data> mData;
    private OnclickListener mOnclick;

    public FormulaAdatper(Context context, List<Data> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    /**
     * Replaces only the reference; the caller must notify the adapter for rows to refresh.
     */
    public void setData(List<Data> mData) {
        this.mData = mData;
    }

    @Override
    public FormulaAdatper.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_formula_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.text = (TextView) view.findViewById(R.id.text);
        viewHolder.root = view.findViewById(R.id.root);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return viewHolder;
    }

    /**
     * Can be called before or after rows are bound, because each click reads this field at the
     * moment of the tap.
     */
    public void setOnClickListener(OnclickListener listener) {
        mOnclick = listener;
    }

    @Override
    public void onBindViewHolder(final FormulaAdatper.ViewHolder holder, final int position) {
        holder.text.setText(mData.get(position).text);
        // A fresh handler replaces any earlier one each time a recycled row is rebound, so the
        // reported index follows the current binding.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (mOnclick != null) {
                    mOnclick.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null or empty data means zero rows.
        if (mData != null && mData.size() >= 1) {
            return mData.size();
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        View root;

        @SuppressLint("WrongViewCast")
        public ViewHolder(View view) {
            super(view);
        }

    }


    public static class Data {
        public String text;

        public Data(String text) {
            this.text = text;
        }
    }

    public interface OnclickListener {
        /**
         * Receives the position that was bound to the tapped row.
         */
        void onClick(int index);
    }
}
