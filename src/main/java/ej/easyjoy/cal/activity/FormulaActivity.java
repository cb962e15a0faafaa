/*
 * Shows a three-tab list of formula titles loaded from asset files and opens a detail screen for
 * the tapped title. A tab tap goes through changeFragment, which recolors the tabs, shows one
 * underline and calls initSelected to reload the list. initData rebuilds three lists that share
 * positions: mData holds the titles shown by the adapter, while picName and picNum hold each row's
 * image name prefix and image count, which the item click passes to FormulaDetailsActivity.
 */
package ej.easyjoy.cal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ej.easyjoy.cal.adapter.FormulaAdatper;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.RecycleViewDivider;
import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FormulaActivity extends BaseActivity implements View.OnClickListener{

	private TextView mLayout1;
	private TextView mLayout2;
	private TextView mLayout3;
	private ImageView mLayout1Line;
	private ImageView mLayout2Line;
	private ImageView mLayout3Line;
	private RecyclerView mListView;
	private FormulaAdatper mAdapter;
	private List<FormulaAdatper.Data> mData;

	private boolean mIsKx;

	private View mBack;

    /**
     * Parallel to mData by position: picName holds each row's image name prefix and picNum its
     * image count, both read from the same asset line.
     */
    private ArrayList<String> picName;
    private ArrayList<Integer> picNum;
	private boolean bInit = false;
	private TitleBarView titlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_formula_layout);

        titlebar = (TitleBarView) findViewById(R.id.titleBar);
        titlebar.setTitle(getString(R.string.item_gscx));

        mLayout1 = (TextView) findViewById(R.id.layout_1);
        mLayout2 = (TextView) findViewById(R.id.layout_2);
        mLayout3 = (TextView) findViewById(R.id.layout_3);
        mLayout1Line = (ImageView) findViewById(R.id.layout_1_line);
        mLayout2Line = (ImageView) findViewById(R.id.layout_2_line);
        mLayout3Line = (ImageView) findViewById(R.id.layout_3_line);
        mListView = (RecyclerView) findViewById(R.id.listview);
        mData = new ArrayList<FormulaAdatper.Data>();
        picName = new ArrayList<>();
        picNum = new ArrayList<>();
        mAdapter = new FormulaAdatper(this, mData);
        mAdapter.setOnClickListener(new FormulaAdatper.OnclickListener() {
            @Override
            public void onClick(int position) {

                //点击item跳转页面
                Intent it = new Intent(FormulaActivity.this , FormulaDetailsActivity.class);
                // The same position indexes all three lists, which stay aligned because initData
                // clears and refills them together.
                it.putExtra("title" , mData.get(position).text);
                it.putExtra("picName" , picName.get(position));
                it.putExtra("picNum" , picNum.get(position));
                startActivity(it);
            }
        });
        mListView.setAdapter(mAdapter);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        mListView.setLayoutManager(layoutmanager);

        RecyclerView.ItemDecoration divider = new RecyclerView.ItemDecoration() {

        };
        mListView.addItemDecoration(divider);
        mLayout1.setOnClickListener(this);
        mLayout2.setOnClickListener(this);
        mLayout3.setOnClickListener(this);
		// changeFragment(0) already loads tab 0 through initSelected, so the next call reloads the
		// same data; initData clears the lists first, so nothing is doubled.
		changeFragment(0);
        initSelected(0);
        mListView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));

        initBanner();

	}

	/**
	 * Reloads the data for tab select, then notifies the adapter so the rows are redrawn.
	 */
	private void initSelected(int select){
    	initData(select);
		mAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("static-access")
	private void initData(int select){
		String s = "";
		switch (select) {
		case 0:
			s = Tools.getConfigFile(this, "gs_shuxue");
			break;
		case 1:
			s = Tools.getConfigFile(this, "gs_wuli");
			break;
		case 2:
			s = Tools.getConfigFile(this, "gs_huaxue");
			break;

		}
		picName.clear();
		picNum.clear();
		List<String> data = getItemList(s);
		mData.clear();
    	for (String c : data) {
    		FormulaAdatper.Data d = new FormulaAdatper.Data(c);
        	mData.add(d);
		}
	}

    /**
     * 读取公式编辑中所指明的数据文件并解析
     */
     private List<String> getItemList(String fileName) {
		// Each line has the form title&picName&picNum, so "A&p&3" gives title A, prefix p and
		// count 3; a line with fewer than three fields or a non-integer count throws an exception
		// not caught here. On an IOException the lines read so far are returned.
		List<String> list = new ArrayList<String>();
		try {
			InputStream is = this.getAssets().open(
					fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String text;
			while ((text = br.readLine()) != null) {
				String[] str = text.split("&");
				list.add(str[0]);
				picNum.add(Integer.valueOf(str[2]));
				picName.add(str[1]);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Any selection other than 0 or 1 is treated as the third tab; each branch highlights one tab,
	 * shows only its underline and loads its list.
	 */
	private void changeFragment(int selection) {
		if (selection == 0) {
			mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
			mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
			mLayout3.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
			mLayout1Line.setVisibility(View.VISIBLE);
			mLayout2Line.setVisibility(View.INVISIBLE);
			mLayout3Line.setVisibility(View.INVISIBLE);
			initSelected(0);
		} else if (selection == 1) {
			mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
			mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
			mLayout3.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
			mLayout1Line.setVisibility(View.INVISIBLE);
			mLayout2Line.setVisibility(View.VISIBLE);
			mLayout3Line.setVisibility(View.INVISIBLE);
			initSelected(1);
		}else{
			mLayout1.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
			mLayout2.setTextColor(getResources().getColor(R.color.shiqu_sel_normal_color));
			mLayout3.setTextColor(getResources().getColor(R.color.shiqu_sel_high_color));
			mLayout1Line.setVisibility(View.INVISIBLE);
			mLayout2Line.setVisibility(View.INVISIBLE);
			mLayout3Line.setVisibility(View.VISIBLE);
			initSelected(2);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == mLayout1){
			changeFragment(0);
		}
		else if (v == mLayout2) {
			changeFragment(1);
		}
		else if (v == mLayout3) {
			changeFragment(2);
		}
	}

}
