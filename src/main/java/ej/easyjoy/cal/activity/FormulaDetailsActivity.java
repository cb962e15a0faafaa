/*
 * Shows the formula detail screen: the title from the intent extra "title", then a vertical run of
 * images loaded from assets and scaled to the screen width.
 */
package ej.easyjoy.cal.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ej.easyjoy.cal.adapter.FormulaAdatper;
import ej.easyjoy.cal.constant.Tools;
import ej.easyjoy.cal.view.TitleBarView;
import ej.fghtfg.rtgth.ujtyiyty.R;

import java.util.List;

public class FormulaDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titlebar;
    private List<FormulaAdatper.Data> mData;
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formula_details_layout);

        titlebar = (TitleBarView) findViewById(R.id.titleBar);
        String title = getIntent().getStringExtra("title");
        titlebar.setTitle(title);
        titlebar.setBackBtn(R.drawable.btn_back_old);

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        addContent();
    }

    /**
     * Adds picNum images named picName followed by 1 up to picNum and .png, so prefix p and count
     * 2 give p1.png and p2.png; a missing count defaults to 0 and adds none. Each named asset must
     * load, since its size is read.
     */
    private void addContent() {
        String picName = getIntent().getStringExtra("picName");
        int num = getIntent().getIntExtra("picNum" , 0);
        for (int i = 0; i < num; i++) {
            ImageView iv = new ImageView(this);
            String filename = picName + (i + 1) + ".png";
            Bitmap bitmap = Tools.getImageFromAssetsFile(FormulaDetailsActivity.this, filename);
            // Images are sized for a 480-pixel-wide screen: on a 1080-pixel screen the scale is
            // 2.25, so a 200 by 100 bitmap is shown at 450 by 225, stretched exactly by FIT_XY.
            float scale = Tools.getScreenWidth(this)/480.0f;


            iv.setImageBitmap(bitmap);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = (int)(bitmap.getWidth()*scale);
            lp.height = (int)(bitmap.getHeight()*scale);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            contentLayout.addView(iv, lp);
        }
    }


    @Override
    public void onClick(View v) {

    }
}
