package com.galranix.cardiac.core.screens.about.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.aedmap.swissheart.R;

import unnamed.AppInfo;
import unnamed.BaseFragment;
import unnamed.NavEvent;
import unnamed.UiUtils;

/**
 * About screen: app version and build, the legal notice, the website behind the logo, and the
 * debug log shown after six quick taps on the build label. AboutWeb is the same screen with the
 * partners page.
 */
public class About extends BaseFragment {

    public LinearLayout mLayout_about;
    public LinearLayout mLayout_log;
    public TextView mLblVersion;
    public TextView mLblBuild;
    public TextView mLog;

    public boolean debugMode = false;
    public int tapCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.frag_about;
        navEvent = new NavEvent(1, null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        navEvent.title = getResources().getString(R.string.about_title);

        mLblVersion.setText(getString(R.string.app_version) + ": " + AppInfo.getVersionName());
        mLblBuild.setText(getString(R.string.app_build) + AppInfo.getBuildNumber());

        return rootView;
    }

    public void onBuildClicked(View view) {
        countBuildTap();
    }

    /** Opens the legal notice in the web screen. */
    public void LegalMentions_Clicked(View view) {
        UiUtils.openWebFragment(navigator, getString(R.string.legal_mentions_url), getString(R.string.legal_mentions), 0, null);
    }

    /** Opens the app's website in the web screen. */
    public void onLogoClicked(View view) {
        UiUtils.openWebsite(host);
    }

    // Shows the debug log on the sixth tap on the build label within two seconds of the first
    public final void countBuildTap() {
        int MAX_TAP_COUNT = 5;
        long DELAY_MILLIS = 2000L;

        if (!debugMode) {
            if (tapCount == MAX_TAP_COUNT) {
                mLayout_log.setVisibility(View.VISIBLE);
                mLayout_about.setVisibility(View.GONE);
                Toast.makeText(context, "Mode debug activated!!! ", Toast.LENGTH_SHORT).show();
                debugMode = true;
                startLogcatReader();
            } else {
                tapCount++;
                new Handler().postDelayed(() -> {
                    tapCount = 0;
                }, DELAY_MILLIS);
            }
        }
    }

    // Streams the DEBUG_MODE log lines into the log label, off the main thread
    public final void startLogcatReader() {
        new Thread(() -> {
            StringBuilder logBuilder = new StringBuilder();
            try {
                Process process = Runtime.getRuntime().exec("logcat -s DEBUG_MODE");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = bufferedReader.readLine()) != null && mLog != null) {
                    logBuilder.append(System.getProperty("line.separator"));
                    logBuilder.append(line);
                    String text = logBuilder.toString();
                    ((Activity) context).runOnUiThread(() -> {
                        if (mLog != null) {
                            mLog.setText(text);
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
