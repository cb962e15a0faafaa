/*
 * Process-wide singleton that chooses which app from advert.txt to advertise and rotates through
 * the choices. genList rebuilds the candidate list. init then picks a starting index, random the
 * first time and read back from SharedPreferences "data"/"Adindex" after that. change advances the
 * index with wraparound and notifies the listener. download either launches the chosen app if it
 * is installed or fetches it over Wi‑Fi.
 */
package ej.easyfone.advert;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AdvertManager {

	/**
	 * Cleared by onDestory, so the next getInstance builds a new manager around the context passed
	 * then.
	 */
	private static AdvertManager mInstance;
	private int mCurIndex;
	/**
	 * Static, so it is shared across instances; genList clears and refills it each time.
	 */
	private final static List<PackageInfo> mPackageList = new ArrayList<PackageInfo>();
	PackageAdapter mAdapter;
	private TitleBarView mTitleBar;
	private PackageInfo mInfo;
	private OnChangeListener mListener;
	/**
	 * False until this instance has stored a random starting index; later init calls reuse the
	 * stored index instead.
	 */
	private boolean init_flag = false;
	private List<PackageInfo> unInstallList = new ArrayList<>();

	private AdvertManager(Context context) {
		mContext = context;// acitivity啥的，都可以传进来
		init();
	}

	public static void onDestory() {
		mInstance = null;
	}

	Handler mHandler = new Handler();

	private Context mContext;

	/**
	 * The context from the creating call is kept until onDestory, and contexts passed later are
	 * ignored. Creation runs init twice: once in the constructor and once here, and the second run
	 * reads the index stored by the first.
	 */
	public static AdvertManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AdvertManager(context);
			mInstance.init();
		}
		return mInstance;
	}

	BroadcastReceiver mNetWorkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {
				NetworkInfo info = (NetworkInfo) intent
						.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				// Any connectivity broadcast that carries a NetworkInfo, whether connecting or
				// disconnecting, rebuilds the list, because the Wi‑Fi state decides which entries
				// qualify.
				if (info != null) {
					init();
				}
			}
		}
	};

	public interface OnChangeListener {
		public void onChange(PackageInfo info);
	}

	public void setItemChangeListener(OnChangeListener listener) {
		mListener = listener;
	}

	@SuppressLint("WrongConstant")
	public void download() {
		System.out.println("zzq123456  download");
		try {
			if (isAvilible(mContext, mInfo.packageName)) {
				System.out.println("zzq123456" + mInfo.packageName);
				ComponentName componentName =
						new ComponentName(mInfo.packageName, mInfo.lauchActivity); // 参数1:应用包名
				// 参数2:应用主Activity包含路径
				Intent intent = new Intent();
				intent.setComponent(componentName);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				getInstance(mContext).change();
			} else {
				if (!Tools.isWifiConnect(mContext)) {
					Toast.makeText(mContext, "请打开WIFI网络", 1000).show();
					return;
				}
				Tools.downLoadFile(mContext, mInfo, mHandler);
				getInstance(mContext).change();
			}
		} catch (Exception e) {
			Toast.makeText(mContext, "获取失败", 1000).show();
		}
	}

	public void putIndex(int value) {
		SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("Adindex", value);
		editor.commit();
	}

	public int getIndex() {
		SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		return sp.getInt("Adindex", 0);
	}

	/**
	 * genList has already reduced the stored index modulo the list size, so getIndex is in range
	 * here. With four entries, the first call stores a random index from 0 to 3.
	 */
	public void init() {
		genList();
		if (unInstallList == null || unInstallList.size() == 0)
			return;
		int index;
		if (!init_flag) {
			init_flag = true;
			index = (int) (Math.random() * unInstallList.size());
			putIndex(index);
		} else {
			index = getIndex();
		}

		mInfo = unInstallList.get(index);
	}

	public boolean canShow() {
		return unInstallList != null && unInstallList.size() > 0;
	}

	public void onResume() {
	}

	/**
	 * Example: a stored 3 with four entries gives 4 % 4 = 0, wrapping to the first entry. An empty
	 * list makes the modulo throw ArithmeticException, so call this only when canShow is true.
	 */
	public void change() {
		int index = getIndex();
		index++;
		index = index % unInstallList.size();
		mInfo = unInstallList.get(index);
		putIndex(index);
		if (mListener != null) {
			mListener.onChange(mInfo);
		}
	}

	public PackageInfo getAdvertAppInfo() {
		return mInfo;
	}

	public static class PackageInfo {
		public String name;
		public String packageName;
		public String downloadUrl;
		public String desc;
		public int drawable;
		public String lauchActivity;

		/**
		 * Matches on packageName alone; a non-PackageInfo argument throws ClassCastException.
		 */
		public boolean equals(Object info) {
			return packageName.equals(((PackageInfo) info).packageName);
		}
	}

	private void genList() {
		mPackageList.clear();
		try {
			InputStream is = mContext.getAssets().open("advert.txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String data = null;

			while ((data = br.readLine()) != null) {
				String values[] = data.split(",");
				PackageInfo info = new PackageInfo();
				info.name = values[0];
				info.packageName = values[1];
				info.lauchActivity = values[2];
				info.downloadUrl = values[3];
				info.desc = values[4];
				info.drawable = R.drawable.base_0 + Integer.valueOf(values[5]);
				mPackageList.add(info);
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		unInstallList.clear();

		// Skips the host app's own package. With Wi‑Fi, every other entry qualifies; without it,
		// only entries already installed qualify, since those can be launched with no download.
		for (final PackageInfo info : mPackageList) {
			if (getPackageName().equals(info.packageName))
				continue;
			if (Tools.isWifiConnect(mContext)) {
				unInstallList.add(info);
			} else {
				if (isAvilible(mContext, info.packageName)) {
					unInstallList.add(info);
				}
			}
		}
		int index = getIndex();
		// Reduces the stored index to the new size so that a shrinking list cannot leave it out of
		// range; for example, a stored 5 with three entries becomes 2.
		if (unInstallList.size() != 0)	//不能除以0
		{
			index = index % unInstallList.size();
			putIndex(index);
		}
	}

	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();//获取packagemanager
		List<android.content.pm.PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
		boolean found = false;
		for (int i = 0; i < pinfo.size(); i++) {
			System.out.println("已安装:" + pinfo.get(i).packageName);
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/***
	 * 返回 当前程序包名
	 **/
	private String getPackageName() {
		// Returns the package name reported for the context's own package, or null if the lookup
		// throws.
		String s = null;
		try {
			String pkName = mContext.getPackageName();
			android.content.pm.PackageInfo info = mContext.getPackageManager().getPackageInfo(pkName, 0);
			s = info.packageName;
		} catch (Exception e) {
		}
		return s;
	}
}
