/*
 * Shows advert package entries as rows with an icon, name and description, and starts a download
 * when a row is tapped. Each tap checks the storage permission, then Wi-Fi, and only then passes
 * the entry to the download helper with the adapter's own Handler. The context must be an
 * Activity, because the permission request casts it.
 */
package ej.easyfone.advert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.ViewHolder> {
	private final Context mContext;
	private final List<AdvertManager.PackageInfo> mList;
	/**
	 * Created on the thread that builds the adapter, so it is bound to that thread's looper; the
	 * same instance goes to every download.
	 */
	private final Handler mHandler = new Handler();

	public PackageAdapter(Context context, List<AdvertManager.PackageInfo> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.advert_item_layout, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final AdvertManager.PackageInfo info = mList.get(position);
		holder.icon.setImageResource(info.drawable);
		holder.name.setText(info.name);
		holder.desc.setText(info.desc);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// As the recommended tile does: storage permission first, then Wi-Fi, then the download.
				if (!PermissionUtil.getExternalStoragePermissions((Activity) mContext, 2166785)) {
					return;
				}
				if (!Tools.isWifiConnect(mContext)) {
					Toast.makeText(mContext, "请打开WIFI网络", Toast.LENGTH_SHORT).show();
					return;
				}
				Tools.downLoadFile(mContext, info, mHandler);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView icon;
		TextView name;
		TextView desc;

		ViewHolder(View view) {
			super(view);
			icon = (ImageView) view.findViewById(R.id.app_icon);
			name = (TextView) view.findViewById(R.id.app_name);
			desc = (TextView) view.findViewById(R.id.app_desc);
		}
	}
}
