/*
 * Lists history strings passed in the intent extra "history" and lets the user clear them. The
 * back button finishes the screen, and the ads view opens the base class popup. The delete-all
 * button opens a confirm dialog that empties both the stored "history" preference and the adapter.
 */
package ej.easyjoy.cal.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import ej.easyfone.advert.DividerItemDecoration;
import ej.easyjoy.cal.adapter.HistoryAdapter;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.Tools;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryActivity extends BaseCalActivity implements View.OnClickListener{
	private View mBack , ads;
    private HistoryAdapter mAdapter;
    private RecyclerView mListView;
    private View deletall;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_layout);
        mBack = findViewById(R.id.backbtn);
        deletall = findViewById(R.id.deletall);
        ads = findViewById(R.id.ads);
        mListView = (RecyclerView) findViewById(R.id.listview);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutmanager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mListView.addItemDecoration(divider);
        deletall.setOnClickListener(this);
        ads.setOnClickListener(this);
        mBack.setOnClickListener(this);
		// The extra must be present and be a List of strings; it is reversed in place, so the
		// entry last in the list is shown first.
		@SuppressWarnings("unchecked")
		List<String> data = (List<String>) getIntent()
				.getSerializableExtra("history");
		Collections.reverse(data);
        List<HistoryAdapter.Data> dataList = new ArrayList<>();
		for (String s : data) {
            HistoryAdapter.Data d = new HistoryAdapter.Data(s);
            dataList.add(d);
		}
        mAdapter = new HistoryAdapter(this, dataList);

        mListView.setAdapter(mAdapter);
	}

	/**
	 * Builds a custom dialog 80% of the screen width, so 864 pixels on a 1080-pixel screen, which
	 * an outside touch does not close.
	 */
	public void showDelAllDialog(){
		final View layout = getLayoutInflater().inflate(R.layout.delete_alert,
				null);
		LinearLayout confirm = (LinearLayout) layout
				.findViewById(com.example.jobs.newsudo.R.id.confirm);
		LinearLayout cancel = (LinearLayout) layout
				.findViewById(com.example.jobs.newsudo.R.id.cancel);
		TextView text = (TextView) layout
				.findViewById(android.support.v4.R.id.text);
		text.setText(getResources().getString(R.string.deleteAll));
		final Dialog dlg = new Dialog(this, R.style.dialog_Transparent);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setContentView(layout);
		WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
		p.width = (int) (Tools.getScreenWidth(this) * 0.8);
		dlg.getWindow().setAttributes(p);
		dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                // Confirm clears storage first by saving an empty list under "history", then
                // empties the adapter and redraws it before closing the dialog.
                DataShare.setSharedPreference("history", new ArrayList<String>());
                mAdapter.setData(null);
                mAdapter.notifyDataSetChanged();
				dlg.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});

		dlg.show();
	}

	@Override
	public void onClick(View v) {
        if(v == mBack){
            finish();
        }
        else if(v == deletall){
            showDelAllDialog();
        }
        else if(v == ads){
            initSupportPopupShow();
        }
	}
}
