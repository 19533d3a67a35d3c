/*
 * Shows one dialog that cannot be cancelled, carrying text passed in the launching intent, and
 * closes the whole task when the user confirms. onCreate wires the host application and presenter,
 * reads the "EXTRA_TEXT" extra, passes the extras to the presenter, shows the dialog and only then
 * clears the unread notification flag. The OK button refreshes the main activity, when the host
 * has one, before finishing. onResume sends a screen view to the tracker, and onDestroy closes any
 * dialog still showing.
 */
package com.galranix.cardiac.core.screens.info.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.main.view.MainActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.aedmap.swissheart.R;

import unnamed.ActivityHost;
import unnamed.AppInfo;
import unnamed.InfoPresenter;
import unnamed.InfoView;

public class Info extends AppCompatActivity implements InfoView {

    // region Properties
    public ActivityHost app;
    public Context context;
    public InfoPresenter presenter;
    public AlertDialog dialog;

    public Bundle extras;

    public String text;
    // endregion

    // region Build Html Message for Dialog
    public final String buildHtmlMessage() {
        // Wraps the text in HTML line breaks for Html.fromHtml: text "Hello" gives
        // "<br><br>Hello<br>", so two blank lines come before the message and one after.
        return "<br><br>" + text + "<br>";
    }
    // endregion

    // region Show Dialog
    public final void showInfoDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

        builder.setTitle(context.getString(R.string.information));
        Drawable icon = context.getResources().getDrawable(R.drawable.ic_report_info);
        icon.setTint(context.getResources().getColor(com.folioreader.R.color.colorPrimary));
        builder.setIcon(icon);
        builder.setMessage(Html.fromHtml(buildHtmlMessage()));
        builder.setPositiveButton(context.getString(R.string.ok),
                (dialog, id) -> {
                    // The lambda's dialog parameter hides the field of the same name, so this
                    // cancels the dialog that was clicked.
                    dialog.cancel();
                    // The refresh is skipped when the host holds no main activity; the task is
                    // finished either way.
                    if (app.getMainActivity() != null) {
                        ((MainActivity) app.getMainActivity()).refresh();
                        Search mapFragment = ((MainActivity) app.getMainActivity()).getSearchScreen();
                    }
                    // Ends this activity and also removes its task from the recent-apps list.
                    finishAndRemoveTask();
                });
        // Back presses and outside touches are ignored, so the OK button is the only way to close
        // the dialog and finish the screen.
        builder.setCancelable(false);

        dialog = builder.create();

        dialog.show();
    }
    // endregion

    // region Override Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);

        // region Initialize Events
        context = this;
        // The application object must be an ActivityHost, or this cast throws.
        app = (ActivityHost) getApplication();
        presenter = new InfoPresenter(app, context, this);
        // endregion

        setTitle(R.string.information);

        // region Get Extras
        text = "";
        extras = getIntent().getExtras();
        if (extras != null) {
            text = extras.getString("EXTRA_TEXT");
        }
        // The presenter gets the extras even when they are null.
        presenter.initialize(extras);
        // endregion

        showInfoDialog();

        // Runs after presenter.initialize and showInfoDialog, so both see the manager state as it
        // was on entry.
        // The message is read now, so it does not open again on the next return to the app.
        app.getUserSession().firstResponderPreferences.clearUnreadNotification();
    }

    @Override
    public void onResume() {
        super.onResume();

        Tracker t = AppInfo.getTracker(context);
        if (t != null) {
            t.setScreenName(Info.class.getSimpleName());
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }

    @Override
    public void onDestroy() {
        // Closing a still-showing dialog before the activity is destroyed avoids leaking its
        // window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
    // endregion
}
