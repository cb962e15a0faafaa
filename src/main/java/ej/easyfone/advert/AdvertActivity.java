/*
 * Reads a comma-separated asset list of advertised apps and keeps only the entries whose package
 * is not installed on the device. It shows those entries in a vertical list with dividers. All
 * parsing and filtering happens once in onCreate, and the filtered list is then handed to the
 * adapter.
 */
package ej.easyfone.advert;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AdvertActivity extends BaseActivity {
	private final List<AdvertManager.PackageInfo> mPackageList = new ArrayList<>();
	private RecyclerView mListView;
	PackageAdapter mAdapter;
	private TitleBarView mTitleBar;

	/**
	 * Holds the entries from mPackageList whose package was not found on the device; this list,
	 * not mPackageList, backs the adapter.
	 */
	private List<AdvertManager.PackageInfo> unInstallList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("AdvertActivity onCreate");
		setContentView(R.layout.advert_main_activity);
		mTitleBar = (TitleBarView) findViewById(R.id.titleBar);
		mTitleBar.setTitle(getString(R.string.advert_title));
		{
			try {
				mListView = (RecyclerView) findViewById(R.id.rview);
				InputStream is = getAssets().open("advert.txt");
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				String data = null;

				while ((data = br.readLine()) != null) {
					// Each line needs at least six fields: name, package, a third field that is
					// skipped here, download URL, description and icon offset. A shorter line
					// throws ArrayIndexOutOfBoundsException, which the IOException handler does
					// not catch.
					String values[] = data.split(",");
					AdvertManager.PackageInfo info = new AdvertManager.PackageInfo();
					info.name = values[0];
					info.packageName = values[1];
					info.downloadUrl = values[3];
					info.desc = values[4];
					// The icon is the resource id of base_0 plus the numeric offset, so "3" yields
					// the id three past base_0. A non-numeric field throws NumberFormatException.
					info.drawable = R.drawable.base_0 + Integer.valueOf(values[5]);
					mPackageList.add(info);
				}
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			for (final AdvertManager.PackageInfo info : mPackageList) {
				if (!isAvilible(AdvertActivity.this, info.packageName))
					unInstallList.add(info);

			}
			LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
			mListView.setLayoutManager(layoutmanager);
			RecyclerView.ItemDecoration divider = new DividerItemDecoration(
					this, DividerItemDecoration.VERTICAL);
			mListView.addItemDecoration(divider);
			mAdapter = new PackageAdapter(this, unInstallList);
			mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * Fetches the full installed-package list on every call, so the loop in onCreate scans it once
	 * per entry; names are compared ignoring case.
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();//获取packagemanager
		List<android.content.pm.PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
		boolean found = false;
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				found = true;
				break;
			}
		}
		return found;
	}
}
