/*
 * Shows a partner's name and logo inside a form and holds no editable value. Every constructor
 * calls init, which inflates the layout and binds the logo and name views before setValue can use
 * them. setValue writes the name, then passes the logo file name to setupPartnerLogo.
 * setupPartnerLogo loads the logo from the app's external pictures directory when the file is
 * there, or otherwise downloads it through the host's download service and loads it once progress
 * reaches 100. Downloading needs api, which only the (Context, ActivityHost) constructor sets.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.partner;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import java.io.File;
import java.io.IOException;

import org.aedmap.swissheart.R;

import unnamed.ActivityHost;
import unnamed.AppConstants;
import unnamed.FieldValidator;
import unnamed.FileOpener;
import unnamed.FileStorage;


import unnamed.ProgressDialogHelper;
import unnamed.UiUtils;

public class AedPartner extends FieldWidget {
    /**
     * Supplies the download service through its app settings; widgets created by the other
     * constructors leave it null and never download.
     */
    public ActivityHost api;
    public ImageView logoView;
    public TextView nameView;
    public LinearLayout mainLayout;


    public AedPartner(Context context) {
        super(context);
        init(context);
    }
    public AedPartner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public AedPartner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AedPartner(Context context, ActivityHost api) {
        super(context);
        init(context);
        // Assigned after init, which does not read it.
        this.api = api;
    }

    public void init(Context context) {
        this.context = context;
        LinearLayout.inflate(context, R.layout.frag_aed_detail_partner, this);
        mainLayout = this.findViewById(R.id.mainLayout);
        // Both child views are looked up inside mainLayout, so the layout must nest them there.
        logoView = mainLayout.findViewById(R.id.partnerLogo);
        nameView = mainLayout.findViewById(R.id.partnerName);
    }

    @Override
    public void setValue(Bundle state) {
        if (state != null) {
            // Each setValue replaces extras with an empty bundle, which getValue then returns.
            extras = new Bundle();
            UiUtils.logBundle(state, "TEST_PARTNER");
            String partnerName = state.getString("PARTNER_NAME", "TEST");
            String partnerText = getContext().getString(R.string.aed_partner_text);
            // With a resource text T and a partner name N, the view reads "T N".
            nameView.setText(partnerText+" "+partnerName);

            String partnerLogoFile = state.getString("PARTNER_LOGO", "TEST");
            setupPartnerLogo(partnerLogoFile);
        }
    }

    public void setValidator(FieldValidator validator) {
        //unused
    }

    @Override
    public void showError() {

    }

    /**
     * No check applies, so this field never blocks the form, and showError has nothing to show.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Bundle getValue() {
        return extras;
    }


    // Shows the partner logo from local storage, downloading it first when it is missing
    private void setupPartnerLogo(String fileName) {
        File mTargetDirectory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File myFile = new File(mTargetDirectory.getAbsolutePath()+ File.separator+fileName);
        Log.d("TEST_PREVIEW", "Searching file: "+mTargetDirectory.getAbsolutePath()+ File.separator+fileName);
        // Canonical paths resolve "..", so a name such as "../x.png" that leaves the pictures
        // directory stops here and nothing is loaded.
        if (!isInsideDirectory(mTargetDirectory, myFile)) {
            Log.d("TEST_PREVIEW", "Invalid logo file name: "+fileName);
            return;
        }
        if (myFile.exists()){
            Log.d("TEST_PREVIEW", "myFile.exists()");
            // A Handler built here posts to the looper of the thread calling setValue, and the
            // load runs 500 ms later.
            Handler waitForDisplay = new Handler();
            waitForDisplay.postDelayed(() -> {
                String mediaFilePath = myFile.getAbsolutePath();
                File mediaFile = new File(mediaFilePath);
                Log.d("TEST_PREVIEW", "mImageView: "+mediaFilePath);
                logoView.invalidate();

                RequestCreator req = Picasso.get().load(mediaFile);
                // RGB_565 stores 2 bytes per pixel with no alpha; fit scales to the view's
                // measured size, and centerCrop fills it while cropping the overflow.
                req.config(Bitmap.Config.RGB_565);
                req.centerCrop();
                req.fit();
                req.into(logoView);
                // Only a logo found locally is tappable; tapping opens its file path with
                // FileOpener.
                logoView.setOnClickListener(v -> FileOpener.open(context, mediaFilePath));
            },500);
        }
        else{
            Log.d("TEST_PREVIEW", "myFile don't exists()");
            // The download target comes from FileStorage.getFile, not from the pictures path
            // checked above.
            final File finalLogoFile = FileStorage.getFile(context, fileName);
            // For the file name "logo.png", the URL is BASE_URL followed by
            // "app/core/aed/filePartner/logo.png".
            String logoUrl = AppConstants.BASE_URL + "app/core/aed/filePartner/"+fileName;
            // Without a host the method returns with no download and no logo shown.
            if (api == null) {
                Log.d("TEST_PREVIEW", "No host to download: "+fileName);
                return;
            }
            api.getAppSettings().getDownloadService()
                .downloadFile(finalLogoFile, logoUrl, false)
                .compose(ProgressDialogHelper.applyIoSchedulers())
                .subscribe(progress -> {
                    // Progress values below 100 are ignored; only completion triggers display.
                    if (progress == 100){
                        Handler waitForDisplay = new Handler();
                        waitForDisplay.postDelayed(() -> {
                            String mediaFilePath = finalLogoFile.getAbsolutePath();
                            File mediaFile = new File(mediaFilePath);
                            Log.d("TEST_PREVIEW", "mImageView: "+mediaFilePath);
                            logoView.invalidate();

                            RequestCreator req = Picasso.get().load(mediaFile);
                            req.config(Bitmap.Config.RGB_565);
                            req.centerCrop();
                            req.fit();
                            req.into(logoView);
                        },500);
                    }
                }, error -> {
                    // Failures are only logged, and the logo view stays empty.
                    error.printStackTrace();
                   Log.d("TEST_PREVIEW", "Err downloading: "+ error.toString());
                });
        }
    }

    /**
     * The separator appended to dirPath stops a sibling such as "/pics2" from matching "/pics",
     * and the directory itself is rejected; an IOException while resolving either path counts as
     * outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String dirPath = directory.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
