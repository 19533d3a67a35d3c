/*
 * Bottom menu of five buttons that act on the AED shown in an AedDetailSheet: directions, edit,
 * validate, report a problem and close. The constructors inflate the layout and fill three
 * parallel arrays of ids, icons and labels; setupButtons then styles each button and attaches a
 * click handler chosen by index. bind and setNavigator supply the sheet, map controller and host
 * that the handlers, show and refreshDetails read, so they must run before any click or show.
 * Validation checks the user's distance to the AED, asks for confirmation and sends the request,
 * then reloads nearby AEDs and marks the AED validated.
 */
package com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_menu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;
import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet.AedDetailSheet;
import com.galranix.cardiac.main.view.MainActivity;
import com.galranix.cardiac.main.view.widgets.bottom_sheet.CustomNavButton;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.aedmap.swissheart.R;

import unnamed.ActivityHost;
import unnamed.AlertDialogBuilder;
import unnamed.GeoUtils;
import unnamed.FormContract;
import unnamed.Logger;
import unnamed.MapController;
import unnamed.ProgressDialogHelper;
import unnamed.UiUtils;

public class CustomBottomMenuAed extends LinearLayout {

    public AedDetailSheet detailSheet;
    public MapController mapPresenter;

    public ActivityHost navigator;

    /**
     * Button count. It must equal the length of buttonIds, iconResIds and labels, and each index 0
     * to 4 selects the matching case in the click switch.
     */
    private static final int BUTTON_NO = 5;

    public CustomNavButton[] navButtons;
    public int[] buttonIds, iconResIds;
    public String[] labels;
    /**
     * Field initializers run after the LinearLayout constructor and before initViews, so resources
     * are already available here.
     */
    public int iconWidth = (int) getResources().getDimension(R.dimen.icn_width);
    public int iconHeight = (int) getResources().getDimension(R.dimen.icn_height);
    /**
     * Set from the constructor argument. The validation progress dialog casts it to Activity, so
     * the menu needs an Activity context.
     */
    public Context context;


    public CustomBottomMenuAed(Context context) {
        super(context);
        initViews(context);
    }

    public CustomBottomMenuAed(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomBottomMenuAed(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomBottomMenuAed(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Relies on initViews having filled the arrays and inflated the buttons, which every
     * constructor does. Returns this for chaining with bind and setNavigator.
     */
    public CustomBottomMenuAed setupButtons() {
        for (int i = 0; i < BUTTON_NO; i++) {
            // Copied into a per-iteration local so that each click lambda captures its own index.
            int position = i;
            navButtons[i] = ((CustomNavButton) findViewById(buttonIds[i]))
                    .setIconResource(iconResIds[i])
                    .setIconTint(R.color.mdtp_white)
                    .setLabel(labels[i])
                    .setLabelColor(Color.WHITE)
                    .setLabelSize((float) 9)
                    .setIconSize(iconWidth, iconHeight);

            navButtons[i].setItemClickListener(v -> {
                for (int j = 0; j < BUTTON_NO; j++) {
                };

                Bundle reportBundle = new Bundle();
                switch (position) {
                    case 0: {
                        Log.d("TEST_MENU_AED", "Direction Clicked");
                        if(detailSheet.isSheetVisible()){
                            int state = detailSheet.getState();
                        }
                        // Directions need a network connection; without one, the sheet's view
                        // shows a message instead. The host activity is cast to MainActivity to
                        // show the loading indicator before the map mode changes.
                        if (navigator.getAppSettings().isNetworkConnected()) {
                            MainActivity mainActivity = (MainActivity) detailSheet.getActivity();
                            mainActivity.showLoadingIndicator(true);
                            detailSheet.getmCustomMap().getModeManager().setMode(4, true);
                        } else {
                            detailSheet.getView().showMessage(detailSheet.getActivity().getString(R.string.network_not_available));
                        }
                        break;
                    }
                    case 1: {
                        Log.d("TEST_MENU_AED", "Edit Clicked");
                        // Edit only expands the sheet; no other state changes here.
                        detailSheet.expandSheet();
                        break;
                    }
                    case 2: {
                        Log.d("TEST_MENU_AED", "Validation Clicked");
                        Context contextIssue;
                        int stringIssue;
                        // Validation needs a known own position, otherwise a localisation snackbar
                        // is shown. Float.compare against 1000 opens the dialog only for smaller
                        // distances: 999.5 gives a negative result and shows the dialog, while
                        // exactly 1000 or NaN gives a non-negative result and shows the
                        // away-from-AED snackbar.
                        if(detailSheet.getmCustomMap()!=null && detailSheet.getmCustomMap().getMyPosition()!=null) {
                            LatLng myPosition = detailSheet.getmCustomMap().getMyPosition();
                            float distance = GeoUtils.distance(myPosition.latitude,myPosition.longitude,detailSheet.getmClickedAed().getLat(),detailSheet.getmClickedAed().getLon());
                            Log.d("TEST_VALIDATE", "distance : "+distance);
                            if(Float.compare(distance,1000f)<0) {
                                showValidationDialog(v);
                            } else {
                                contextIssue = context;
                                stringIssue = R.string.away_from_aed;
                                UiUtils.showOkSnackbar(contextIssue,contextIssue.getString(stringIssue),v);
                            }
                        } else {
                            contextIssue = context;
                            stringIssue = R.string.localisation_problem;
                            UiUtils.showOkSnackbar(contextIssue,contextIssue.getString(stringIssue),v);
                        }
                        break;
                    }
                    case 3: {
                        Log.d("TEST_MENU_AED", "Report a Problem Clicked");
                        Bundle reportAedBundle = new Bundle();
                        // The report fragment receives the device id and the AED id, both as
                        // strings, under these two keys.
                        reportAedBundle.putString("AED_REPORT_UDID", UiUtils.getDeviceId(context));
                        reportAedBundle.putString("AED_REPORT_ID", String.valueOf(detailSheet.getIdAED()));
                        navigator.getNavigator().navigateWithArgs("FRAGMENT_AED_REPORT", reportAedBundle);
                        break;
                    }
                    case 4: {
                        Log.d("TEST_MENU_AED", "Close Clicked");
                        if (detailSheet.isSheetVisible()) {
                            // Scrolls the sheet back to its top before hiding it, so the content
                            // starts at the top the next time the sheet opens.
                            detailSheet.getmBottomSheet().smoothScrollBy(0,0);
                            detailSheet.getmBottomSheet().smoothScrollTo(0,0);
                            detailSheet.hideSheet();
                        }
                        break;
                    }

                }
            });
        }
        return this;
    }

    /**
     * Stores the sheet and the map controller that the click handlers, refreshDetails and the
     * validation callback use.
     */
    public CustomBottomMenuAed bind(AedDetailSheet detailSheet, FormContract formView, MapController mapListener) {
        this.detailSheet = detailSheet;
        this.mapPresenter = mapListener;
        return this;
    }

    /**
     * The three arrays share one order (direction, edit, validate, problem, close), so entry i of
     * each array belongs to the same button and to case i of the click switch.
     */
    public void initViews(Context context) {
        inflate(context, R.layout.bottom_menu_aed_layout, this);
        this.context = context;
        navButtons = new CustomNavButton[BUTTON_NO];
        iconResIds = new int[]{
                R.drawable.ic_menu_overview_direction,
                R.drawable.ic_menu_overview_edit,
                R.drawable.ic_done_black_24px,
                R.drawable.ic_menu_overview_report,
                R.drawable.ic_icon_close
        };
        buttonIds = new int[]{
                R.id.direction,
                R.id.edit,
                R.id.validate,
                R.id.problem,
                R.id.close
        };
        labels = new String[]{
                this.context.getString(R.string.direction),
                this.context.getString(R.string.edit),
                this.context.getString(R.string.confirm),
                this.context.getString(R.string.report_problem_title),
                this.context.getString(R.string.close)
        };
    }

    public CustomBottomMenuAed setNavigator(ActivityHost main) {
        this.navigator = main;
        return this;
    }

    public boolean hide() {
        // When this menu carries the bottomMenuAed id, as it does in the detail sheet,
        // findViewById returns the menu itself, so the whole menu is hidden. The method always
        // returns true.
        findViewById(R.id.bottomMenuAed).setVisibility(View.GONE);
        return true;
    }

    public boolean show() {
        View view = findViewById(R.id.bottomMenuAed);
        // Refreshes the validate colour before the menu becomes visible, so the colour already
        // matches the current AED.
        refreshDetails();
        view.setVisibility(View.VISIBLE);
        return true;
    }

    public void refreshDetails(){
        // Reads the clicked AED from the sheet, so bind must have run and the sheet must hold an
        // AED.
        detailSheet.setValidateColor(detailSheet.getmClickedAed());
    }

    public void showValidationDialog(View view){
        // The dialog cannot be cancelled, so only OK or Cancel closes it, and Cancel only logs.
        AlertDialogBuilder builder = AlertDialogBuilder.create(context, R.style.MyAlertDialogStyle);

        builder.setTitle(getContext().getString(R.string.confirm_aed));
        builder.setMessage(getContext().getString(R.string.confirm_aed_question));

        builder.setPositiveButton(R.string.ok, (dialog, which) ->{
            Log.d("TEST_VALIDATE","OK Button");
            String deviceInfo = String.valueOf(UiUtils.buildDeviceInfo(context));

            // Sends the validation for the sheet's AED id together with the device info. Any
            // upstream error, including no reply within 5 seconds, is handled in
            // onErrorResumeNext: it dismisses the progress dialog, shows a connection snackbar and
            // completes the stream empty. That completion runs doOnComplete, which dismisses the
            // dialog a second time.
            navigator.getAppSettings().getAedService().validate(String.valueOf(detailSheet.getIdAED()),deviceInfo)
                    .compose(ProgressDialogHelper.applyIoSchedulers())
                    .timeout(5,TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .onErrorResumeNext(throwable -> {
                        ProgressDialogHelper.dismissProgressDialog();
                        Log.d("TEST_VALIDATE","Time Out: " + throwable.toString());
                        UiUtils.showOkSnackbar(context,context.getString(R.string.connection_issue),view);
                        return Observable.empty();
                    })
                    .doOnSubscribe(disposable -> {
                        Log.d("TEST_VALIDATE","Trying to send informations ... subscribed!");
                        // Opens the progress dialog when the request is subscribed; completion and
                        // both error paths dismiss it.
                        ProgressDialogHelper.showProgressDialog((Activity) context, com.folioreader.R.string.loading);
                        Log.d("TEST_VALIDATE","showProgressDialog");
                    })
                    .doOnComplete(() -> {
                        ProgressDialogHelper.dismissProgressDialog();
                        Log.d("TEST_VALIDATE","dismissProgressDialog");
                    })
                    .subscribe(validate -> {
                        Log.d("TEST_VALIDATE","Trying to send informations ... subscribed called");
                        // On success the markers around the current position are reloaded and the
                        // clicked AED is re-selected on the map. The AED is then marked validated
                        // locally with 1, followed by the colour refresh and a confirmation
                        // snackbar.
                        LatLng currentLatLng = mapPresenter.getMyPosition();
                        Log.d("TEST_VALIDATION","myPosition: "+currentLatLng.toString());
                        Log.d("TEST_VALIDATION","zoomToPosition: ");
                        loadAedsAround(currentLatLng,mapPresenter);
                        mapPresenter.setClickedAed(detailSheet.getmClickedAed());
                        detailSheet.getmClickedAed().setValidate(1);
                        refreshDetails();
                        UiUtils.showOkSnackbar(context,getContext().getString(R.string.confirmed_aed),view);
                        int state = detailSheet.getState();

                    }, error -> {
                        // Upstream failures are already turned into an empty completion, so this
                        // handler only sees exceptions thrown by the success handler or later in
                        // the chain.
                        Log.d("TEST_VALIDATE","Error occurred: "+error.toString());
                        ProgressDialogHelper.dismissProgressDialog();
                        error.printStackTrace();
                    });
        });

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            Log.d("TEST_VALIDATE","Cancel Button");
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Static helper that subscribes to the presenter's nearby-AED load for the given position and
     * redraws the markers from the response.
     */
    public static void loadAedsAround(LatLng latLng, MapController mapController) {
        Log.d("TEST_VALIDATION","findCurrentPlace: ");
        mapController.getPresenter().loadAedsAround(true, latLng.latitude, latLng.longitude).subscribe(aedResponse -> {
            Log.d("TEST-POS", "AroundMe: new data arriving (subscribe called)");
            Log.d("TEST-POS", "aedResponse: " + aedResponse);
           if(aedResponse != null){
               Logger.log("TEST-CACHE", "BaseMapPresenter: showing NETWORK response: " + aedResponse.getAeds());
               List<Aed> aeds = aedResponse.getAeds();
               Log.d("TEST-POS", "aeds: " + aeds);
               // A null response or a null or empty list keeps the current markers, so an empty
               // reload never blanks the map. Otherwise the markers are cleared before adding, so
               // old markers are not kept alongside the new ones.
               if (aeds != null && !aeds.isEmpty()) {
                   mapController.getMarkersManager().clear();
                   mapController.getMarkersManager().addAeds(aeds);
               }
           }
        }, throwable -> {
            // Errors are only logged, and the map keeps the markers it already shows.
            Log.d("TEST-POS", "AroundMe: new data arriving but ERROR (subscribe called) : " + throwable.toString());
            Logger.log("TEST-CACHE", "BaseMapPresenter: Error RETRIEVING aeds: " + throwable.toString());
        });
    }
}
