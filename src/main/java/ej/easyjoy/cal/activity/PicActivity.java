/*
 * Shows one of two picture panels chosen by the "type" extra: 0 or no extra shows the yszq panel,
 * and any other value shows the cfkj panel, each with the matching title. After layout, each
 * picture is resized to 98% of its panel's width, with a height 1.4888 times that width.
 */
package ej.easyjoy.cal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

public class PicActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout mYszq, mCfkj;
    private ImageView mPic, mPic1;
    private boolean bInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_layout);
        mYszq = (FrameLayout) findViewById(R.id.yszq);
        mCfkj = (FrameLayout) findViewById(R.id.cfkj);
        mPic = (ImageView) findViewById(R.id.pic);
        mPic1 = (ImageView) findViewById(R.id.pic1);

        // Posted so getWidth returns the laid-out width rather than 0. For a 1000 px panel, the
        // picture becomes 980 by 1459 px. Both runnables run whatever the type, and the GONE panel
        // measures 0 wide, giving its picture a zero size.
        mYszq.post(new Runnable() {

            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPic.getLayoutParams();
                lp.width = (int) (mYszq.getWidth() * 0.98f);
                lp.height = (int) (lp.width * 1.4888f);
                mPic.setLayoutParams(lp);

            }
        });

        mCfkj.post(new Runnable() {

            @Override
            public void run() {
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) mPic1.getLayoutParams();
                lp2.width = (int) (mCfkj.getWidth() * 0.98f);
                lp2.height = (int) (lp2.width * 1.4888f);
                mPic1.setLayoutParams(lp2);
            }
        });
        // 初始化名字
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.titleBar);
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            mPic.setBackgroundResource(R.drawable.yszq_bg);
            mYszq.setVisibility(View.VISIBLE);
            mCfkj.setVisibility(View.GONE);
            titleBar.setTitle(getResources().getString(R.string.item_yszqb));
        } else {
            mPic1.setBackgroundResource(R.drawable.cfkj_bg);
            mYszq.setVisibility(View.GONE);
            mCfkj.setVisibility(View.VISIBLE);
            titleBar.setTitle(getResources().getString(R.string.item_cfkj));
        }

    }

    @Override
    public void onClick(View v) {

    }

}
