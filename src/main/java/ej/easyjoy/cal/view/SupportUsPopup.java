/*
 * A popup sized to match its parent in both directions that shows the popup_support_us layout with
 * a rotating image. The rotating view is found only in createDialogView, so setRotateAnim and
 * onDismissDialog need that method to have run first. The caller starts the spin with
 * setRotateAnim, and onDismissDialog stops it.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import ej.fghtfg.rtgth.ujtyiyty.R;

public class SupportUsPopup extends BasePopup {

    private View view;
    private RotateAnimView rotateAnimView;

    public SupportUsPopup(Context context) {
        super(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected View createDialogView(Context context, LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout parameters are not applied here.
        view = inflater.inflate(R.layout.popup_support_us, null);
        rotateAnimView = view.findViewById(R.id.support_us_rotate_anim);
        rotateAnimView.setImageResource(R.drawable.rotate_anim_img);
        return view;
    }

    @Override
    protected void onDismissDialog() {
        // Cancels the animation so it does not keep running after the popup closes.
        rotateAnimView.stopRotateAnim();
    }

    public void setRotateAnim(){
        rotateAnimView.startRotateAnim();
    }
}
