package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galranix.cardiac.main.view.widgets.bottom_sheet.BottomSheetMenu;

import org.aedmap.swissheart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What the menu sheet lists: the AED block (AedMenuController: search, add, FAQ, statistics),
 * spaced by a divider.
 */
public class MenuPresenter extends BasePresenter {

    public final MenuView view;
    public final MapController map;

    public MenuPresenter(ActivityHost host, Context context, MenuView view, MapController map) {
        super(host, context);
        this.view = view;
        this.map = map;
    }

    public List<View> getMenuEntries() {
        List<View> entries = new ArrayList<>();
        entries.add(new AedMenuController(host, context, (BottomSheetMenu) view, map).buildMenuBlock());
        return entries;
    }

    /** The blocks handle their own actions' clicks. */
    public View.OnClickListener getEntryListener() {
        return null;
    }

    public Drawable getFormStyle() {
        return ContextCompat.getDrawable(context, R.drawable.divider_vertical_10dp);
    }
}
