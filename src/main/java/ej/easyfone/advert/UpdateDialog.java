/*
 * Modal progress dialog for an app download that shows the app's icon, its name and the percentage
 * completed. createDialog stores the app info in a static field and builds a dialog that is
 * centred and sized from the screen width. onCreate runs when the dialog is first shown and reads
 * that static info, so createDialog must come before show, and setProgress must come after it.
 */
package ej.easyfone.advert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class UpdateDialog extends Dialog
{
	private static UpdateDialog customProgressDialog = null;
	private Context context = null;
	private ProgressBar mProgress;
	/**
	 * Static, so the most recent createDialog call decides what any instance shows in onCreate.
	 */
	private static AdvertManager.PackageInfo mInfo;
	private TextView mTextView;
	private TextView mAppName;
	private ImageView mIcon;

	public UpdateDialog(Context context)
	{
		super(context);
		this.context = context;
	}
	public UpdateDialog(Context context, int theme)
	{
		super(context, theme);
	}
	public static UpdateDialog createDialog(Context context,AdvertManager.PackageInfo info)
	{
		mInfo = info;
		customProgressDialog = new UpdateDialog(context, R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.advert_download_dialog);
		customProgressDialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams params = customProgressDialog.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		// Width is 75% of the screen and height is half of that; a 1080-pixel screen gives 810 by
		// 405.
		params.width = (int)(Tools.getScreenWidth(context) * 0.75);
		params.height = (int)(params.width * 0.5);
		// Consuming every key, back included, together with setCanceledOnTouchOutside(false),
		// means only code can dismiss the dialog.
		customProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
				return true;
			}
		});
		customProgressDialog.getWindow().setAttributes(params);
		return customProgressDialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		mTextView = (TextView) findViewById(R.id.percent);
		mIcon = (ImageView) findViewById(R.id.icon);
		mAppName = (TextView) findViewById(R.id.app_name);
		mIcon.setImageResource(mInfo.drawable);
		mAppName.setText(mInfo.name);
		mTextView.setText("正在下载，已完成0%");
	}

	
	/**
	 * Valid only after onCreate has bound the views. The text repeats the value as given, so 42
	 * shows "已完成42%".
	 */
	public void setProgress(int percent)
	{
		mProgress.setProgress(percent);
		mTextView.setText("正在下载，已完成" + String.valueOf(percent) + "%");
	}
}
