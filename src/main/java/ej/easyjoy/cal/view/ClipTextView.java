/*
 * A TextView that copies its current text to the system clipboard on a long press and shows a
 * toast. Only the two-argument constructor, the one used for XML inflation, sets the context and
 * installs the listener.
 */
package ej.easyjoy.cal.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ej.fghtfg.rtgth.ujtyiyty.R;

public class ClipTextView extends TextView {

    private Context mContext;

    public ClipTextView(Context context) {
        // This constructor leaves mContext null and installs no long-click listener.
        super(context);
    }

    public ClipTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }

    private void init() {
        // Overrides any padding set in XML with 0 left and right and 20 px top and bottom.
        setPadding(0,20, 0,20);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("Label", getText().toString());
                cm.setPrimaryClip(mClipData);
                Toast.makeText(mContext, mContext.getString(R.string.al_copy), Toast.LENGTH_SHORT).show();
                // Returning true marks the long click as handled, so no further long-click
                // handling runs.
                return true;
            }
        });
    }
}
