/*
 * Drives screen navigation inside one activity by adding screen fragments into the content_main
 * frame and keeping a deque of screen ids in step with the fragment back stack. navigateTo and
 * navigateWithArgs build a fragment from the factory by id. showFragment then records it, and
 * commitFragment adds it with an animation chosen by id. handleBack, popAllScreens, clearBackStack
 * and returnToSearch pop back stack entries and ids together. The first search screen shown is
 * kept so that back presses and resetToSearch can reach it. setActivity must be called before any
 * method that hides the keyboard or ends the app, as those use the stored activity.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galranix.cardiac.core.screens.search.view.Search;

import java.util.ArrayDeque;
import java.util.Deque;

import org.aedmap.swissheart.R;

/**
 * ScreenNavigator, permet de naviguer dans l'application
 */
public class ScreenNavigator implements FragmentNavigator {

    /**
     * Must be an AppCompatActivity: the constructor casts it to one to reach its application and
     * its support fragment manager.
     */
    public Context mContext;

    public ActivityHost mApp;
    public ScreenFactory mFragmentFactory;
    public FragmentManager mStack;
    public EventDispatcher mDispatcher;
    /**
     * The screen last shown, pushed or picked by handleBack; it can differ from
     * getCurrentFragment, which asks the fragment manager instead.
     */
    public Fragment mCurrentFragment;
    /**
     * Screen ids, newest first; ids are pushed and popped along with back stack entries, and peek
     * gives the id of the screen on top.
     */
    public Deque<String> mScreenIds;
    /**
     * Holds the first search fragment shown since the back stack was last cleared.
     */
    public Fragment mSearchFragment;

    public BackExitListener mBackListener;
    public AppCompatActivity mMainActivity;

    /**
     * Constructeur
     *
     * @param context
     */
    public ScreenNavigator(Context context) {
        mContext = context;

        // The application must implement ActivityHost; it supplies the screen factory here and the
        // focus tracker used by exitOnDoubleBack.
        mApp = (ActivityHost) ((AppCompatActivity) mContext).getApplication();

        mCurrentFragment = null;
        mSearchFragment = null;

        mScreenIds = new ArrayDeque<>();

        mDispatcher = new DefaultEventDispatcher(mContext, mApp);

        mFragmentFactory = mApp.getScreenFactory();

        // Registers the listeners on the activity's fragment manager; mStack is null only until
        // this call.
        setStack(((AppCompatActivity) mContext).getSupportFragmentManager());
    }

    /**
     * Set stack
     *
     * @param stack
     */
    public void setStack(FragmentManager stack) {
        mStack = stack;
        // Fires on every back stack change, push and pop alike, so the exit listener hears of
        // both.
        mStack.addOnBackStackChangedListener(() -> {
            if (mBackListener != null) {
                mBackListener.onExit();
            }
        });
        // Screens are added over each other, so each screen's view fills the frame, is opaque and
        // takes the taps on it: the screen below neither shows through nor gets them.
        mStack.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager manager, Fragment fragment, View view, Bundle savedInstanceState) {
                // Only screens placed in the content_main frame are changed; the callbacks were
                // registered without recursion, so child fragments of screens are not reported.
                if (fragment.getId() == R.id.content_main) {
                    view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (view.getBackground() == null) {
                        view.setBackgroundResource(R.color.white);
                    }
                    view.setClickable(true);
                }
            }
        }, false);
    }

    /**
     * Set by the first counted back press and cleared 2000 ms later.
     */
    public boolean doubleBackPressed = false;

    //sortir de l'app en faisant 2 fois back
    public final void exitOnDoubleBack() {
        Log.d("MainActivity", "mFocus: " + mApp.getFocusTracker().isFocused());

        // Back only counts toward exit while the focus tracker reports focus; otherwise the press
        // is ignored and the flag keeps its value.
        if (mApp.getFocusTracker().isFocused()) {
            // A second press within two seconds of the first ends the activity instead of showing
            // the hint again.
            if (doubleBackPressed) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mMainActivity.finish();
                } else {
                    mMainActivity.finishAffinity();
                }

                return;
            }

            Toast.makeText(mMainActivity, R.string.double_back_exit, Toast.LENGTH_SHORT).show();
            doubleBackPressed = true;

            // Clears the flag after 2000 ms, so two presses three seconds apart each just show the
            // hint.
            new Handler().postDelayed(() -> doubleBackPressed = false, 2000);
        }
    }

    /**
     * Find fragment
     *
     * @param screenId
     * @return Fragment
     */
    public Fragment findFragment(String screenId) {
        // The factory may return null for an unknown id; the cast keeps null, and navigateTo and
        // navigateWithArgs skip a null result.
        Fragment fragment = (Fragment) mFragmentFactory.createScreen(screenId);
        return fragment;
    }

    /**
     * Cacher le clavier
     */
    public final void hideKeyboard() {
        // Needs setActivity to have been called; with no focused view there is no window token to
        // hide the keyboard from, so nothing happens.
        View view = mMainActivity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    /**
     * Choisir le fragment à afficher
     *
     * @param fragment
     * @param screenId
     */
    public final void showFragment(Fragment fragment, String screenId) {
        // guard clause:
        if (mCurrentFragment != null && screenId.equals(mScreenIds.peek())) {
            // Showing the screen already on top again does nothing, e.g. a second
            // navigateTo("FRAGMENT_SEARCH") while search is on top; before the first screen is
            // shown mCurrentFragment is null and nothing is skipped.
            return;
        }

        // Only the first search screen since the last clearBackStack or returnToSearch is kept, as
        // that is the one handleBack falls back to when the back stack has one entry or none.
        if (mSearchFragment == null) {
            if (screenId.equals("FRAGMENT_SEARCH")) {
                mSearchFragment = fragment;
            }
        }

        mCurrentFragment = fragment;

        // The tunnel init screen gets no id here and no back stack entry in commitFragment, which
        // keeps ids and entries equal in number for the pop loops.
        if (!screenId.equals("FRAGMENT_TUNNEL_INIT_1")) {
            mScreenIds.push(screenId);
        }

        if (mStack != null) {
            // Search and pin placer screens appear with no custom animation; every other id gets
            // one from commitFragment.
            if (screenId.equals("FRAGMENT_SEARCH") ||
                    screenId.equals("FRAGMENT_PIN_PLACER")) {
                commitFragment(fragment, screenId, false);
            } else {
                commitFragment(fragment, screenId, true);
            }
        }
    }


    /**
     * Configuration des transitions
     *
     * @param fragment
     * @param screenId
     * @param transit
     */
    public final void commitFragment(Fragment fragment, String screenId, boolean transit) {
        FragmentTransaction transaction = mStack.beginTransaction();
        // -1 means the id has no slide mapping, so it falls through to the fade animations.
        int animType = -1;

        if (transit) {
            switch (screenId) {
                case "FRAGMENT_CALL_URGENCE":
                    animType = 1;
                    break;
                case "FRAGMENT_FIRST_RESPONDER_INFO":
                    animType = 2;
                    break;
                case "FRAGMENT_FIRST_RESPONDER_PROFILE":
                    animType = 3;
                    break;
                case "FRAGMENT_AED_EDIT":
                    animType = 4;
                    break;
                case "FRAGMENT_AED_ADD":
                    animType = 5;
                    break;
                case "FRAGMENT_GESTURES":
                    animType = 0;
                    break;
            }

            // Every id mapped to 0 through 5 slides in from the side with a reversed slide on pop;
            // any other id, with transit on, fades in and out.
            switch (animType) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    transaction
                            .setCustomAnimations(R.anim.slide_in_left,
                                    R.anim.slide_out_left,
                                    R.anim.slide_out_right,
                                    R.anim.slide_in_right);
                    break;
                default:
                    transaction
                            .setCustomAnimations(R.anim.fade_in,
                                    R.anim.fade_out,
                                    R.anim.fade_in,
                                    R.anim.fade_out);
            }
        }

        boolean equals = screenId.equals("FRAGMENT_TUNNEL_INIT_1");
        // The screen id is both the fragment tag and the back stack entry name, which lets
        // handleBack find the top fragment by the entry's name.
        transaction.add(R.id.content_main, fragment, screenId);
        if (!equals) {
            transaction.addToBackStack(screenId);
        }
        transaction.show(fragment);

        // commit schedules the transaction instead of running it at once, so the back stack count
        // only grows once the fragment manager executes it.
        transaction.commit();
    }

    /**
     * setActivity
     *
     * @param mainActivity
     */
    @Override
    public void setActivity(AppCompatActivity mainActivity) {
        // Must be set before hideKeyboard or exitOnDoubleBack run, as both use this activity.
        mMainActivity = mainActivity;
    }

    /**
     * Navigation vers un nouveau screen
     *
     * @param screenId
     */
    @Override
    public void navigateTo(String screenId) {
        Fragment fragment = findFragment(screenId);
        if (fragment != null) {
            showFragment(fragment, screenId);
        }
    }

    /**
     * Navigation vers un nouveau screen avec arguments
     *
     * @param screenId
     * @param args
     */
    @Override
    public void navigateWithArgs(String screenId, Bundle args) {
        Fragment fragment = findFragment(screenId);
        if (fragment != null) {
            // Arguments are set before showFragment adds the fragment, so they are in place when
            // it is created.
            fragment.setArguments(args);
            showFragment(fragment, screenId);
        }
    }

    /**
     * Empiler un nouveau fragment
     *
     * @param fragment
     * @param screenId
     */
    public final void pushFragment(Fragment fragment, String screenId) {
        // Unlike showFragment, there is no duplicate check and the id is always pushed, even for
        // the tunnel init screen.
        mScreenIds.push(screenId);

        if (mStack != null) {
            FragmentTransaction transaction = mStack.beginTransaction();
            transaction
                    .setCustomAnimations(R.anim.slide_in_left,
                            R.anim.slide_out_left,
                            R.anim.slide_out_right,
                            R.anim.slide_in_right);
            // Added without a tag and with fragment.toString() as the entry name, so handleBack's
            // look-up by entry name does not match this untagged fragment.
            transaction.add(R.id.content_main, fragment);
            transaction.addToBackStack(fragment.toString());
            transaction.show(fragment);
            // The previous screen is hidden rather than removed, so popping this entry shows it
            // again.
            transaction.hide(mCurrentFragment);
            transaction.commit();
        }

        // Recorded only after the transaction is built, so the hide above acts on the screen that
        // was on top.
        mCurrentFragment = fragment;
    }

    /**
     * Register
     *
     * @param event
     */
    @Override
    public void register(NavEvent event) {
        mDispatcher.register(event);
    }

    /**
     * Unregister
     *
     * @param event
     */
    @Override
    public void unregister(NavEvent event) {
        mDispatcher.unregister(event);
    }

    /**
     * on back pressed
     */
    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * pop all screens
     */
    @Override
    public void popAllScreens() {
        hideKeyboard();
        // Pops until one entry is left: with 4 entries it pops 3 and stops; with 0 or 1 entry
        // nothing is popped.
        int backStackCount = mStack.getBackStackEntryCount();
        // on garde le premier écran de la pile
        int remaining = backStackCount;

        for (int i = 0; i < backStackCount && remaining != 1; i++) {
            // If a pop throws IllegalStateException, the id is not popped and remaining is not
            // lowered, so that turn is spent and the loop goes on until it has tried
            // backStackCount times.
            try {
                mStack.popBackStackImmediate();
                mScreenIds.pop();
                dispatchUpdate();
                remaining--;
            } catch (IllegalStateException pEx) {
                pEx.printStackTrace();
            }
        }

        // Listeners get this final update even when nothing was popped.
        dispatchUpdate();
    }

    /**
     * clear back stack
     */
    @Override
    public void clearBackStack() {
        int count = mStack.getBackStackEntryCount();

        // Each entry goes with its screen id, so the next screen shown is not taken for one on top;
        // the next search screen shown is the one that back asks.
        for (int i = 0; i < count; i++) {
            mStack.popBackStackImmediate();
            mScreenIds.pop();
        }
        // Until a search screen is shown again, resetToSearch has no search screen to use.
        mSearchFragment = null;
    }

    /**
     * reset to search
     */
    @Override
    public void resetToSearch() {
        popAllScreens();
        // Requires a search screen to have been shown since the last clear, or the call on a null
        // mSearchFragment throws.
        Search search = (Search) mSearchFragment;
        search.openExternalMap();
    }

    /**
     * handle back
     */
    @Override
    public void handleBack() {
        hideKeyboard();
        String screenId = mScreenIds.peek();
        boolean backActionTaken = false;
        Log.d("TEST_BACK", "mCurrentFragment: " + mCurrentFragment);

        // With no ids on the deque, back only hides the keyboard and does nothing else.
        if (screenId != null) {
            switch (screenId) {
                case "FRAGMENT_PIN_PLACER":
                case "FRAGMENT_SEARCH":
                case "FRAGMENT_URGENCE_LIST":
                    // With more than one entry, the top screen is found by the tag matching the
                    // top entry's name; otherwise the kept search screen is asked.
                    if (mStack.getBackStackEntryCount() > 1) {
                        String name = mStack.getBackStackEntryAt(mStack.getBackStackEntryCount() - 1).getName();
                        mCurrentFragment = mStack.findFragmentByTag(name);
                    } else {
                        mCurrentFragment = mSearchFragment;
                        Log.d("TEST_BACK", "mCurrentFragment: " + mCurrentFragment);
                    }
                    try {
                        // A screen that is not a BackActionHandler, or a null one, throws here;
                        // the exception is caught and the back press goes on as not handled.
                        backActionTaken = ((BackActionHandler) mCurrentFragment).handleBackAction();
                        Log.d("TEST_BACK", "backActionTaken: " + backActionTaken);
                    } catch (Exception pEx) {
                        pEx.printStackTrace();
                    }
                    break;
            }

            if (backActionTaken) {
                //L'action a ete prise
                return;
            }

            int backStackEntryCount = mStack.getBackStackEntryCount();
            Log.d("TEST_BACK", "stackSize: " + backStackEntryCount);

            // With one entry or none, the bottom screen is never popped; back either opens search
            // over the intervention map or may exit from search.
            if (backStackEntryCount <= 1) {
                Log.d("TEST_BACK", "mScreenIds.peek(): " + mScreenIds.peek());
                if (mScreenIds.peek().equals("FRAGMENT_FIRST_RESPONDER_MAP_INTERVENTION")) {
                    // A new search screen from the factory is pushed over the map and hides it,
                    // and its id goes on the deque.
                    pushFragment(findFragment("FRAGMENT_SEARCH"), "FRAGMENT_SEARCH");
                } else if (mScreenIds.peek().equals("FRAGMENT_SEARCH")) {
                    // Exit is only considered when the kept search screen is in mode 0 and its
                    // panel menu is closed; any other state leaves back with no effect here.
                    Search search = (Search) getSearchFragment();
                    //L'utilisateur se trouve dans le search
                    if (search != null && search.getModeManager() != null && search.getModeManager().getMode() == 0
                            && search.getModeManager().getPanel() != null && !search.getModeManager().getPanel().isMenuOpen()) {
                        exitOnDoubleBack();
                    }


                }

            } else {
                // Any screen of the first responder sign-up flow closes the whole flow at once,
                // back to the first entry, rather than one step.
                switch (screenId) {
                    case "FRAGMENT_FIRST_RESPONDER_PROFILE":
                    case "FRAGMENT_FIRST_RESPONDER_CODE_VALIDATION":
                    case "FRAGMENT_FIRST_RESPONDER_CGU":
                    case "FRAGMENT_FIRST_RESPONDER_PERSONAL_INFO":
                    case "FRAGMENT_FIRST_RESPONDER_PERSONAL_SKILLS":
                    case "FRAGMENT_FIRST_RESPONDER_TESTING_DEVICE":
                        popAllScreens();
                        break;
                    default:
                        // Other screens drop one entry and one id, then listeners get an update.
                        try {
                            mStack.popBackStackImmediate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mScreenIds.pop();
                        dispatchUpdate();
                        break;
                }
            }
        }
    }

    /**
     * get dispatcher
     *
     * @return EventDispatcher
     */
    @Override
    public EventDispatcher getDispatcher() {
        return mDispatcher;
    }


    /**
     * Return to search
     */
    @Override
    public void returnToSearch() {
        hideKeyboard();
        int backStackCount = mStack.getBackStackEntryCount();

        // j counts down from the entry count as i counts up, so every entry is popped along with
        // its id; 3 entries give 3 pops and an empty deque.
        for (int i = 0, j = backStackCount; i < backStackCount && j != 0; i++, j--) {
            mStack.popBackStackImmediate();
            mScreenIds.pop();
            dispatchUpdate();
        }

        dispatchUpdate();

        //count entrycount should be 0
        Log.d("TEST_TOSEARCH", "getBackStackEntryCount: " + mStack.getBackStackEntryCount());

        Log.d("TEST_TOSEARCH", "mScreenIds: " + mScreenIds.size());

        // Shows a new search instance from the factory.
        mSearchFragment = null;
        // With the deque empty, showFragment's duplicate check cannot match, and with
        // mSearchFragment cleared the new instance becomes the kept search screen.
        navigateTo("FRAGMENT_SEARCH");
    }

    /**
     * Get search fragment
     *
     * @return fragment search
     */
    @Override
    public Fragment getSearchFragment() {
        return mSearchFragment;
    }

    /**
     * The screen on top of the content frame, or null.
     */
    @Override
    public Fragment getCurrentFragment() {
        // Unlike mCurrentFragment, this asks the fragment manager, so it reflects pops the
        // framework performed as well.
        return mStack.findFragmentById(R.id.content_main);
    }

    /**
     * Dispatch update
     */
    public void dispatchUpdate() {
        // Forwards to the dispatcher made in the constructor; called after pops so listeners can
        // refresh.
        mDispatcher.dispatchUpdate();
    }

    /**
     * Return true when the screen consumed back; handleBack then stops without popping.
     */
    public interface BackActionHandler {
        boolean handleBackAction();
    }

    /**
     * Notified through the back stack listener from setStack on each change while mBackListener is
     * non-null.
     */
    public interface BackExitListener {
        void onExit();
    }

}
