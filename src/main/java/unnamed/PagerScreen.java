/*
 * Shows the tutorial as a swipeable pager with one page per entry of a string array, each page a
 * text view built on demand by an inline adapter. onCreate sets the screen's nav event and layout
 * before calling up to the base fragment. The root view comes from the base fragment, and the
 * pager and close button are looked up in it. The close button sends the navigator back to the map
 * screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.aedmap.swissheart.R;

/**
 * The tutorial (FRAGMENT_PAGER, the drawer's tutorial item): one page per entry of the string
 * array tutorial_pages, swiped through; the close button goes back to the map screen.
 */
public class PagerScreen extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Kind 1 with no title is what this screen reports to the navigator while it shows.
        navEvent = new NavEvent(1, null);
        layoutId = R.layout.frag_pager;

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter captures this array, so its length fixes the page count: four entries give
        // pages 0 to 3.
        String[] pages = getResources().getStringArray(R.array.tutorial_pages);
        ViewPager pager = rootView.findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the text views themselves, so a view matches the key from
                // instantiateItem only when it is that same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                // Inflated without attaching, then added by hand, because the pager expects
                // instantiateItem to put the page into parent itself.
                TextView page = (TextView) inflater.inflate(R.layout.frag_pager_page, parent, false);
                page.setText(pages[position]);
                parent.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup parent, int position, Object object) {
                // Takes off the page view that instantiateItem added, once the pager drops that
                // position.
                parent.removeView((View) object);
            }
        });
        rootView.findViewById(R.id.closeButton).setOnClickListener(v -> navigator.returnToSearch());
        return rootView;
    }
}
