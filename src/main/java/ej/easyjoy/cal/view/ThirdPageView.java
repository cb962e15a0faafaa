/*
 * A page view inside MainActivity with two tappable entries: one starts GuanXiActivity and the
 * other starts com.newsudo.MainActivity. Only the single-argument constructor inflates the layout
 * and wires clicks. With the other constructors the fields stay null. The mShudu entry starts
 * invisible unless Tools.canShowTuiJian allows it, and showShudu and hideShudu toggle it
 * afterwards. addLayout appends extra views to the root container.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ej.easyjoy.cal.activity.GuanXiActivity;
import ej.easyjoy.cal.activity.MainActivity;
import ej.easyjoy.cal.activity.UnitActivity;
import ej.easyjoy.cal.constant.Tools;
import ej.fghtfg.rtgth.ujtyiyty.R;

public class ThirdPageView extends LinearLayout implements View.OnClickListener {

  private MainActivity mContext;
  private LinearLayout mRoot;
  private View mQinQi;
  private View mShudu;

  public ThirdPageView(Context context) {
    super(context);
    // The context must be a MainActivity, or this cast throws.
    mContext = (MainActivity) context;
    init();
  }

  public ThirdPageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public ThirdPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private void init() {
    LayoutInflater.from(mContext).inflate(R.layout.main_third_page_layout, this);
    mRoot = findViewById(R.id.root);
    mQinQi = findViewById(R.id.layout_9_1);
    mShudu = findViewById(R.id.layout_9_2);
    if (!Tools.canShowTuiJian(mContext)) {
      // INVISIBLE keeps the entry's space in the layout, unlike GONE.
      mShudu.setVisibility(INVISIBLE);
    }
    mShudu.setOnClickListener(this);
    mQinQi.setOnClickListener(this);
  }

  public void showShudu() {
    mShudu.setVisibility(VISIBLE);
  }

  public void hideShudu() {
    mShudu.setVisibility(INVISIBLE);
  }

  public void addLayout(View view) {
    mRoot.addView(view);
  }

  @Override
  public void onClick(View v) {
    // Only the two known entries start an activity. A click from any other view starts nothing.
    Intent it = new Intent(mContext, UnitActivity.class);
    if (v == mShudu) {
      it = new Intent(mContext, com.newsudo.MainActivity.class);
      mContext.startActivity(it);
    } else if (v == mQinQi) {
      it = new Intent(mContext, GuanXiActivity.class);
      mContext.startActivity(it);
    }
  }
}
