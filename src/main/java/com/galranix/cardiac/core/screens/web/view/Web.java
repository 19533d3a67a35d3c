/*
 * Fragment that shows a web page inside a card and picks how to load it from its arguments. url
 * and title are required. The EXTRA_PAGE number selects a plain load, a load with a section hook,
 * a load plus a statistics request, or a connectivity-checked load. The statistics paths fetch
 * counts on an io thread, switch to the UI thread and push the counts into the page through a
 * javascript: URL half a second later. All subscriptions live in one CompositeDisposable, which is
 * cleared when the view is destroyed.
 */
package com.galranix.cardiac.core.screens.web.view;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.WebView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Locale;

import org.aedmap.swissheart.R;

import unnamed.AlertDialogBuilder;
import unnamed.BaseFragment;
import unnamed.Logger;
import unnamed.NavEvent;

public class Web extends BaseFragment {

    /**
     * Read from the arguments. Case 2 appends a fragment to it in place.
     */
    public String url;
    public WebView webView;
    /**
     * Read with -1 as the default, so a missing EXTRA_PAGE falls through to the switch's default
     * branch.
     */
    public int extraPage;

    public FormCard mWebFormCard;

    /**
     * Holds the statistics subscriptions. Clearing it in onDestroyView disposes any request that
     * is still pending.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void showError(String message) {
        String messageErr = message;
        // Shown with its action in opaque red over the screen's content: the web view has no
        // parent yet while the view is created.
        AlertDialogBuilder.show(messageErr, "ERR", 0xFFFF0000, activity.findViewById(android.R.id.content));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navEvent = new NavEvent(1, null);
        layoutId = R.layout.frag_web;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        // getArguments() must be non-null here: the fragment needs a Bundle carrying url and
        // title.
        Bundle arguments = getArguments();
        url = arguments.getString("url");
        String title = arguments.getString("title");
        extraPage = arguments.getInt("EXTRA_PAGE", -1);

        Logger.log("TESTTEST", "ExtraPage :" + extraPage);

        webView = new WebView(context);

        // Without both url and title nothing is loaded: setupWebView is never called and only the
        // unknown-error alert is shown.
        if (url != null && title != null) {
            this.title = title;
            navEvent.title = this.title != null ? this.title : "";

            switch (extraPage) {
                case 0:
                    webView.setupWebView(url, false);
                    break;
                case 2:
                    // The hook selects the section of the statistics page to show
                    String hook = arguments.getString("EXTRA_HOOK", "aed");
                    // Example: with url "u", a missing hook gives "u#aed" and FIRST_RESPONDER_HOOK
                    // gives "u#first_responder". Any other hook is appended unchanged.
                    if (hook.equals("FIRST_RESPONDER_HOOK")) hook = "first_responder";
                    webView.setupWebView(url += "#"+hook, false);
                    break;
                case 3:
                    webView.setupWebView(url, false);
                    break;
                case 4:
                    loadAedStatistics();
                    break;
                case 5:
                    loadFirstResponderStatistics();
                    break;
                // Any other value, including the default -1, checks connectivity first and passes
                // true so WebView checks it again at every page start.
                default:
                    if (host.getAppSettings().isNetworkConnected())
                        webView.setupWebView(url, true);
                    else
                        showError(getResources().getString(
                                R.string.connection_issue));
                    break;
            }
        } else showError(getResources().getString(
                R.string.alert_unknown_error));


        // Runs on every path, so the card holds the web view even when an error alert was shown
        // instead of a page.
        mWebFormCard
                .setTitle(null)
                .setContentView(webView)
                .setContentPadding(0)
                .setAction(null, null)
                .buildWithoutTitle();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Loads the page, then asks the AED service for counts. Subscribing and observing both happen
     * on io, so the success lambda runs off the UI thread. It therefore copies the four counts and
     * posts to the UI thread before touching the web view.
     */
    public final void loadAedStatistics() {
        webView.setupWebView(url, false);

        disposables.add(host.getAppSettings()
                .getAedService()
                .aedCountStatistics()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(value -> {
                            final Long today = value.getToday();
                            final Long month = value.getMonth();
                            final Long global = value.getGlobal();
                            final Long countryCount = value.getCountryCount();

                            activity.runOnUiThread(() -> {
                                // The Handler is created on the UI thread, so the call runs there
                                // after 500 ms. Each Long is concatenated into a quoted JS
                                // argument, and a null becomes 'null'. Example: today 3, month 10,
                                // global 120 and countryCount 5 give
                                // javascript:updateStat('3','10','120','5');
                                new Handler().postDelayed(() -> webView.loadUrl("javascript:updateStat('" + today + "','" + month + "','" + global + "','" + countryCount +  "');"), 500);
                                Log.d("TEST_STAT","Run on ui thread");
                            });
                        },
                        error -> {
                            // Failures are only logged, and no JS call is made.
                            Log.d("TEST_STAT","Error occurred: " +  Arrays.toString(error.getStackTrace()));
                            error.printStackTrace();
                        }
                ));
    }

    /**
     * Same flow as loadAedStatistics, but with five counts from the first-responder service and
     * updateResponderStat as the JS function.
     */
    public final void loadFirstResponderStatistics() {
        webView.setupWebView(url, false);

        disposables.add(host.getAppSettings()
                .getFirstResponderSignupService()
                .firstResponderCountStatistics()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(value -> {
                               Log.d("TEST_STAT", "Count received ");

                               final Long today = value.getToday();
                               final Long month = value.getMonth();
                               final Long trigger = value.getTrigger();
                               final Long france = value.getFranceDepartments();
                               final Long country = value.getCountry();

                               activity.runOnUiThread(() -> {
                                   Log.d("TEST_STAT","Locale.getDefault().toString() " + Locale.getDefault().toString());
                                   Handler runnable = new Handler();
                                   int enabled = host.getCountryId();
                                   // The fourth JS argument is the France departments count only
                                   // when the default locale is exactly fr_FR and the host's
                                   // country id is 47. Otherwise the country count is sent; for
                                   // example, fr_CH or plain fr takes the else branch.
                                   if (Locale.getDefault().toString().equals("fr_FR") && enabled == 47) {
                                       runnable.postDelayed(() -> webView.loadUrl("javascript:updateResponderStat('" + today + "','" + month + "','" + trigger + "','" + france + "');"), 500);
                                   } else {
                                       runnable.postDelayed(() -> webView.loadUrl("javascript:updateResponderStat('" + today + "','" + month + "','" + trigger + "','" + country + "');"), 500);
                                   }
                               });
                           },
                        error -> {
                            Log.d("TEST_STAT", "Error occurred: " + error.getMessage());
                            error.printStackTrace();
                        }
                ));
    }
}
