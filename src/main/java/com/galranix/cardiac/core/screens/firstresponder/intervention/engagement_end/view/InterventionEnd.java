/*
 * Shows the end-of-intervention screen. The layout is inflated, ButterKnife wires the ok button,
 * and a presenter built from the application host takes over the incoming intent extras. On
 * arrival the activity plays the default ringtone, ignores the back button and passes the ok click
 * to the presenter. On test-phone accounts it confirms itself after a delay. Each resume reports a
 * screen view to analytics when a tracker is available.
 */
package com.galranix.cardiac.core.screens.firstresponder.intervention.engagement_end.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.aedmap.swissheart.R;

import unnamed.AppInfo;
import unnamed.ActivityHost;
import unnamed.InterventionEndView;
import unnamed.InterventionEndPresenter;
import unnamed.Logger;
import unnamed.UiUtils;

public class InterventionEnd extends AppCompatActivity implements InterventionEndView {

    public Context context;
    public ActivityHost app;
    public Bundle extras;
    public InterventionEndPresenter presenter;
    public TextView extraText;

    @Override
    public void onBackPressed() {
        // Prevent the back press from working
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intervention_end);
        // Must come after setContentView, because the binding looks up the ok button in the
        // inflated layout and throws when it is absent.
        ButterKnife.bind(this);
        extraText = (TextView)findViewById(R.id.extra_text);


        context = this;
        app = (ActivityHost) this.getApplication();
        // context and app are assigned first because both are passed in here.
        presenter = new InterventionEndPresenter(app,context,this);

        setTitle(R.string.emergency);



        extras = getIntent().getExtras();
        if(extras!=null) {
            extraText.setText(extras.getString("EXTRA_TEXT"));
        }

        if(extras!=null){
            UiUtils.logBundle(extras,"TEST_TIME");
            double longitude = extras.getDouble("lon");
            double latitude = extras.getDouble("lat");
            String alertTime = extras.getString("alertTime");
        }
        else
        {
            Logger.log("TEST-NOTIF", "bundle Samaritain activity null");
        }

        // init runs whether or not extras exist, so the presenter receives null when the intent
        // carried none.
        presenter.init(extras);

        UiUtils.playDefaultRingtone(context);


        if(app.getUserSession().firstResponderPreferences.isAccountTestPhone()) {
            // performClick goes through the debouncing listener the binding installed, so the
            // presenter gets the same call as for a user tap.
            Button okButton = (Button) findViewById(R.id.ok);

            // Confirm automatically after three seconds
            new Handler().postDelayed(() -> okButton.performClick(), 3000);
        }


    }

    public void onOkClicked(View v) {
       presenter.onOkClicked(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker mTracker = AppInfo.getTracker(context);
        if (mTracker != null) {
            mTracker.setScreenName(InterventionEnd.class.getSimpleName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
