/*
 * Runs the settings screen, where each row starts an action: rating the app in a market app, the
 * about screen, a support popup, a share chooser and a dialog for picking the default launch page.
 * The launch choice is an index read from and written to DataShare under "defaultLunch", shown as
 * the single selected row of a RecyclerView inside a custom Dialog. mHandler shakes the support
 * row at 1.25 seconds and posts showADRunnable at 8 seconds. The rate, about and support rows and
 * the back button and key cancel showADRunnable, and back also closes ADManager.
 */
package ej.easyjoy.cal.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.mm.opensdk.utils.Log;

import ej.easyjoy.cal.adapter.QiDongAdapter;
import ej.easyjoy.cal.ads.ADManager;
import ej.easyjoy.cal.analytics.Analytics;
import ej.easyjoy.cal.constant.Constant;
import ej.easyjoy.cal.constant.DataShare;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.RecycleViewDivider;
import ej.easyjoy.cal.view.SupportUsPopup;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingActivity extends BaseActivity{
	private LinearLayout mSupportUs;
	private LinearLayout mOpinion;
	private LinearLayout mAboutUs;
	private LinearLayout mShare;
	private LinearLayout mQidong;
	private SupportUsPopup supportUsPopup;
	
	private boolean bAction;
	private int showTimes;
	
	Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };
	/**
	 * Posted once, eight seconds after onCreate; clicks on rate, about, support, and the back
	 * button or key remove it before it runs.
	 */
	Runnable showADRunnable = new Runnable() {
		
		@Override
		public void run() {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_layout);
		
		mSupportUs = (LinearLayout) findViewById(R.id.support_us_layout);
		mOpinion = (LinearLayout) findViewById(R.id.high_opinion_layout);
		mAboutUs = (LinearLayout) findViewById(R.id.about_us_layout);
		mShare = (LinearLayout) findViewById(R.id.share);
		mQidong = (LinearLayout) findViewById(R.id.shezhi_qidongye);
		bAction = false;
		showTimes = 0;
		mOpinion.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The market page opened is for the fixed package name given here, not for
				// getPackageName().
				goToMarket(SettingActivity.this, "ej.easyjoy.multicalculator.cn");
				mHandler.removeCallbacks(showADRunnable);
				Analytics.logEvent(SettingActivity.this, Constant.FIREBASE.HIGH_OPINION);


			}
		});
		Analytics.logEvent(this, Constant.FIREBASE.OPEN_SETTING);

		mAboutUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mHandler.removeCallbacks(showADRunnable);
				Intent it = new Intent(SettingActivity.this, AboutUsActivity.class);
				startActivity(it);
			}
		});
		
		mSupportUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHandler.removeCallbacks(showADRunnable);
				// The popup is built and configured only on the first click and reused after that;
				// the rotation and show calls run on every click.
				if(supportUsPopup == null)
				 {
					supportUsPopup = new SupportUsPopup(SettingActivity.this);
					supportUsPopup.setOutsideTouchable(true);
					supportUsPopup.setBackBtnDismiss();
		            supportUsPopup.setOutSideDismiss();
				 }
				supportUsPopup.setRotateAnim();
				supportUsPopup.showDialog();
				doShow();	
				
			}
		});
		
		mShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent textIntent = new Intent(Intent.ACTION_SEND);
				textIntent.setType("text/plain");
				// getLanguage gives a lowercase code such as "zh"; upper-casing it makes the match
				// case-insensitive, so Chinese-language devices get the first link and all others
				// the store link, both built from this package name.
				String locale = Locale.getDefault().getLanguage();
				if(locale.toUpperCase().equals("ZH")) {
					textIntent.putExtra(Intent.EXTRA_TEXT,"http://a.app.qq.com/o/simple.jsp?pkgname=" + SettingActivity.this.getPackageName());
				} else {
					textIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=" + SettingActivity.this.getPackageName());
				}
				startActivity(Intent.createChooser(textIntent, getResources().getString(com.example.jobs.newsudo.R.string.app_name)));
			}
		});
		// Shakes the support row once, 1250 ms after creation.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Animation shake = AnimationUtils.loadAnimation(SettingActivity.this, R.anim.shake_anim_v);
            	mSupportUs.startAnimation(shake);
			}
		}, 1250);	
		findViewById(R.id.backbtn).setOnClickListener(
				new View.OnClickListener()
				{
		    		public void onClick(View v){
		    			// Closes ADManager and cancels the pending showADRunnable before
		    			// finishing, the same steps the hardware back key takes in onKeyDown.
		    			ADManager.close();
		    			mHandler.removeCallbacks(showADRunnable);
		    			finish();
		    		}

				});	
		mHandler.postDelayed(showADRunnable, 8000);
		mQidong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showQDDlg();
			}
		});

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	// The hardware back key is handled the way the back button is.
    	if (keyCode == KeyEvent.KEYCODE_BACK){ 
    		mHandler.removeCallbacks(showADRunnable);
    		ADManager.close();
    	}
        // Returning the superclass result lets the default back handling still finish the
        // activity.
        return super.onKeyDown(keyCode, event); 
    } 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public static void goToMarket(Context context, String packageName) {
	    Uri uri = Uri.parse("market://details?id=" + packageName);
	    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    try {
	        context.startActivity(goToMarket);
	    } catch (ActivityNotFoundException e) {
	        e.printStackTrace();
	    }
	}
	/**
	 * Gate for doShow; false for ten seconds after each accepted call.
	 */
	private boolean bCanShow = true;
	/**
	 * Runs at most once per ten seconds. A call at t=0 clears bCanShow and schedules its reset at
	 * t=10 s, so a second call at t=4 s returns without posting anything.
	 */
	public void doShow(){
		if(bCanShow){
			bCanShow = false;
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
				}
			}, 2000);
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					bCanShow = true;
					}
			},10000);
		}
	}
	/**
	 * Builds the launch-page dialog from two string resources, marking the row whose index equals
	 * the stored defaultLunch value as selected. With a stored value of 1 the second row starts
	 * selected; a value outside 0..1 leaves both rows unselected.
	 */
	public void showQDDlg() {
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.qidong_dialog, null);
			final RecyclerView listview = (RecyclerView)layout.findViewById(R.id.item_list);
			final int[] item_text = {R.string.item_jsq,R.string.all_g};
			List<QiDongAdapter.Data> dataList = new ArrayList<>();
			// The stored index is read fresh each time the dialog opens, so a choice confirmed
			// earlier shows as selected.
			int defaultLauch = DataShare.getValue("defaultLunch");
		Log.d("zzq741", "++++++"+"defaultLauch="+defaultLauch);
		for (int i=0;i< item_text.length;i++)
				{
					QiDongAdapter.Data data = new QiDongAdapter.Data(getResources().getString(item_text[i]));
					Log.d("zzq852","item_text[i])"+"="+getResources().getString(item_text[i]));
					if(i==defaultLauch){
						data.setSelected(true);
						Log.d("zzq.1",""+"data.setSelected(true);"+i+"-----"+defaultLauch);
					}else
					{
						data.setSelected(false);
						Log.d("zzq.2",""+"data.setSelected(false);"+i+"-----"+defaultLauch);
					}
					dataList.add(data);
					Log.d("zzq963",""+"dataList.add(data)"+ i);
				}
			final QiDongAdapter adapter = new QiDongAdapter(this, dataList);
			LinearLayoutManager layoutmanager = new LinearLayoutManager(this);

			listview.setLayoutManager(layoutmanager);
			listview.setAdapter(adapter);
			listview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, R.drawable.divider_bg));

			final Dialog dlg = new Dialog(this, R.style.dialog_Transparent);
			adapter.setDialog(dlg);
			View confrim = layout.findViewById(com.example.jobs.newsudo.R.id.confirm);
			confrim.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Saves the index of the first selected row and shows a success toast. If no
					// row is selected, nothing is saved and no toast appears, but the dialog still
					// closes.
					List<QiDongAdapter.Data> list = adapter.getData();
					for(int i=0;i<list.size();i++)
					{
						QiDongAdapter.Data data = list.get(i);
						if(data.isSelected())
						{Log.d("zzq.99","data.isSelected()"+data.isSelected());
							DataShare.putValue("defaultLunch", i);
							Toast.makeText(SettingActivity.this,getString(R.string.szcg),Toast.LENGTH_SHORT).show();
							break;
						}
					}
					dlg.dismiss();
				}
			});
			dlg.setCanceledOnTouchOutside(true);
			dlg.setContentView(layout);
			WindowManager.LayoutParams p = dlg.getWindow().getAttributes();  //获取对话框当前的参数值
			// On a 1080-pixel-wide screen this gives 864; the cast truncates any fraction.
			p.width = (int) (Tools.getScreenWidth(this) * 0.8);    //宽度为屏幕的80%
			dlg.getWindow().setAttributes(p);     //设置生效
			// A transparent window background leaves only the inflated layout's own drawing
			// visible.
			dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dlg.show();


    }
}
