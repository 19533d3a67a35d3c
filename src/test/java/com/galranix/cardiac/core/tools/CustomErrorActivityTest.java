package com.galranix.cardiac.core.tools;

import android.content.Intent;
import android.widget.Button;

import org.aedmap.swissheart.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import com.galranix.cardiac.core.screens.splash.view.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomErrorActivityTest {

    @Test
    public void theCrashScreenOffersARestartWhenTheConfigHasOne() {
        CaocConfig config = CaocConfig.Builder.create().restartActivity(SplashActivity.class).get();
        Intent intent = new Intent().putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", config);
        CustomErrorActivity activity = Robolectric.buildActivity(CustomErrorActivity.class, intent).setup().get();
        Button button = activity.findViewById(R.id.restart_button);
        assertEquals(activity.getString(R.string.restart_app), button.getText().toString());
    }

    @Test
    public void withoutAConfigTheCrashScreenCloses() {
        CustomErrorActivity activity = Robolectric.buildActivity(CustomErrorActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
