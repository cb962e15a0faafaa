package ej.easyjoy.cal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import ej.fghtfg.rtgth.ujtyiyty.R;

/**
 * A popup window of the given size whose view the subclass makes at construction. It stays until
 * dismissDialog unless back or an outside touch is allowed to close it.
 */
public abstract class BasePopup {
    private Dialog mDialog;
    private boolean bOutsideTouchable;

    public BasePopup(Context context, int width, int height) {
        mDialog = new Dialog(context, R.style.dialog_Transparent);
        mDialog.setContentView(createDialogView(context, LayoutInflater.from(context)));
        mDialog.getWindow().setLayout(width, height);
        mDialog.setCancelable(false);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissDialog();
            }
        });
    }

    protected abstract View createDialogView(Context context, LayoutInflater inflater);

    protected abstract void onDismissDialog();

    public void setOutsideTouchable(boolean touchable) {
        bOutsideTouchable = touchable;
    }

    public void setBackBtnDismiss() {
        mDialog.setCancelable(true);
    }

    public void setOutSideDismiss() {
        mDialog.setCanceledOnTouchOutside(bOutsideTouchable);
    }

    public void showDialog() {
        mDialog.show();
    }

    public void dismissDialog() {
        mDialog.dismiss();
    }
}
