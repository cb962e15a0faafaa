/*
 * A tile showing one advertised app's icon and name, inflated from advert_item_layout into this
 * FrameLayout itself; setAdvertItem fills it from an AdvertManager.PackageInfo.
 */
package ej.easyjoy.ej.easyjoy.toolsoundtest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ej.easyfone.advert.AdvertManager;
import ej.fghtfg.rtgth.ujtyiyty.R;

public class AdvertItem extends FrameLayout {

    private TextView textView;
    private ImageView imageView;

    public AdvertItem(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.advert_item_layout, this);
        imageView = (ImageView) view.findViewById(R.id.app_icon);
        textView = (TextView) view.findViewById(R.id.app_name);
    }

    public void setAdvertItem(AdvertManager.PackageInfo item) {
        // The drawable goes in as the background resource rather than the image source, so it is
        // stretched to the view's bounds.
        imageView.setBackgroundResource(item.drawable);
        textView.setText(item.name);
    }
}
