/*
 * Calculator key TextView that centers its text and picks its color and size from its tag at
 * construction. "equal" gets the second color and size 46, "bigText" gets size 34, and any other
 * tag, or none, gets size 24 with the default color. Changing the tag later does not restyle the
 * button, since init runs only from the constructors.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import ej.fghtfg.rtgth.ujtyiyty.R;

public class CalButton extends TextView {

    private Context mContext;

    public CalButton(Context context) {
        super(context);
        this.mContext = context;
        this.init();
    }
    public CalButton(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.mContext = context;
        this.init();
    }

    private void init(){


    	setGravity(Gravity.CENTER);

        // When inflated, the View constructor has already set the tag from the layout, so it can
        // be read here.
        Object tag = getTag();
        if(tag != null && tag.equals("equal")){
            setTextColor(mContext.getResources().getColor(R.color.cal_btn_text_color2));
        }else{
            setTextColor(mContext.getResources().getColor(R.color.cal_btn_text_color));
        }

        if(tag != null && tag.equals("bigText")){
            setTextSize(34);
        }else if(tag != null && tag.equals("equal")){
            setTextSize(46);
        }else{
            setTextSize(24);
        }
    }
}
