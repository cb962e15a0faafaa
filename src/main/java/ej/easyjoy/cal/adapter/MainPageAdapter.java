/*
 * Serves pages from views that exist before paging starts. The pager adds a view to its container
 * when it needs that page and removes it when it is done, and the list itself is never changed
 * here.
 */
package ej.easyjoy.cal.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages a fixed list of views, one page each, in list order.
 */
public class MainPageAdapter extends PagerAdapter {
    private List<View> mViews;

    public MainPageAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view, which is what instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
