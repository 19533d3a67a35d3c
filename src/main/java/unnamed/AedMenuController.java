/*
 * Builds the titled block of four card actions shown in a bottom-sheet menu and wires each action
 * to a search, map-mode or web-page step. The search action and dispatchSearch don't act at once:
 * each sets a close listener on the shared BottomSheetMenu that runs when the menu next closes and
 * then sets the listener to null, so it runs once. The add action calls the MapController
 * directly. The FAQ and statistics actions open bundled HTML assets through the host's navigator.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.galranix.cardiac.main.view.widgets.bottom_sheet.BottomSheetMenu;
import com.galranix.cardiac.main.view.widgets.bottom_sheet.menu.card_action_block.CardMenuAction;
import com.galranix.cardiac.main.view.widgets.bottom_sheet.menu.card_action_block.CardMenuBlock;

import org.aedmap.swissheart.R;

/**
 * Uses the context and activityHost members of BasePresenter, which the constructor fills through
 * super before storing its own two fields.
 */
public class AedMenuController extends BasePresenter {

	/**
	 * Gets the mode switch from the add action, and the search action passes it on to place
	 * autocomplete.
	 */
	public MapController listener;
	/**
	 * Shared by the search action and dispatchSearch, which both set a close listener on it that
	 * clears itself after one run.
	 */
	public BottomSheetMenu menu;

	public AedMenuController(ActivityHost activityHost, Context context, BottomSheetMenu menu,
			MapController listener) {
		super(activityHost, context);
		this.menu = menu;
		this.listener = listener;
	}

	public LinearLayout buildMenuBlock() {
		// Full width and content height, with weight 0.25 for each action: the four actions below
		// add up to 1.0, so where the block lays them out along a weighted axis, each gets a
		// quarter.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 0.25F;

		CardMenuBlock shit = new CardMenuBlock(context).setTitleBackgroundColor(R.color.vert).setTitle(
				context.getString(R.string.menu_aed_block_title).toUpperCase()).setActions(new CardMenuAction(context
				).setIconResource(R.drawable.ic_bt_menu_inside_search).setLabel(context.getString(R.string.menu_block_search)).setActionClickListener(view -> {
				// The click only arms a listener: autocomplete opens on the menu's next close, and
				// the listener then sets null so that a later close doesn't open it again.
				menu.setCloseListener(() -> {
					AedMapUtils.showPlaceAutocomplete(activityHost.getMainActivity(), context, listener);
					menu.setCloseListener((BottomSheetMenu.OnMenuClosedListener) null);
				});
			}), new CardMenuAction(context).setIconResource(R.drawable.ic_bt_menu_inside_add).setLabel(context.getString(R.string.menu_block_add)).setActionClickListener(view -> {
				// Runs at once on click, unlike search, and doesn't wait for the menu to close.
				listener.switchMode(1, true);
			}), new CardMenuAction(context).setIconResource(R.drawable.ic_bt_menu_inside_faq).setLabel(context.getString(R.string.menu_block_faq)).setActionClickListener(view -> {
				// Only the FAQ action passes extras; the statistics action below passes null.
				Bundle extras = new Bundle();
				extras.putString("EXTRA_HOOK", "AED_HOOK");
				// faq.html is turned into a URL by AssetUtils and then opened under the FAQ label
				// as the title.
				String faqUrl = AssetUtils.getAssetUrl(context, "faq.html");
				UiUtils.openWebFragment(activityHost.getNavigator(), faqUrl, context.getString(R.string.menu_block_faq), 2, extras);
			}), new CardMenuAction(context).setIconResource(R.drawable.ic_bt_menu_inside_stats).setLabel(context.getString(R.string.menu_block_graph)).setActionClickListener(view -> {
				String statsUrl = AssetUtils.getAssetUrl(context, "stat_aed.html");
				UiUtils.openWebFragment(activityHost.getNavigator(), statsUrl, context.getString(R.string.menu_block_graph), 4, null);
			}));

		// Hands the shared params to the block before it lays out its actions, and returns the
		// layout that results.
		return shit.setActionLayoutParams(params).addActionsToLayout();
	}

	public void showMessage(String message) {
		// Passes null extras, so it does just what dispatchSearch does.
		dispatchSearch(message, null);
	}

	public void dispatchSearch(String message, Bundle extras) {
		// As with the search action, the return to search waits for the menu's next close and
		// happens only once.
		menu.setCloseListener(() -> {
			activityHost.getNavigator().returnToSearch();
			menu.setCloseListener((BottomSheetMenu.OnMenuClosedListener) null);
		});
	}
}
