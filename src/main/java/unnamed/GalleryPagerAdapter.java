/*
 * Feeds a ViewPager from a fixed list of prepared views. Each page is the list's view at that
 * position, added to the container when the pager builds the page and removed when it drops the
 * page; the view itself is the page's key.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of a Gallery: one prepared view per page.
 */
public class GalleryPagerAdapter extends PagerAdapter {

    public final Context context;
    public final List<View> views;

    public GalleryPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view must have no parent here, which holds because destroyItem removes it before the
        // page is built again.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
