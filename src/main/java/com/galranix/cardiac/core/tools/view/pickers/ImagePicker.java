/*
 * Runs a form field that lets the user attach one image by camera capture, gallery pick or
 * download, shows it, and reports it as a form value. A click goes to showImageOptions, which asks
 * for permissions and then shows an options dialog or the full-screen viewer. Capture and gallery
 * results set imagePath and call updateImage, which loads the file with Picasso. Downloads report
 * progress through the main-thread handler and end in setupDownloadEnd. imagePath is the shared
 * state read by the dialog, validate and getValue, and every Rx subscription is collected in
 * disposables until dispose. Call setResultKey before restoreFrom, and call configure before
 * setResultCallback if the saved image should load.
 */
package com.galranix.cardiac.core.tools.view.pickers;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import java.io.File;
import java.net.SocketTimeoutException;

import org.aedmap.swissheart.R;

import unnamed.ActivityHost;
import unnamed.ActivityResults;
import unnamed.AlertDialogBuilder;

import io.reactivex.disposables.CompositeDisposable;
import unnamed.FieldValidator;
import unnamed.FormContract;
import unnamed.FormField;
import unnamed.FullScreenImage;
import unnamed.ImageFiles;


import unnamed.ImageTransformation;

import unnamed.Logger;
import unnamed.MarkerIcons;

import unnamed.PermissionUtils;
import unnamed.PickerIntents;
import unnamed.ProgressDialogHelper;
import io.reactivex.disposables.Disposable;
import unnamed.UiUtils;
import unnamed.UriUtils;

/**
 * Implements the form contract through validate, getValue, getResultKey and setResultKey, all of
 * which work on imagePath and resultKey2.
 */
public class ImagePicker extends FieldWidget implements FormField {

    /**
     * Tag for the debug logs that print the current image path.
     */
    private static final String TAG = "TEST_IMAGE";
    // if we are in edit mode or in preview mode for the picture
    public boolean mEditMode;
    // optional error view
    public TextView mErrorText;
    // path of the picked, captured or downloaded image
    public String imagePath;
    // the String resourceid key of this field for result bundle
    public String resultKey2;
    // INTERFACE LISTENER
    public ImageUpdateListener updateListener ;
    public ImageRemoveListener removeListener ;

    /**
     * Bound to the main looper so that progress, visibility and image updates from download
     * callbacks are posted to the UI thread.
     */
    public Handler handler;

    /**
     * Inflated in initView; setImageView hides it and points updateImage at an external view
     * instead.
     */
    public LinearLayout rootLayout;
    public ImageView imageView;
    /**
     * Receives downloaded images in setupDownloadEnd, while imageView receives captured and picked
     * ones.
     */
    public ImageView uploadedImageView;
    public String deleteLabel;
    // labels for the pick dialog
    public String takePhotoLabel;
    public String chooseLabel;
    public String fullScreenLabel;
    public String cancelLabel;
    // flag to know if we have to show an error or not
    public boolean required;
    // the custom error message (not required always)
    public String errorMessage;

    /**
     * Every permission, activity-result and download subscription is added here so that dispose
     * can end them together.
     */
    public CompositeDisposable disposables;
    // get a reference to the application data for async download
    public ActivityHost application;
    //progress
    public DonutProgress progressView;
    /**
     * Passed as the URL to downloadImage or loadFromUrl when setResultCallback runs with
     * persistState set.
     */
    public String savedKey;
    // download the saved image once the result callback is set
    public boolean persistState;
    /**
     * Receives the error text built by handleError; assigning it through setResultCallback is also
     * what starts a persisted download.
     */
    public FormContract resultCallback;
    /**
     * Chooses between downloadImage(savedKey, true) and loadFromUrl, which passes false, inside
     * setResultCallback.
     */
    public boolean restoreOnResult;


    /**
     * Each constructor defers all setup to initView, so the inflation and listeners are the same
     * whichever constructor the layout inflater uses.
     */
    public ImagePicker(Context context) {
        super(context);
        initView(context);
    }

    public ImagePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImagePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Each target view opens the same permission and options flow as a click on the widget itself.
     */
    public ImagePicker addClickTargets(@NonNull View[] targets) {

        for(View targetView : targets) {
            targetView.setOnClickListener(view -> showImageOptions());
        }
        return this;
    }


    public ImagePicker setMinHeight(int minHeight) {
        rootLayout.setMinimumHeight(minHeight);
        return this;
    }


    public ImagePicker withActivity(@NonNull Activity activity) {
        super.withActivity(activity);
        return this;
    }

    /**
     * Hides the built-in layout, so later captured or picked images go to the given view, while
     * downloads still go to the internal uploadedImageView.
     */
    public ImagePicker setImageView(ImageView imageView) {

        this.rootLayout.setVisibility(View.GONE);
        this.imageView = imageView;

        return this;
    }

    public ImagePicker withFragment(Fragment fragment) {
        super.withFragment(fragment);
        return this;
    }

    public ImagePicker withText(String text) {
        super.withText(text);
        return this;
    }

    @Override
    public void prepare() {
        setClickable(true);
    }

    public ImagePicker setUpdateListener(ImageUpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    public ImagePicker setRemoveListener(ImageRemoveListener removeListener) {
        this.removeListener = removeListener;
        return this;
    }

    /**
     * Persisted loading starts here, so configure and setRestoreOnResult must already have run;
     * for example configure(true, "k") plus setRestoreOnResult(true) leads to downloadImage("k",
     * true), but configure called afterwards loads nothing.
     */
    public ImagePicker setResultCallback(FormContract resultCallback) {
        this.resultCallback = resultCallback;

        if (this.persistState) {
            if (restoreOnResult)
                downloadImage(savedKey, true);
            else
                loadFromUrl(savedKey);
        }
        return this;
    }

    public ImagePicker setRestoreOnResult(boolean restoreOnResult) {
        this.restoreOnResult = restoreOnResult;
        return this;
    }

    /**
     * restoreImagePath reads under resultKey2, so setResultKey must be called before this or nothing
     * is restored.
     */
    public ImagePicker restoreFrom(boolean persist, Bundle content) {
        if (persist)
            this.restoreImagePath(content);

        return this;
    }


    /**
     * Only stores the flag and key; nothing is downloaded until setResultCallback is called.
     */
    public ImagePicker configure(boolean persist, String key) {

        this.persistState = persist;
        this.savedKey = key;

        return this;
    }

    public boolean isPersisting() {
        return this.persistState;
    }


    /**
     * context is assigned first because loadStrings and the Activity cast both read it.
     */
    public void initView(Context context) {
        this.context = context;
        mEditMode = true;
        imagePath = null;
        resultKey2 = null;
        handler = new Handler(Looper.getMainLooper());
        required = false;
        updateListener = null;
        removeListener = null;
        application = (ActivityHost) ((Activity)context).getApplication();
        persistState = false;

        rootLayout = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.widget_image_picker, this);
        progressView = rootLayout.findViewById(R.id.donut_progress);
        imageView = rootLayout.findViewById(R.id.image);
        uploadedImageView = rootLayout.findViewById(R.id.image_uploaded);
        mErrorText  = rootLayout.findViewById(R.id.textError);
        setOnClickListener(view -> showImageOptions());
        loadStrings();

        disposables = new CompositeDisposable();

    }

    /**
     * A null intent is ignored; otherwise imagePath ends up as the path that UriUtils resolves for
     * the returned uri, and the image is reloaded.
     */
    public final void handleIntentResult(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            File file = new File(uri.getPath());
            imagePath = file.getAbsolutePath();
            imagePath = UriUtils.getPath(context, uri);
            updateImage();
        }

    }

    public ImagePicker setRequired(boolean required) {
        this.required = required;
        return this;

    }

    /**
     * Permissions are requested first, and the dialog is built only when they are granted; a
     * denial shows a toast and an error is only logged.
     */
    public final void showImageOptions() {

        PermissionUtils permissionUtils = new PermissionUtils();

        Disposable disp = permissionUtils.requestPickPermissions((Activity)context)
            .subscribe(granted -> {

                if (granted) {


                    // which is read as an index into a local options array, so each array's order
                    // has to match the item order of the dialog shown for the same imagePath and
                    // mEditMode state.
                    DialogInterface.OnClickListener alertClickListener = (dialog, which) -> {
                        File imageFile;
                        // Three states choose the option set: an image in view mode gets full
                        // screen and cancel, an image in edit mode gets all five actions, and no
                        // image gets take, choose and cancel.
                        if (imagePath!=null && !mEditMode) {

                            CharSequence options[] = new CharSequence[]{
                                    fullScreenLabel,
                                    cancelLabel
                            };

                            // Labels are compared with equals, so if two labels had the same text
                            // the earlier branch would win.
                            if (options[which].equals(fullScreenLabel)) {
                                FullScreenImage.open(context, imagePath);
                            }
                            else if (options[which].equals(cancelLabel)) {
                                dialog.dismiss();

                            }
                        } else if (imagePath!=null) {

                            CharSequence options[] = new CharSequence[]{
                                    takePhotoLabel,
                                    chooseLabel,
                                    fullScreenLabel,
                                    deleteLabel,
                                    cancelLabel
                            };


                            if (options[which].equals(takePhotoLabel)) {

                                // imagePath is set to the new file only on RESULT_OK, and then
                                // updateImage loads from this file. Any other result code shows an
                                // error message.
                                imageFile = ImageFiles.createImageFile(activity);
                                captureImage(imageFile);
                            } else if (options[which].equals(chooseLabel)) {

                                pickFromGallery();
                            } else if (options[which].equals(fullScreenLabel)) {

                                FullScreenImage.open(context, imagePath);
                            } else if (options[which].equals(deleteLabel)) {

                                // remove the image path and clear the image
                                imagePath = null;
                                // Deleting resets the view to the tinted add icon and notifies
                                // removeListener; getValue afterwards stores a null path.
                                clearImage();
                                uploadedImageView.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageResource(R.drawable.ic_add_white_24px);
                                imageView.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
                                Log.d(TAG, " REMOVE  2 mImageView: "+imagePath);
                                if (removeListener != null)
                                    removeListener.onRemoved();
                            } else if (options[which].equals(cancelLabel)) {
                                dialog.dismiss();

                            }
                        } else {

                            CharSequence options[] = new CharSequence[]{
                                    takePhotoLabel,
                                    chooseLabel,
                                    cancelLabel
                            };

                            if (options[which].equals(takePhotoLabel)) {

                                imageFile = ImageFiles.createImageFile(activity);
                                captureImage(imageFile);
                            } else if (options[which].equals(chooseLabel)) {
                                pickFromGallery();

                            } else if (options[which].equals(cancelLabel)) {
                                dialog.dismiss();

                            }

                        }
                    };

                    // show alert with image options
                    AlertDialogBuilder adb = new AlertDialogBuilder(context);
                    // In view mode with an image, no dialog appears and the image opens full
                    // screen at once.
                    if (imagePath != null && !mEditMode)
                        FullScreenImage.open(context, imagePath);
                    else
                        adb.showOptions(alertClickListener, imagePath, mEditMode);
                } else {
                    UiUtils.showToast(context, context.getString(R.string.base_permissions_required_error));
                }

            }, throwable -> Log.d("TEST-PERM", "selectImage aquiring perms error: "+throwable.toString()));

        disposables.add(disp);

    }



    /**
     * A null file shows the capture error at once; otherwise capture permissions are requested
     * before the camera intent is built around that file.
     */
    public final void captureImage(@Nullable File imageFile) {

        if (null != imageFile) {

            PermissionUtils permissdionUtils = new PermissionUtils();

            Disposable disp = permissdionUtils.requestCapturePermissions(activity)
                    .subscribe(granted -> {

                        if (granted) {

                            Intent intent = PickerIntents.createCaptureIntent(activity, imageFile, "org.aedmap.android.fileprovider.Responders");

                            // The progress dialog is shown on subscribe and dismissed on terminate
                            // or on error, so it closes whichever way the camera activity ends.
                            Disposable disp2 = ActivityResults.from(activity)
                                    .start(intent)
                                    .doOnSubscribe(subscription1 -> ProgressDialogHelper.showProgressDialog(activity, R.string.loading))
                                    .doOnTerminate(ProgressDialogHelper::dismissProgressDialog)
                                    .doOnError(err -> ProgressDialogHelper.dismissProgressDialog())
                                    .subscribe(result -> {

                                        if (result.getResultCode() == Activity.RESULT_OK) {

                                            // The path is taken from the file created before
                                            // capture, not from the result intent.
                                            imagePath = imageFile.getAbsolutePath();
                                            updateImage();

                                        } else {
                                            AlertDialogBuilder.showMessage("Error capturing picture", "ERR", Color.RED, rootLayout);
                                        }
                                    }, throwable1 -> Log.d("TEST", "Error taking pic"));
                        } else {
                            UiUtils.showToast(context, context.getString(R.string.base_permissions_required_error));
                        }
                    }, throwable -> Log.d("TEST-PERM", "selectImage aquiring perms error: "+throwable.toString()));

            disposables.add(disp);
        } else {
            AlertDialogBuilder.showMessage("Error capturing picture", "ERR", Color.RED, rootLayout);
        }

    }


    /**
     * No permission request is made here because showImageOptions already asked for pick
     * permissions before offering this action.
     */
    public final void pickFromGallery() {
        Intent selectImgIntent = PickerIntents.createGalleryIntent();

        Disposable disp = ActivityResults.from(activity)
                .start(selectImgIntent)
                .doOnSubscribe(disposable -> ProgressDialogHelper.showProgressDialog(activity, R.string.loading))
                .doOnTerminate(ProgressDialogHelper::dismissProgressDialog)
                .doOnError(err -> ProgressDialogHelper.dismissProgressDialog())
                .subscribe(result -> {

                            // Any result code other than RESULT_OK, including a user cancel, shows
                            // the gallery error message.
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                handleIntentResult(result.getData());
                            } else {
                                AlertDialogBuilder.showMessage("Error choosing picture from gallery", "ERR", Color.RED, rootLayout);
                            }
                        },
                        throwable -> Log.d("TEST", "Error gallery Intent: "+throwable.toString()));

        disposables.add(disp);

    }


    public void showError(String errorMessage) {

        mErrorText.setVisibility(View.VISIBLE);
        mErrorText.setText(errorMessage);
    }

    public void hideError() {

        mErrorText.setVisibility(View.GONE);
    }


    // restore the image path from a saved bundle
    public void restoreImagePath(Bundle savedInstanceState) {

            if (resultKey2!=null) {
                imagePath = savedInstanceState.getString(resultKey2);
                if (imagePath != null)
                    updateImage();

            }
    }


    public ImagePicker setErrorMessage(String errorMessage) {

        this.errorMessage = errorMessage;
        return this;

    }

    public void setValidator(FieldValidator validator) {
        // empty
    }

    @Override
    public boolean validate() {
        // The field is invalid only when it is required and has no path; for example, required
        // true with a null path shows errorMessage and returns false, and every other case hides
        // the error.
        boolean valid = true;
        if (imagePath == null && required) {
            // errorMessage defaults to the required-picture string from loadStrings unless
            // setErrorMessage replaces it.
            String txt = errorMessage;
            showError(txt);
            valid = false;
        } else {
            hideError();
        }
        return valid;
    }

    @Override
    public void release() {

        mEditMode = false;

    }


    public String getImagePath() {
        return imagePath;
    }

    public ImageView getImageView() {
        return imageView;
    }


    @Override
    public String getResultKey() {
        return this.resultKey2;
    }

    @Override
    public Bundle getValue() {
        Bundle bundle = new Bundle();
        // The image path is stored under resultKey2, and restoreImagePath reads it back under the
        // same key.
        bundle.putString(resultKey2, imagePath);
        return bundle;
    }


    public View getView() {
        return this.rootLayout;
    }


    public void loadFromUrl(String imageUrl) {

        downloadImage(imageUrl, false);

    }

    /**
     * Progress is shown first, then the download service writes into a new image file and emits
     * progress values; isHandler is passed through unchanged.
     */
    public void downloadImage(String imageUrl, boolean isHandler) {

        showProgress();
        File destinationFile = ImageFiles.createImageFile(activity);

        Disposable disp2 = application.getAppSettings().getDownloadService().downloadFile(destinationFile, imageUrl, isHandler)
                .doOnNext(value -> {

                    setDownloadProgress(value);
                    // Only an emitted value of exactly 100 triggers setupDownloadEnd, so a stream
                    // that never emits 100 leaves the progress view shown.
                    if (value == 100) {
                        setupDownloadEnd(destinationFile);
                    }

                })
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .subscribe(value -> {},
                        throwable -> {
                            handleError(throwable);
                        });

        disposables.add(disp2);
    }

    /**
     * Uses resultCallback, which is always set when the download is started from
     * setResultCallback; showImage restores the image view and clickability after the failure.
     */
    public final void handleError(Throwable throwable) {

        String txt = messageFor(throwable);
        resultCallback.onError(txt);
        showImage();
    }

    /**
     * Starts from the generic unknown-error text; for example, a SocketTimeoutException or an
     * AuthException returns that generic text, a ServerException gets its own message, and a
     * NetworkException gets the network-unavailable message.
     */
    public final String messageFor(Throwable err) {

        String msg = context.getString(R.string.alert_unknown_error);
        if (err instanceof ProgressDialogHelper.ServerException) {

            msg = context.getString(R.string.bsregister_justif_error);

        } else if (err instanceof ProgressDialogHelper.AuthException || err instanceof SocketTimeoutException) {
            return msg;
        } else if (err instanceof ProgressDialogHelper.NetworkException) {
            msg = context.getString(R.string.network_not_available);
        }

        return msg;
    }



    public ImagePicker finishEditing() {
        this.release();
        return this;
    }

    /**
     * After disposal, any subscription later added to the composite is disposed immediately, so
     * the widget's Rx flows no longer deliver results.
     */
    public void dispose() {

        if (disposables!=null && !disposables.isDisposed())
            disposables.dispose();

    }

    @Override
    public void setResultKey(String key) {
        // Sets the key that getValue writes and that restoreImagePath reads.
        this.resultKey2 = key;
    }

    @Override
    public void onStart() {

    }


    /**
     * These labels are the same strings the dialog handler compares against; the full-screen label
     * is a literal rather than a resource.
     */
    public final void loadStrings() {

        Resources resources = context.getResources();
        takePhotoLabel = resources.getString(R.string.take_a_new_photo);
        chooseLabel = resources.getString(R.string.choose_photo_from_library);

        cancelLabel = resources.getString(R.string.cancel);
        errorMessage = resources.getString(R.string.choose_picture_required);

        fullScreenLabel = "Full screen";
        deleteLabel = resources.getString(R.string.delete_picture);
    }

    /**
     * This procedure triggers the progress view and disables clicks on the
     * button
     */
    public final void showProgress() {


        // show the progress view and disable clicks
        handler.post(() -> {
            // The image view is hidden and progress reset to 0 so that a new download starts from
            // an empty bar, and clicks are blocked until the download ends or fails.
            imageView.setVisibility(View.GONE);
            // set progress to 0 initially
            progressView.setVisibility(View.VISIBLE);
            progressView.setProgress(0);
            rootLayout.setClickable(false);
        });


    }


    /**
     * Reverses showProgress on failure: it shows the image view again, hides and resets progress,
     * and re-enables clicks.
     */
    public final void showImage() {
        handler.post(() -> {

            imageView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            progressView.setProgress(0);
            rootLayout.setClickable(true);

         });


    }

    /**
     * Update the progress of the progress bar view
     *
     * @param value the new progress value
     */
    private void setDownloadProgress(final int value) {
        // Posted through the handler because the values come from the download stream.
        handler.post(() -> progressView.setProgress(value));
    }

    /**
     * This procedure is triggered from the download thread when download is
     * finished
     */
    private void setupDownloadEnd(File destinationFile) {


        // use postDelayed to give an idea of download finish
        handler.postDelayed(() -> {

            // hide the progress bar
            progressView.setVisibility(View.GONE);

            // The downloaded file becomes the field's value, so validate and getValue treat it
            // like a captured image.
            imagePath = destinationFile.getAbsolutePath();
            File imageFile = new File(imagePath);
            Log.d(TAG, "mImageView: "+imagePath);
            // Loaded as RGB_565, center-cropped to fit uploadedImageView, and transformed, with a
            // circle border background; imageView stays hidden from showProgress.
            RequestCreator builder = Picasso.get()
                    .load(imageFile);
            builder.config(Bitmap.Config.RGB_565);

            builder.centerCrop();
            builder.fit();

            builder.transform(new ImageTransformation());
            builder.into(uploadedImageView);
            uploadedImageView.setBackground(MarkerIcons.getDrawable(context, R.drawable.border_circle));
            rootLayout.setClickable(true);

        }, 500);

    }


    /**
     * The drawable, bitmap and resource are all cleared so no previous image remains in the view.
     */
    public void clearImage() {

        imageView.setImageDrawable(null);
        imageView.setImageBitmap(null);
        imageView.setImageResource(0);

    }

    /**
     * Loads imagePath into imageView at 400x400, skipping the memory and network caches so that a
     * changed file at the same path is read again.
     */
    public final void updateImage() {


        Logger.log("TEST_IMG", "updateImage ");
        if (imagePath != null) {
            File imageFile = new File(imagePath);
            hideError();
            Logger.log("TEST_IMG", "mImagePath not null ");
            RequestCreator builder = Picasso.get()
                    .load(imageFile);

            builder.resize(400,400);
            builder.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
            builder.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);

            builder.transform(new ImageTransformation());
            builder.into(imageView, new Callback() {
                @Override
                public void onError(Exception e) {
                    Logger.log("TEST_IMG", "onError called ");
                    Logger.log("TEST-PI", "onError called: "+e.toString());
                }

                @Override
                public void onSuccess() {
                    Logger.log("TEST_IMG", "updateImage onSuccess ");
                    imageView.setVisibility(View.VISIBLE);
                    uploadedImageView.setVisibility(View.GONE);
                    // On success the tint set by the delete action is removed, and the
                    // downloaded-image view is hidden in favour of this one.
                    imageView.setColorFilter(0);
                }
            });


        }

        // The listener runs even when imagePath is null, and before Picasso has finished loading,
        // since into() returns without waiting.
        if (updateListener != null)
            updateListener.onUpdated();

    }


    /**
     * Assigns the activity directly, without the base-class logic that withActivity runs.
     */
    public ImagePicker setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }


    public ImagePicker setFragment(Fragment fragment) {
        // not used
        return this;
    }


    /**
     * Called at the end of every updateImage call.
     */
    public interface ImageUpdateListener {
        void onUpdated();
    }

    /**
     * Called only from the delete option in the options dialog.
     */
    public interface ImageRemoveListener {
        void onRemoved();
    }

}
