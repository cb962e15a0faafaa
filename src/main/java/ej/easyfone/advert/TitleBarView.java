/*
 * Compound title bar that inflates its own layout containing a back button, an ads area and a
 * title. Tapping back finishes the hosting Activity. The views are found once during init, and the
 * setters write to them afterwards.
 */
package ej.easyfone.advert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout implements View.OnClickListener {
	private View mBackBtn;

	private View mAds;
	private TextView mTitle;
	Handler mHandler = new Handler();
	private boolean bCanShow = true;
	private TextView mBackImg;
	private Context mContext;

	/**
	 * Only the attribute constructor inflates the layout; after this one the child views stay
	 * null, so setTitle and setBackBtn need the other constructor.
	 */
	public TitleBarView(Context context) {
		super(context);
	}

	public TitleBarView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public void setBackBtn(int res) {
		mBackImg.setBackgroundResource(res);
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.advert_tiltebar_layout, this);
		mBackBtn = findViewById(R.id.backbtn);
		mBackImg = (TextView) findViewById(R.id.backImg);
		mAds = findViewById(R.id.ads);
		mTitle = (TextView) findViewById(R.id.clientName);
		mTitle.setTextColor(mContext.getResources().getColor(R.color.advert_title_text_color));
		mBackBtn.setOnClickListener(this);
		mAds.setOnClickListener(this);
	}

	public void setTitle(String text) {
		mTitle.setText(text);
	}

	@Override
	public void onClick(View v) {
		// Back casts the context to Activity, so the view must be inflated with an Activity
		// context; a tap on the ads area does nothing.
		if (v == mBackBtn) {
			((Activity) (mContext)).finish();
		} else if (v == mAds) {
		}
	}

	/**
	 * Sets bCanShow to true ten seconds later, on the thread that built the view.
	 */
	public void doShow() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				bCanShow = true;
			}
		}, 10000);
	}
}
