/*
 * Presents a single-choice list in which the tapped row shows a check image and every other row
 * hides it. Selection is kept in each Data's bSelected flag, so the list itself holds the state; a
 * tap rewrites all flags and redraws every row. Callers read the result back through getData.
 */
package ej.easyjoy.cal.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.List;

public class QiDongAdapter extends RecyclerView.Adapter<QiDongAdapter.ViewHolder> {
    private Context mContext;
    private List<Data> mData;
    private Dialog mDialog;

    public void setDialog(Dialog dialog) {
        this.mDialog = dialog;
    }

    public QiDongAdapter(Context context, List<Data> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    /**
     * Returns the live list, so its selected flags reflect the latest tap.
     */
    public List<Data> getData() {
        return mData;
    }

    public void setData(List<Data> mData) {
        this.mData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qidong_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.text = (TextView) view.findViewById(R.id.text);
        viewHolder.selected = (ImageView) view.findViewById(R.id.img);
        viewHolder.item = view.findViewById(R.id.root);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final QiDongAdapter.ViewHolder holder, final int position) {
        holder.text.setText(mData.get(position).text);
        // Visibility is set in both branches because recycled holders may carry the previous row's
        // state.
        if (mData.get(position).bSelected) {
            holder.selected.setVisibility(View.VISIBLE);
        } else {
            holder.selected.setVisibility(View.GONE);
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every other entry keeps at most one flag true; tapping an already
                // selected row leaves it selected.
                for (int i = 0; i < mData.size(); i++) {
                    if (i == position) {
                        mData.get(i).setSelected(true);
                    } else {
                        mData.get(i).setSelected(false);
                    }
                }
                // A full refresh is needed because the row that lost its check is a different view
                // from the one tapped.
                notifyDataSetChanged();
            }
        });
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
        View item;
        ImageView selected;

        @SuppressLint("WrongViewCast")
        public ViewHolder(View view) {
            super(view);
        }

    }


    public static class Data {
        public String text;
        public boolean bSelected;

        /**
         * New entries start unselected, so no row is checked until one is tapped or set.
         */
        public Data(String text) {
            this.text = text;
            bSelected = false;
        }

        public void setSelected(boolean isSelected) {
            bSelected = isSelected;
        }

        public boolean isSelected() {
            return bSelected;
        }
    }
}
