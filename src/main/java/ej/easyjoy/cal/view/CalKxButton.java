/*
 * Calculator key built as a RelativeLayout from custom attributes. init adds a centered icon when
 * an image is given and, only when there is none, a centered text label whose color and size
 * follow the tag as in CalButton, with an explicit textColor taking over the color. setState
 * switches the label color and the enabled and clickable state together. The badge is a small
 * top-right label created on the first addBadage and afterwards only shown or hidden. The
 * one-argument constructor leaves mContext null and sets no attributes, so init adds nothing.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ej.easyjoy.multicalculator.cn.R;

public class CalKxButton extends RelativeLayout {

	private int mImageResource;
	private int mTextColorResource;
	private int mTextColorDisableResource;
	private String mText;
	private ImageView mIconView;
	private TextView mTextView;
	private TextView mBadage;
	private Context mContext;
	private boolean bEnable;
	
	public CalKxButton(Context context) {
		super(context);
		this.init();
	}
	public CalKxButton(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		mContext = context;
		
		// Attributes are read into fields before init, which builds the children from them;
		// missing resources come back as 0 and missing text as null.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.calxk);
        mText = a.getString(R.styleable.calxk_text);
        mImageResource = a.getResourceId(R.styleable.calxk_image, 0);
        mTextColorResource = a.getResourceId(R.styleable.calxk_textColor, 0);
        mTextColorDisableResource = a.getResourceId(R.styleable.calxk_textColorDisable, 0);
        a.recycle();
        
		this.init();
	}

    /**
     * Changes only the enabled flag; colors and clickability stay as they are, unlike setState.
     */
    public void setEnable(boolean b){

        super.setEnabled(b);
    }

    /**
     * After the first call the badge is reused, so its text and layout are set only once.
     */
    public void addBadage(){

        if(mBadage != null){
            mBadage.setVisibility(View.VISIBLE);
            return;
        }
        mBadage = new TextView(mContext);
        LayoutParams tv_lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        tv_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tv_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mBadage.setText("-1");
        mBadage.setTextSize(12);
        mBadage.setTextColor(mContext.getResources().getColor(ej.fghtfg.rtgth.ujtyiyty.R.color.cal_btn_text_color));
        mBadage.setPadding(5, 5, 5, 5);
        addView(mBadage, tv_lp);
    }

    /**
     * Requires an earlier addBadage, since mBadage is null until then.
     */
    public void removeBadage(){

        mBadage.setVisibility(View.GONE);
    }

	/**
	 * Requires a text label, since mTextView is built only when text was given. Enabled uses
	 * textColor when it is set and the default color otherwise; disabled always uses the
	 * unclickable color.
	 */
	public void setState(boolean bClickable){

		bEnable = bClickable;
		if(bEnable){
			if(mTextColorResource != 0){
				mTextView.setTextColor(mContext.getResources().getColor(mTextColorResource));
			}else{
				mTextView.setTextColor(mContext.getResources().getColor(ej.fghtfg.rtgth.ujtyiyty.R.color.cal_btn_text_color));
			}
            setEnabled(true);
            setClickable(true);
		}else{

			mTextView.setTextColor(getResources().getColor(ej.fghtfg.rtgth.ujtyiyty.R.color.cal_btn_text_unclickccolor));
			setEnabled(false);
			setClickable(false);
		}
	}
	
	private void init(){

		if(mImageResource != 0) {

			mIconView = new ImageView(mContext);

			LayoutParams img_lp = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			img_lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mIconView.setImageResource(mImageResource);
			mIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			addView(mIconView, img_lp);
		}

		// With an icon present the label is built but never added, yet setText and getText still
		// work on it.
		if(!TextUtils.isEmpty(mText)) {

			mTextView = new TextView(mContext);

			LayoutParams tv_lp = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			tv_lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			mTextView.setText(mText);

			mTextView.setTextSize(24);
            Object tag = getTag();
            if(tag != null && tag.equals("equal")){
                mTextView.setTextColor(mContext.getResources().getColor(ej.fghtfg.rtgth.ujtyiyty.R.color.cal_btn_text_color2));
            }else{
                mTextView.setTextColor(mContext.getResources().getColor(ej.fghtfg.rtgth.ujtyiyty.R.color.cal_btn_text_color));
            }

			// An explicit textColor overrides the color chosen from the tag, including for the
			// equal key.
			if(mTextColorResource != 0){
				mTextView.setTextColor(mContext.getResources().getColor(mTextColorResource));
			}
			if(mIconView == null){
				addView(mTextView, tv_lp);
			}

            // This tag-based size replaces the 24 set above; only this final value takes effect.
            if(tag != null && tag.equals("bigText")){
                mTextView.setTextSize(34);
            }else if(tag != null && tag.equals("equal")){
                mTextView.setTextSize(46);
            }else{
                mTextView.setTextSize(24);
            }

		}
	}
	
	public void setText(String text){
		
		if(mTextView != null){

			mTextView.setText(text);
		}
	}
	
	public String getText(){
		
		// Returns an empty string when no label was built.
		return mTextView!=null?mTextView.getText().toString():"";
	}
}
