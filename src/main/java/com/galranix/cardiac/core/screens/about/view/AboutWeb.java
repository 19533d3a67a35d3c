/*
 * Runs the about screen: it shows the app version and build number, can embed a partner web page
 * in a card, and has a hidden debug panel that streams log output. onCreateView fills the labels
 * and starts a background thread. That thread runs logcat and keeps pushing the whole collected
 * text to mLog on the UI thread. Taps on the build label go through countBuildTap, which switches
 * from the about panel to the log panel. onDestroyView kills the logcat process, and that ends the
 * reader thread's loop.
 */
package com.galranix.cardiac.core.screens.about.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import org.aedmap.swissheart.R;

import unnamed.AppInfo;
import unnamed.BaseFragment;
import unnamed.CountryUtils;
import unnamed.NavEvent;

public class AboutWeb extends BaseFragment {


    /**
     * The binding first sets this to the view with id mainLayout, and onCreateView then replaces
     * it with the inflated partner layout when a partner card is present.
     */
    public LinearLayout mLayout;
    public FormCard mPartnerCard;

    public LinearLayout mLayout_about;
    public LinearLayout mLayout_log;
    public TextView mLblVersion;
    public TextView mLblBuild;
    public TextView mLog;

    public WebView partnerWebView;

    /**
     * Volatile because the reader thread writes it and onDestroyView reads it on the main thread.
     */
    private volatile Process mLogcatProcess;

    /**
     * Once true it stays true for this fragment instance, and countBuildTap then ignores every
     * tap.
     */
    public boolean debugMode = false;
    public int tapCount = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.frag_about_web;
        navEvent = new NavEvent(1, null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        navEvent.title = getResources().getString(R.string.about_title);

        String appVersion = getString(R.string.app_version) + ": " + AppInfo.getVersionName();
        mLblVersion.setText(appVersion);

        String appUid = getString(R.string.app_build) + AppInfo.getBuildNumber();
        mLblBuild.setText(appUid);

        // A new reader thread starts each time the view is created, and each one is stopped
        // through mLogcatProcess in onDestroyView.
        startLogcatReader();


        // About shares this screen on a layout without the partners card.
        if (mPartnerCard == null) {
            return rootView;
        }
        String partnerUrl = context.getString(R.string.partners_url);


        // The layout is inflated with no parent and stays detached until the card takes it through
        // setContentView below.
        mLayout = (LinearLayout) inflater.inflate(R.layout.frag_about_partner, null);

        // Init Webview
        partnerWebView = (WebView) mLayout.findViewById(R.id.webPartner);
        partnerWebView.setupWebView(partnerUrl, true);

        Log.d("MEDICAL_EQUIPMENT", " intiWebView ");

        // DEBUG - Get Iso country
        String json = CountryUtils.loadCountriesJson(context);
        Log.d("TEST_COUNTRY", "json: " + json);

        Map<String, String> JsonMap = CountryUtils.loadCountriesMap(context);
        // Logs the map entry for key "FR", or null if the map has no such key.
        Log.d("TEST_COUNTRY", "jsonMap: " + JsonMap.get("FR"));


        // The card gets no title, uses the partner layout as its content and has zero padding
        // around it.
        mPartnerCard.setTitle(null)
                .setContentView(mLayout)
                .setContentPadding(0)
                .buildWithTitle();


        return rootView;
    }


    /**
     * The generated binding calls this when lbl_build is clicked.
     */
    public void onBuildClicked(View view) {

        countBuildTap();
    }


    // Shows the debug log once the build label has been tapped often enough within a short time
    public final void countBuildTap() {

        // The check runs before the increment, so five taps raise tapCount to 5 and the sixth tap
        // activates debug mode. Every tap schedules its own reset 2000 ms later, so all six taps
        // must land before the first tap's reset fires.
        int MAX_TAP_COUNT = 5;
        long DELAY_MILLIS = 2000L;

        if (!debugMode) {
            if (tapCount == MAX_TAP_COUNT) {
                mLayout_log.setVisibility(View.VISIBLE);
                mLayout_about.setVisibility(View.GONE);
                Toast.makeText(context, "Mode debug activated!!! ", Toast.LENGTH_SHORT).show();
                debugMode = true;
            } else {
                tapCount++;
                // The no-argument Handler uses the calling thread's looper, which is the UI thread
                // here, so the reset runs there too.
                new Handler().postDelayed(() -> {
                    tapCount = 0;
                }, DELAY_MILLIS);

            }
        }

    }


    /////////////////////////////////////////////////////////////////////////
    // DEBUG
    /////////////////////////////////////////////////////////////////////////


    // Streams the DEBUG_MODE log lines into the log label
    public final void startLogcatReader() {

        new Thread(() -> {

            StringBuilder mLogBuilder = new StringBuilder();
            Process process;

            try {

                // With -s, every tag except DEBUG_MODE is silenced, so only lines tagged
                // DEBUG_MODE arrive.
                process = Runtime.getRuntime().exec("logcat -s DEBUG_MODE");
                // Stored so onDestroyView can kill this process from the UI thread.
                mLogcatProcess = process;

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;

                // readLine blocks until a line arrives and returns null once the process output
                // closes, for example after destroy().
                while ((line = bufferedReader.readLine()) != null) {
                    // The separator goes before each line, so the text starts with an empty line,
                    // and the builder keeps every line for as long as the thread runs.
                    mLogBuilder.append(System.getProperty("line.separator"));
                    mLogBuilder.append(line);
                    // Each update sends a snapshot of the whole log rather than only the new line,
                    // because setText replaces the label's text.
                    final String logText = mLogBuilder.toString();

                    ((Activity) context).runOnUiThread(() -> {

                        // The binding's unbind sets mLog to null, and this check skips updates
                        // that arrive after that.
                        if (mLog != null) {
                            mLog.setText(logText);
                        }
                    });
                }

            } catch (IOException e) {
                e.printStackTrace();
            }


        }).start();


    }

    @Override
    public void onDestroyView() {
        // The volatile field is copied to a local once, so the null check and destroy() act on the
        // same process.
        Process process = mLogcatProcess;
        if (process != null) {
            process.destroy();
            mLogcatProcess = null;
        }
        super.onDestroyView();
    }
}
