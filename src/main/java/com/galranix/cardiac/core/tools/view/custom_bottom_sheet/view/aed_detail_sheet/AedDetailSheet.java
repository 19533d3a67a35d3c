/*
 * Shows one AED in a bottom sheet over a map, which rests collapsed, at an anchor point with a
 * read-only summary form, expanded with an editable full form, or hidden. The setters supply the
 * host, map and message view; initSheet then creates the loader, wires the behavior callback,
 * builds both forms and sets the anchor height from the first layout pass. showAed fills the
 * header texts and loadAed fetches full details into mAedDetails, the shared record that both
 * forms, the picture loader and saveAed read. State changes from the behavior decide which form
 * shows, the save button, the overlay and the listener calls. Edits in the full form toggle the
 * save button, and saveAed posts the form result and replaces mAedDetails on success.
 */
package com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_detail_sheet;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.network.api.aed.model.add.TimeLine;
import com.galranix.cardiac.core.network.api.aed.model.add.TimeLines;
import com.galranix.cardiac.core.screens.aed.add.view.widget.CardAction;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.screens.search.view.Search;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.BottomSheetBehaviorGoogleMapsLike;
import com.galranix.cardiac.core.tools.view.custom_bottom_sheet.view.aed_menu.CustomBottomMenuAed;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.aedmap.swissheart.R;

import androidx.core.content.ContextCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jakewharton.rxbinding3.view.RxView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import unnamed.MediaFiles;
import unnamed.AppInfo;
import unnamed.NetworkUtils;
import unnamed.AedRequests;
import unnamed.ActivityHost;
import unnamed.ResourceUtils;
import unnamed.FormCards;
import unnamed.AedLoader;
import unnamed.PictureViewer;
import unnamed.AlertDialogBuilder;
import unnamed.AedFormFactory;
import unnamed.RouteHelper;
import unnamed.ProgressDialogHelper;
import unnamed.AppConstants;
import unnamed.UiUtils;
import unnamed.ImageTransformation;
import unnamed.MapController;
import unnamed.FormContract;

/**
 * Inflates the sheet layout into itself and keeps the view references, listeners, behavior and
 * current AED together.
 */
public class AedDetailSheet extends CoordinatorLayout {

    @BindView(R.id.validateIcon)
    public ImageView mValidateIcon;

    /**
     * Not bound by annotation: setupBottomSheet looks it up inside mBottomSheet, so it stays null
     * until initSheet has run. The same holds for the address, zip code, walk duration, info
     * layout and loading bar fields.
     */
    public TextView mAedNameText;

    public TextView mAedAddressText;

    public TextView mAedZipCodeText;

    @BindView(R.id.aedNameExpanded)
    public TextView mAedNameExpanded;

    @BindView(R.id.addressExpanded)
    public TextView mAedAddressExpanded;

    @BindView(R.id.zipCodeBottomSheetExpanded)
    public TextView mAedZipCodeExpanded;

    public TextView mWalkDurationText;

    public RelativeLayout mInfoLayout;

    @BindView(R.id.overlayInfo)
    public RelativeLayout mInfoLayoutOverlay;

    @BindView(R.id.pictureLayout)
    public RelativeLayout mPictureLayout;

    @BindView(R.id.picture)
    public ImageView mPicture;

    @BindView(R.id.detailFullForm)
    public FormView mDetailFullForm;

    @BindView(R.id.detailForm)
    public FormView mDetailForm;

    public ProgressBar mLoadingBar;

    @BindView(R.id.saveButton)
    public CardAction mSaveButton;

    @BindView(R.id.bottomSheet)
    public ToggleScrollView mBottomSheet;

    @BindView(R.id.bottomMenuAed)
    public CustomBottomMenuAed mCustomBottomMenuAed;

    @BindView(R.id.scrollableLayout)
    public LinearLayout mScrollableLayout;

    /**
     * Set by init from the constructor's context and used for resources, strings and file
     * directories.
     */
    public Context mContext;
    /**
     * Gets visible() on the collapsed, expanded and anchor states and hide() on hidden. It is
     * called without a null check, so it must be set before the first state change.
     */
    public VisibilityListener mVisibilityListener;
    /**
     * Called without a null check from the state and slide callbacks and the info click, so it
     * must be set before initSheet.
     */
    public SheetCallback mSheetCallback;
    /**
     * Keeps a second unsaved-changes dialog from opening while one is up; either dialog button
     * clears it.
     */
    public boolean mSaveDialogShown;

    public Activity mActivity;

    /**
     * Created by setupBottomSheet from mBottomSheet; null before initSheet, which isSheetVisible
     * tests.
     */
    public BottomSheetBehaviorGoogleMapsLike mBottomSheetBehavior;

    /**
     * Created by initSheet from the service provider and context; loadAed needs it.
     */
    public AedLoader mAedLoader;

    public CoordinatorLayout mRootView;
    public ActivityHost mServiceProvider;
    public MapController mCustomMap;
    public FormContract mMessageView;
    /**
     * Last resting state before the current one. Dragging and settling are never copied in, so
     * after expanded, dragging, settling, anchor it still holds expanded.
     */
    public int mPreviousState;
    /**
     * Last state reported by the behavior, dragging and settling included.
     */
    public int mCurrentState;
    /**
     * Current AED record. Null between init and the first load; replaced by showAed, loadAed and a
     * successful save.
     */
    public AedDetails mAedDetails;
    /**
     * Last positive slide value on a 0 to 100 scale, kept so onSlide gets only the change.
     */
    public int mSlideOffset;

    /**
     * Every constructor ends in init. The sheet is not usable until the setters and initSheet have
     * been called.
     */
    public AedDetailSheet(Context context) {
        super(context);
        init(context);
    }

    public AedDetailSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AedDetailSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * visible() follows each collapsed, expanded and anchor state; hide() follows hidden.
     */
    public interface VisibilityListener {
        void visible();

        void hide();
    }

    /**
     * onSlide receives a change in hundredths of the slide range, not an absolute position.
     */
    public interface SheetCallback {
        void onExpanded();

        void onAnchorPoint();

        void onInfoClicked();

        void onCollapseRequested();

        void onCollapsed();

        void onHidden();

        void onSlide(int slideOffset);
    }

    /**
     * Empty hook, run each time the sheet collapses or stops at the anchor; a subclass can
     * override it.
     */
    public void onFormHidden() {
    }

    /**
     * INVISIBLE, not GONE, keeps the hidden form's layout space while the two forms swap.
     */
    public void showFullForm() {
        mDetailFullForm.setVisibility(VISIBLE);
        mDetailForm.setVisibility(INVISIBLE);
    }

    /**
     * invalidate forces a redraw before the button reappears.
     */
    public void showSaveButton() {
        mSaveButton.invalidate();
        mSaveButton.setVisibility(VISIBLE);
    }

    public void hideSaveButton() {
        mSaveButton.setVisibility(INVISIBLE);
    }

    public void showBasicForm() {
        mDetailFullForm.setVisibility(INVISIBLE);
        mDetailForm.setVisibility(VISIBLE);
    }

    /**
     * The collapse callback runs and the save button is hidden before the collapsed state is
     * requested.
     */
    public void collapseSheet() {
        // The menu and sheet view are shown first, because hideSheet leaves the menu hidden and
        // the sheet GONE.
        mCustomBottomMenuAed.show();
        mBottomSheet.setVisibility(VISIBLE);
        mBottomSheetBehavior.setHideable(false);
        if (mSheetCallback != null) {
            mSheetCallback.onCollapseRequested();
        }
        hideSaveButton();
        onFormHidden();
        // The STATE_COLLAPSED branch then scrolls to the top, disables scrolling and notifies both
        // listeners.
        mBottomSheetBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED);
    }

    /**
     * Requests the expanded state.
     */
    public void expandSheet() {
        // The hook runs before the request, and the STATE_EXPANDED branch runs it again once the
        // behavior reports the new state.
        onSheetExpanding();
        mBottomSheetBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED);
        mBottomSheet.setVisibility(VISIBLE);
    }

    /**
     * Hideable is switched on before the hidden state is requested. The collapse, anchor and
     * show paths switch it off again.
     */
    public void hideSheet() {
        // Also used by setupBottomSheet, so a new sheet starts hidden with its menu hidden.
        mCustomBottomMenuAed.hide();
        mBottomSheetBehavior.setHideable(true);
        mBottomSheetBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN);
        // GONE removes the sheet from layout once the hidden state has been requested.
        mBottomSheet.setVisibility(GONE);
    }

    public void onSheetExpanding() {
    }

    /**
     * Each setter returns this for chaining. The activity, service provider, map and message view
     * are read during initSheet, so set them first.
     */
    public AedDetailSheet setActivity(Activity activity) {
        this.mActivity = activity;
        return this;
    }

    public AedDetailSheet setOnButtonClickListener(OnClickListener mOnButtonClickListener) {
        Log.d("TEST_BUTTON", "Botton clicked : " + mOnButtonClickListener);
        return this;
    }

    public AedDetailSheet setVisibilityListener(VisibilityListener mVisibilityListener) {
        this.mVisibilityListener = mVisibilityListener;
        return this;
    }

    public AedDetailSheet setSheetCallback(SheetCallback mSheetCallback) {
        this.mSheetCallback = mSheetCallback;
        return this;
    }

    public AedDetailSheet setServiceProvider(ActivityHost mServiceProvider) {
        this.mServiceProvider = mServiceProvider;
        return this;
    }

    public AedDetailSheet setCustomMap(MapController mCustomMap) {
        this.mCustomMap = mCustomMap;
        return this;
    }

    public void hideLoadingBar() {
        // Hides the bar 700 ms later on the main thread, so a bar shown by getState or an info
        // click stays up briefly after the state settles.
        Completable.timer(700L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(() -> mLoadingBar.setVisibility(GONE));
    }

    public AedDetailSheet setMessageView(FormContract mMessageView) {
        this.mMessageView = mMessageView;
        return this;
    }

    public void setupDetailForm() {
        // init clears mAedDetails, so the first build gets no values; loadAed and the anchor state
        // fill the summary later through setValues.
        Bundle detailsBundle = mAedDetails == null ? null : getDetailsBundle();
        mDetailForm.addCard(FormCards.summaryCard(mContext))
                .setDivider(R.drawable.divider_vertical_10dp)
                .setEditable(false, detailsBundle)
                .build();
    }

    public void setupFullForm() {
        if (mAedDetails != null) {
            mAedDetails.toBundle();
        }

        // Every editable card reports changes here: the save button shows when a card says
        // modified and hides when one says unmodified.
        FormCard.ModifiedListener mModifiedListener = isModified -> {
            if (isModified) {
                showSaveButton();
            } else {
                hideSaveButton();
            }
        };

        // The picture card casts mMessageView to Fragment, so setMessageView must receive a
        // Fragment. The footer is the only card built without the modified listener.
        mDetailFullForm
                .addCard(FormCards.nameCard(mContext, mModifiedListener))
                .addCard(FormCards.hoursCard(mContext, mActivity, mModifiedListener))
                .addCard(FormCards.locationCard(mServiceProvider, mContext, mActivity, mCustomMap, mAedDetails, mModifiedListener))
                .addCard(FormCards.pictureCard(mContext, mActivity, (Fragment) mMessageView, mSaveButton, mModifiedListener))
                .addCard(FormCards.accessCard(mContext, mModifiedListener))
                .addCard(FormCards.contactCard(mContext, mModifiedListener))
                .addCard(FormCards.dateCard(mActivity, mModifiedListener))
                .addCard(FormCards.commentCard(mContext, mModifiedListener))
                .addCard(FormCards.deviceCard(mContext, mModifiedListener))
                .addCard(FormCards.footerCard(mContext, mServiceProvider, null))
                .setDivider(R.drawable.divider_vertical_2dp)
                .build();
    }

    public final void saveAed() {
        // The dialog is dismissed on completion or in the error branch.
        ProgressDialogHelper.showProgressDialog(mActivity, com.folioreader.R.string.loading);
        // Collects the current values of every card in the full form.
        Bundle formBundle = mDetailFullForm.getResult();
        UiUtils.logBundle(formBundle, "TEST_EDIT");
        // Unless the AED is marked always open, disabled time entries are removed so that only
        // enabled ones are sent.
        if (!formBundle.getBoolean("ALWAYS_OPEN")) {
            TimeLines mTimeLines = (TimeLines) formBundle.getSerializable("AED_HOURS");
            if (mTimeLines != null) {
                ArrayList<TimeLine> times = (ArrayList<TimeLine>) mTimeLines.getTimes();

                // For entries on, off, off, on: index 1 is removed and the index goes back to 0,
                // then the next off lands on 1 and is removed, leaving on, on.
                for (int i = 0; i < times.size(); i++) {
                    if (!times.get(i).isEnabled()) {
                        times.remove(i);
                        // Stay on the same index, the next entry has moved into it
                        i--;
                    }
                }
            }
        }

        // mAedDetails must be non-null here: it is the record being edited and supplies the id
        // kept after saving.
        UiUtils.logBundle(mAedDetails.toBundle(), "TEST_AED_SUGGEST");
        // The original details and the form result are sent together.
        AedRequests.suggestAed(mServiceProvider, mContext, mMessageView, mAedDetails, formBundle)
                .doOnNext(obj -> {
                    // Before the subscriber runs, each emitted item rebuilds the details from the
                    // form, keeps the old id and makes them the current AED.
                    AedDetails editedDetails = new AedFormFactory(mServiceProvider, mActivity).createAedDetails(formBundle);
                    editedDetails.setId(mAedDetails.getId());
                    mAedDetails = editedDetails;
                })
                .doOnComplete(() -> ProgressDialogHelper.dismissProgressDialog())
                .subscribe(aedEdited -> {
                    // Clearing the modified flags and hiding the button makes the saved values the
                    // new baseline.
                    mDetailFullForm.resetModified();
                    mSaveButton.setVisibility(INVISIBLE);
                    mMessageView.showMessage(mContext.getString(R.string.correctly_edited));
                    // The current fragment is cast to Search, so this path expects the search
                    // screen on top. Markers are reloaded around the user's position only when its
                    // map view exists.
                    Log.d("TEST_EDIT", "getmMapView" + ((Search) mServiceProvider.getNavigator().getCurrentFragment()).getMapView());
                    if (((Search) mServiceProvider.getNavigator().getCurrentFragment()).getMapView() != null) {
                        Log.d("TEST_EDIT", "Refresh map markers");
                        CustomBottomMenuAed.loadAedsAround(((Search) mServiceProvider.getNavigator().getCurrentFragment()).getMapView().getMyPosition(), ((Search) mServiceProvider.getNavigator().getCurrentFragment()).getMapView());
                    }
                }, throwable -> {
                    // UnknownHostException gets the network message; any other failure gets the
                    // try-later message.
                    mMessageView.showError(throwable instanceof UnknownHostException ? mContext.getString(R.string.network_not_available) : mContext.getString(R.string.error_sending_later));
                    ProgressDialogHelper.dismissProgressDialog();
                });
    }

    /**
     * A record holding only the id replaces mAedDetails at once, so getIdAED works before the
     * request returns.
     */
    public void loadAed(long id) {
        AedDetails aedDetails = new AedDetails();
        aedDetails.setId(id);
        mAedDetails = aedDetails;

        Log.d("TEST-POS", "Showing full details, AED Clicked: " + id + ", bundle: " + mAedDetails);
        // The summary form is shown whether or not the device is online.
        showBasicForm();
        // Offline, no request is made and only a message is shown. Online, progress is shown
        // through the message view on subscribe and hidden when the request terminates.
        if (NetworkUtils.isConnected(mContext)) {
            mAedLoader.loadDetails(id)
                    .doOnSubscribe(disposable -> ProgressDialogHelper.onSubscribeShow(mMessageView))
                    .doOnTerminate(() -> ProgressDialogHelper.onTerminateHide(mMessageView))
                    .subscribe(aedDetailsReceived -> {
                        Log.d("TEST-SC", "3. AedDetails Subscribe called ...");
                        // The response replaces mAedDetails, including the one showAed built from
                        // the clicked marker. Both forms are then filled, resetModified makes the
                        // loaded values the unmodified baseline, and the picture is reloaded.
                        mAedDetails = aedDetailsReceived;
                        mDetailForm.setValues(getDetailsBundle());
                        mDetailFullForm.setValues(mAedDetails.toBundle());
                        mDetailFullForm.resetModified();
                        loadPicture();
                        UiUtils.logBundle(aedDetailsReceived.toBundle(), "TEST_MARKER2");
                    }, throwable -> {
                        Log.d("TEST-LOAD", "Not connected exception propagation: " + throwable.toString());
                        throwable.printStackTrace();
                        // UnknownHostException gets the network message; other errors get the
                        // reconnect message.
                        mMessageView.showError(throwable instanceof UnknownHostException ? mContext.getString(R.string.network_not_available) : mContext.getString(R.string.connection_issue_reconnect_and_retry));
                    });
        } else {
            mMessageView.showMessage(mContext.getString(R.string.connection_issue_reconnect_and_retry));
        }
    }

    public final void loadPicture() {
        // The default image goes in and the click handler comes off before anything else, clearing
        // the previous AED's picture and viewer.
        mPicture.invalidate();
        mPicture.setImageDrawable(mContext.getDrawable(R.drawable.img_picture_default));
        mPictureLayout.setOnClickListener(null);
        View loadPicRealtiveLayout = findViewById(R.id.loadingPanel);

        // The loading panel stays hidden unless a picture is to be fetched.
        loadPicRealtiveLayout.setVisibility(GONE);

        Log.d("TEST_PREVIEW", "mClickedAed.getMedias(): " + mAedDetails.getMedias());

        // Only the first media entry is used, and only if its file name has no ".." segment, which
        // keeps the built path inside the pictures directory. Otherwise the default image stays.
        if (mAedDetails.getMedias() != null && mAedDetails.getMedias().size() > 0 && mAedDetails.getMedias()
                .get(0) != null && hasNoParentSegment(mAedDetails.getMedias().get(0).getFileName())) {
            mPicture.setVisibility(GONE);
            findViewById(R.id.loadingPanel).setVisibility(VISIBLE);
            // The cached copy is looked for in the app's external pictures directory, so a name
            // a.jpg resolves to that directory plus /a.jpg.
            File directoryPath = this.mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File myFile = new File(directoryPath.getAbsolutePath() + File.separator + mAedDetails.getMedias()
                    .get(0)
                    .getFileName());
            Log.d("TEST_PREVIEW", "Searching file: " + directoryPath.getAbsolutePath() + mAedDetails.getMedias()
                    .get(0)
                    .getFileName());

            // A cached file is shown 500 ms later through a Handler on the calling thread's
            // looper.
            if (myFile.exists()) {
                Log.d("TEST_PREVIEW", "myFile.exists()");

                new Handler().postDelayed(() -> {
                    String imagePath = myFile.getAbsolutePath();
                    File imgFile = new File(imagePath);
                    Log.d("TEST_PREVIEW", "mImageView: " + imagePath);
                    mPicture.invalidate();
                    // Decoded as RGB_565, fitted and center-cropped, then passed through
                    // ImageTransformation before it goes into the view.
                    RequestCreator picasso = Picasso.get().load(imgFile);
                    picasso.config(Bitmap.Config.RGB_565);
                    picasso.fit();
                    picasso.centerCrop();
                    picasso.transform(new ImageTransformation());
                    picasso.into(mPicture);
                    mPicture.setVisibility(VISIBLE);
                    // Only this cached-file path makes the picture open in the viewer when tapped.
                    mPictureLayout.setOnClickListener(v -> PictureViewer.open(mContext, imagePath));
                    findViewById(R.id.loadingPanel).setVisibility(GONE);
                }, 500);
            } else {
                Log.d("TEST_PREVIEW", "myFile don't exists()");
                // With no cached copy, the file is downloaded from the server's file endpoint into
                // the path MediaFiles returns, using I/O schedulers.
                File mFileAedmap = MediaFiles.getFile(mActivity, mAedDetails.getMedias().get(0).getFileName());
                String url = AppConstants.BASE_URL + "app/core/aed/file/" + mAedDetails.getMedias().get(0).getFileName();
                mServiceProvider.getAppSettings().getDownloadService().downloadFile(mFileAedmap, url, false)
                        .compose(ProgressDialogHelper.applyIoSchedulers())
                        .subscribe(percent -> {
                            // The download emits percentages; the image is shown only when 100
                            // arrives, again after 500 ms.
                            if (percent == 100) {
                                new Handler().postDelayed(() -> {
                                    String imagePath = mFileAedmap.getAbsolutePath();
                                    File imgFile = new File(imagePath);
                                    Log.d("TEST_PREVIEW", "mImageView: " + imagePath);
                                    mPicture.invalidate();
                                    RequestCreator picasso = Picasso.get().load(imgFile);
                                    picasso.config(Bitmap.Config.RGB_565);
                                    picasso.fit();
                                    picasso.centerCrop();
                                    picasso.transform(new ImageTransformation());
                                    picasso.into(mPicture);
                                    mPicture.setVisibility(View.VISIBLE);
                                    findViewById(R.id.loadingPanel).setVisibility(GONE);
                                }, 500);
                            }
                        }, throwable -> {
                            // On failure the default image is made visible again and the panel
                            // hidden.
                            throwable.printStackTrace();
                            Log.d("TEST_PREVIEW", "Err downloading: " + throwable.toString());
                            mPicture.setVisibility(VISIBLE);
                            findViewById(R.id.loadingPanel).setVisibility(GONE);
                        });
            }
        }
    }

    /**
     * Splits on both slash and backslash and rejects any segment equal to "..", while null passes.
     * "img/a.jpg" gives true and "x/../a.jpg" false; "a..b" passes because only whole segments are
     * compared.
     */
    private static boolean hasNoParentSegment(String fileName) {
        if (fileName == null) {
            return true;
        }
        for (String segment : fileName.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called by every constructor. inflate with this view as root returns the root, so mRootView
     * is this view, and ButterKnife then binds the annotated fields.
     */
    public void init(Context context) {
        this.mContext = context;
        mAedDetails = null;
        mSlideOffset = 0;

        mRootView = (CoordinatorLayout) inflate(context, R.layout.custom_bottom_sheet, this);
        ButterKnife.bind(this, mRootView);
        ResourceUtils.getDimension(this.mContext, "design_fab_size_normal");
        mSaveDialogShown = false;
    }

    /**
     * A null AED leaves the icon unchanged. A validate count above zero tints it primary; zero or
     * less tints it grey.
     */
    public void setValidateColor(Aed clickedAed) {
        if (clickedAed != null) {
            if (clickedAed.getValidate() > 0) {
                mValidateIcon.setColorFilter(ContextCompat.getColor(mContext, com.folioreader.R.color.colorPrimary));
            } else {
                mValidateIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.grey));
            }
        }
    }
    /**
     * The Aed data is shown at once; the full details are requested through loadAed.
     */
    public void showAed(Aed clickedAed) {
        // loadAed sets its id-only record first, which the next lines replace with details
        // wrapping the clicked AED; the network response later replaces both.
        loadAed(clickedAed.getId());
        // Turned off so the sheet shown for a marker is not left hideable by an earlier hideSheet.
        mBottomSheetBehavior.setHideable(false);

        // Update clicked Id
        AedDetails aedDetails = new AedDetails();
        aedDetails.setAed(clickedAed);
        mAedDetails = aedDetails;

        // The name comes through the details wrapper. Address and city come straight from the
        // marker, and the city goes into the zip code views.
        String clickedAedName = mAedDetails.getName();
        String clickedAedAddress = clickedAed.getAddress();
        String clickedAedZipCode = clickedAed.getCity();

        mAedNameText.setText(clickedAedName);
        mAedAddressText.setText(clickedAedAddress);
        mAedZipCodeText.setText(clickedAedZipCode);

        mAedNameExpanded.setText(clickedAedName);
        mAedAddressExpanded.setText(clickedAedAddress);
        mAedZipCodeExpanded.setText(clickedAedZipCode);

        // At this point mAedDetails holds only the marker's data, so the picture comes from the
        // marker's media list.
        loadPicture();
        setValidateColor(clickedAed);

        mWalkDurationText.invalidate();
        // The placeholder stays when the route request fails, because the error branch only logs.
        mWalkDurationText.setText(R.string.na);
        mWalkDurationText.setVisibility(VISIBLE);
        RouteHelper directionsMgr = new RouteHelper();

        // Route from the map's current position to the AED's coordinates; the duration arrives in
        // seconds.
        LatLng src = mCustomMap.getMyPosition();
        LatLng dst = new LatLng(mAedDetails.getLat(), mAedDetails.getLon());
        directionsMgr.fetchDuration(mServiceProvider, src, dst)
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .subscribe(secondsDuration -> {
                    Log.d("TEST_ROUTE", "integer: " + secondsDuration);
                    // Seconds round to whole minutes: 89 s is 1.48 and shows 1mn, 90 s is 1.5 and
                    // shows 2mn, 1830 s is 30.5, rounds to 31, and shows NA.
                    int minutesDuration = Math.round(secondsDuration / 60f);
                    String walkingDuration = minutesDuration + "mn";

                    // Walks longer than 30 minutes are shown as NA
                    if (minutesDuration > 30) {
                        walkingDuration = "NA";
                    }
                    Log.d("TEST_ROUTE", "walkingDuration: " + walkingDuration);
                    // Then overwrite the placeholder text
                    mWalkDurationText.invalidate();
                    mWalkDurationText.setText(walkingDuration);
                    mWalkDurationText.setVisibility(VISIBLE);
                }, t -> {
                    Log.d("TEST-LOAD", "DirectionsManager error occurred: " + t.toString());
                });
    }

    public Activity getActivity() {
        return mActivity;
    }

    public CustomBottomMenuAed getCustomBottomMenuAed() {
        return mCustomBottomMenuAed;
    }

    public Bundle getFullSheetResult() {
        return this.mDetailFullForm.getResult();
    }

    /**
     * Requires a loaded AED: init leaves mAedDetails null.
     */
    public Long getIdAED() {
        return mAedDetails.getId();
    }

    public FormContract getView() {
        return mMessageView;
    }

    public ToggleScrollView getmBottomSheet() {
        return mBottomSheet;
    }

    /**
     * Returns the details record itself, which is an Aed.
     */
    public Aed getmClickedAed() {
        return mAedDetails;
    }

    public MapController getmCustomMap() {
        return mCustomMap;
    }

    /**
     * Content is scrolled to the top before the anchor state is requested.
     */
    public void showAnchorPoint() {
        mCustomBottomMenuAed.show();
        mBottomSheetBehavior.setHideable(false);
        // The content is reset to its top before the anchor state is requested.
        mBottomSheet.smoothScrollBy(0, 0);
        mBottomSheet.scrollTo(0, 0);
        // The STATE_ANCHOR_POINT branch then refills the summary from mAedDetails and hides the
        // save button.
        mBottomSheetBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT);
        mBottomSheet.setVisibility(VISIBLE);
    }

    public AedDetailSheet initSheet() {
        // The loader needs mServiceProvider. setupBottomSheet creates the behavior and builds
        // forms that read the activity, map and message view, and the anchor callback writes to
        // that behavior, so all setters must come first.
        mAedLoader = new AedLoader(mServiceProvider, mContext);
        setupBottomSheet();
        setupMenu();
        setupAnchor();
        return this;
    }

    /**
     * Needs a non-null mAedDetails.
     */
    public Bundle getDetailsBundle() {
        return mAedDetails.toBundle();
    }

    public int getState() {
        // Along with returning the state, this scrolls the content to the top and moves the sheet.
        int oldStateBottonSheet = mBottomSheetBehavior.getState();
        mBottomSheet.smoothScrollBy(0, 0);
        mBottomSheet.smoothScrollTo(0, 0);

        // From anchor or expanded, the collapsed or anchor branch hides this bar 700 ms after the
        // new state arrives. From collapsed the sheet goes hidden, and that branch never hides the
        // bar, so it is not shown then.
        if (oldStateBottonSheet != BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED) {
            // Display fake loading bar meanwhile
            mLoadingBar.setVisibility(VISIBLE);
        }

        // Steps the sheet one level down from its current resting state: anchor goes to
        // collapsed, expanded goes to anchor, collapsed goes to hidden. Any other state
        // leaves it unchanged. The state from before the move is returned.
        switch (oldStateBottonSheet) {
            case BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT:
                collapseSheet();
                break;

            case BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED:
                showAnchorPoint();
                break;

            case BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED:
                hideSheet();
                break;
        }
        return oldStateBottonSheet;
    }


    public final void setupMenu() {
        // The menu gets the host, this sheet, the message view and the map before its buttons are
        // set up.
        mCustomBottomMenuAed = findViewById(R.id.bottomMenuAed);
        mCustomBottomMenuAed.setNavigator(mServiceProvider)
                .bind(this, mMessageView, mCustomMap)
                .setupButtons();
    }

    public final void setupAnchor() {
        // take(1) uses only the first layout change, so later layouts do not move the anchor.
        LinearLayout screenLayout = findViewById(R.id.screen_layout);
        RxView.layoutChanges(screenLayout)
                .take(1)
                .subscribe(o -> {
                    int screenHeight = screenLayout.getHeight();
                    int totalHeight = mDetailForm.getHeight() + mInfoLayoutOverlay.getHeight();

                    Log.d("TEST_ANCHOR", "offSet: " + totalHeight);

                    if (totalHeight != 0) {
                        // The anchor is the screen height minus the summary form and overlay
                        // heights: 1920 minus 600 minus 200 gives 1120. If both are still zero, a
                        // fixed 700 is used.
                        int heightToCollapse = screenHeight - totalHeight;
                        mBottomSheetBehavior.setAnchorPoint(heightToCollapse);
                    } else {
                        mBottomSheetBehavior.setAnchorPoint(700);
                    }
                });
    }

    public void setupBottomSheet() {
        mBottomSheetBehavior = BottomSheetBehaviorGoogleMapsLike.from(mBottomSheet);
        mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehaviorGoogleMapsLike.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The fraction becomes a whole number out of 100, truncated: 0.457 becomes 45.
                int slideValue = (int) (100 * slideOffset);

                // A change is reported only while the content is at its top, only when the value
                // differs and only when it is positive: 40 to 45 reports 5, 45 to 40 reports -5.
                // Values of zero or below are not stored, so the next positive value is measured
                // from the last positive one.
                if (mBottomSheet.isTopEndScroll()) {
                    if (slideValue != mSlideOffset) {
                        if (slideValue > 0) {
                            int delta = slideValue - mSlideOffset;
                            mSlideOffset = slideValue;
                            mSheetCallback.onSlide(delta);
                        }
                    }
                }
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                Log.d("TEST_ES", "mBottomSheet.ismTopEndScroll() " + mBottomSheet.isTopEndScroll());
                Log.d("TEST_ES", "mOldStateBottonSheet " + mPreviousState);

                // Only a resting current state is copied, so mPreviousState remembers where a drag
                // began.
                if (mCurrentState != BottomSheetBehaviorGoogleMapsLike.STATE_DRAGGING && mCurrentState != BottomSheetBehaviorGoogleMapsLike.STATE_SETTLING) {
                    mPreviousState = mCurrentState;
                }

                mCurrentState = newState;

                Log.d("TEST_AEDDETAILSHEET", "oldState " + mPreviousState);
                Log.d("TEST_AEDDETAILSHEET", "newState " + mCurrentState);

                // Leaving the expanded state with unsaved changes
                if (mPreviousState == BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED && mSaveButton.getVisibility() == VISIBLE) {
                    // Opens only while the content is at its top and no dialog is up. It does not
                    // stop the state change; it only offers to save.
                    if (!mSaveDialogShown && mBottomSheet.isTopEndScroll()) {
                        mSaveDialogShown = true;
                        AlertDialogBuilder mBuilder = AlertDialogBuilder.create(mContext, R.style.MyAlertDialogStyle);
                        mBuilder.setTitle(getContext().getString(R.string.undo_change));
                        mBuilder.setMessage(getContext().getString(R.string.save_before_exit));
                        mBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
                            Log.d("TEST_SAVE", "OK Button");
                            saveAed();
                            mSaveDialogShown = false;
                        });
                        mBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                            Log.d("TEST_SAVE", "Cancel Button");
                            mSaveDialogShown = false;
                        });
                        // Not cancelable, so only the two buttons close it, and each clears the
                        // flag.
                        mBuilder.setCancelable(false);
                        mBuilder.show();
                    }
                }

                switch (newState) {
                    case BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED:
                        Log.d("TEST_AEDDETAILSHEET", "STATE_COLLAPSED");
                        // Scrolling is off while collapsed and at the anchor, and on only in the
                        // expanded state.
                        mInfoLayoutOverlay.setVisibility(GONE);
                        onFormHidden();
                        hideSaveButton();
                        mBottomSheet.smoothScrollBy(0, 0);
                        mBottomSheet.scrollTo(0, 0);
                        mBottomSheet.setScrolling(false);
                        hideLoadingBar();
                        mVisibilityListener.visible();
                        mSheetCallback.onCollapsed();
                        break;
                    case BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED:
                        Log.d("TEST_AEDDETAILSHEET", "STATE_EXPANDED");
                        mBottomSheet.setScrolling(true);
                        mInfoLayoutOverlay.setVisibility(VISIBLE);
                        mInfoLayoutOverlay.bringToFront();
                        onSheetExpanding();
                        showFullForm();
                        hideLoadingBar();
                        mSheetCallback.onExpanded();
                        mVisibilityListener.visible();

                        // Screen view tracking
                        Tracker tracker = AppInfo.getTracker(mContext);
                        // No hit is sent when the tracker is null.
                        if (tracker != null) {
                            tracker.setScreenName("AedDetailSheet");
                            tracker.send(new HitBuilders.ScreenViewBuilder().build());
                        }

                        break;
                    case BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN:
                        Log.d("TEST_AEDDETAILSHEET", "STATE_HIDDEN");
                        // Unlike the other resting branches, this one leaves the loading bar
                        // alone.
                        mSheetCallback.onHidden();
                        mInfoLayoutOverlay.setVisibility(GONE);
                        mVisibilityListener.hide();
                        break;
                    case BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT:
                        Log.d("TEST_AEDDETAILSHEET", "STATE_ANCHOR_POINT");

                        mInfoLayoutOverlay.setVisibility(View.GONE);
                        mBottomSheet.smoothScrollBy(0, 0);
                        mBottomSheet.scrollTo(0, 0);
                        mBottomSheet.setScrolling(false);
                        // The summary is refilled from mAedDetails, so values saved while expanded
                        // appear in the summary.
                        mDetailForm.setValues(getDetailsBundle());
                        showBasicForm();
                        onFormHidden();
                        hideSaveButton();
                        hideLoadingBar();
                        mSheetCallback.onAnchorPoint();
                        mVisibilityListener.visible();
                        break;
                    case BottomSheetBehaviorGoogleMapsLike.STATE_DRAGGING:
                        Log.d("TEST_AEDDETAILSHEET", "STATE_DRAGGING");
                        // While the scroll content is not at its top, a drag is turned back into
                        // the expanded state. Swiping inside the scrolled form then scrolls
                        // the content instead of moving the sheet.
                        if (!mBottomSheet.isTopEndScroll()) {
                            mBottomSheetBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED);
                        } else {
                            mBottomSheet.smoothScrollBy(0, 0);
                            mBottomSheet.scrollTo(0, 0);
                            showBasicForm();
                            mInfoLayoutOverlay.setVisibility(GONE);
                        }
                        break;
                    case BottomSheetBehaviorGoogleMapsLike.STATE_SETTLING:
                        Log.d("TEST_AEDDETAILSHEET", "STATE_SETTLING");
                        // Settling follows the same rule as dragging: a sheet whose content is not
                        // at its top is sent back to expanded.
                        if (!mBottomSheet.isTopEndScroll()) {
                            mBottomSheetBehavior.setState(BottomSheetBehaviorGoogleMapsLike.STATE_EXPANDED);
                        } else {
                            mBottomSheet.smoothScrollBy(0, 0);
                            mBottomSheet.scrollTo(0, 0);
                            showBasicForm();
                            mInfoLayoutOverlay.setVisibility(GONE);
                        }
                        break;
                    default:
                        Log.d("TEST-SC", "Detault case: " + newState);
                        break;
                }
            }
        });

        // A new sheet starts hidden with its menu hidden.
        hideSheet();

        // These views are looked up inside mBottomSheet, not bound in init.
        mAedNameText = mBottomSheet.findViewById(R.id.aedName);
        mAedAddressText = mBottomSheet.findViewById(R.id.address);
        mAedZipCodeText = mBottomSheet.findViewById(R.id.zipCodeBottomSheet);

        mInfoLayout = mBottomSheet.findViewById(R.id.infoLayout);
        // Anchor expands, collapsed goes to the anchor. In any other state the click only
        // shows the loading bar.
        RxView.clicks(mInfoLayout).subscribe(v -> {
            mLoadingBar.setVisibility(VISIBLE);
            int state = mBottomSheetBehavior.getState();
            switch (state) {
                case BottomSheetBehaviorGoogleMapsLike.STATE_ANCHOR_POINT:
                    // onInfoClicked is sent only on the anchor-to-expanded path.
                    mSheetCallback.onInfoClicked();
                    expandSheet();
                    break;
                case BottomSheetBehaviorGoogleMapsLike.STATE_COLLAPSED:
                    showAnchorPoint();
                    break;
            }
        });

        // Reassigns the two forms from the sheet before they are built.
        mDetailFullForm = mBottomSheet.findViewById(R.id.detailFullForm);
        mDetailForm = mBottomSheet.findViewById(R.id.detailForm);

        mLoadingBar = mBottomSheet.findViewById(R.id.loadingBar);
        mWalkDurationText = mBottomSheet.findViewById(R.id.walkDuration);

        // Tapping save calls saveAed through the button's throttled click listener.
        mSaveButton.setActionText(mContext.getString(R.string.save)).setThrottledClickListener(view -> saveAed());


        // Init form
        setupDetailForm();
        // Both forms are built while mAedDetails is still null, so they start empty.
        setupFullForm();
        mBottomSheet.smoothScrollBy(0, 0);
        mBottomSheet.scrollTo(0, 0);
        // Marks the content as at its top before any drag, because the slide and state callbacks
        // test isTopEndScroll.
        mBottomSheet.setmTopEndScroll(true);
    }

    /**
     * Any state other than hidden counts as visible, including dragging and settling.
     */
    public boolean isSheetVisible() {
        if (mBottomSheetBehavior == null) {
            // not initialized yet
            return false;
        } else {
            // Dragging and settling also count as visible.
            return mBottomSheetBehavior.getState() != BottomSheetBehaviorGoogleMapsLike.STATE_HIDDEN;
        }
    }

}
