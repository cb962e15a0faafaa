/*
 * Fills a popup list with text rows and returns the tapped row's Data to one registered
 * OnclickListener. Text alignment is a single gravity value applied when each row view is created.
 * setData and setOnClickListener may be called at any time; the listener is read on each tap.
 */
package ej.easyjoy.cal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.List;

public class PopupViewAdapter extends RecyclerView.Adapter<PopupViewAdapter.ViewHolder> {
    private Context mContext;
    private List<Data> mData;
    private OnclickListener mListener;
    /**
     * The constructor always overwrites the -1 start value with CENTER.
     */
    private int mGravity = -1;

    public PopupViewAdapter(Context context, List<Data> mData) {
        this.mContext = context;
        this.mData = mData;
        mGravity = Gravity.CENTER;
    }

    /**
     * Gravity is applied only in onCreateViewHolder, so rows already created keep their old
     * alignment; call this before the list is first laid out.
     */
    public void setGravity(int gravity) {
        this.mGravity = gravity;
    }

    public void setData(List<Data> mData) {
        this.mData = mData;
    }

    @Override
    public PopupViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.text = (TextView) view.findViewById(R.id.text);
        viewHolder.mRoot = (LinearLayout) view.findViewById(R.id.root);
        // Set here rather than in binding, since every row shares one alignment.
        viewHolder.text.setGravity(mGravity);
        Log.i("easySender", "onCreateViewHolder : " + viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PopupViewAdapter.ViewHolder holder, final int position) {
        holder.text.setText(mData.get(position).text);
        // The listener gets the whole Data, so it can read both the text and the number given at
        // construction.
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(mData.get(position));
                }
            }
        });
    }

    public void setOnClickListener(OnclickListener listener) {
        mListener = listener;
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
        TextView text;
        LinearLayout mRoot;

        @SuppressLint("WrongViewCast")
        public ViewHolder(View view) {
            super(view);
        }

    }


    public static class Data {
        public String text;
        public int number;

        /**
         * The index is stored as number, which the click listener can use to tell entries apart.
         */
        public Data(int index, String text) {
            this.text = text;
            this.number = index;
        }

    }

    public interface OnclickListener {
        void onClick(Data data);
    }
}
