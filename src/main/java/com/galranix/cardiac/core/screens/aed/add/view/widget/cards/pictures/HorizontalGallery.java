/*
 * A form field that lays out a horizontal row of image pickers. The first picker takes a new
 * image, and one read-only picker follows for each existing media file. setValue turns the media
 * list stored under "AED_MEDIA" into file URLs, then calls rebuildGallery, which clears the layout
 * and recreates every picker. The field's value and change state come only from the first picker.
 * The fragment, activity and listeners must be set before setValue, since rebuildGallery hands
 * them to the pickers.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.pictures;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.galranix.cardiac.core.network.api.aed.model.Media;
import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;
import com.galranix.cardiac.core.tools.view.pickers.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import org.aedmap.swissheart.R;

import unnamed.AppConstants;
import unnamed.FieldValidator;
import unnamed.FormContract;

public class HorizontalGallery extends FieldWidget {
    /**
     * Stays null until a state with a media list arrives, then holds one URL per media entry, in
     * list order.
     */
    public String[] imageUrls;
    /**
     * Every rebuild appends its pickers here; the list is not cleared when the layout views are
     * removed.
     */
    public ArrayList<ImagePicker> pickers;
    public OnAddListener addListener;
    public OnRemoveListener removeListener;
    public Fragment hostFragment;
    public Activity hostActivity;
    public ImagePicker firstPicker;
    public LinearLayout galleryLayout;
    /**
     * Static, so it is shared by all galleries; it starts at 200 pixels and is overwritten by the
     * size resource when one is found.
     */
    public static int imageSize = 200;
    public Context galleryContext;

    public HorizontalGallery(Context context) {
        super(context);
        init(context);
    }

    public HorizontalGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HorizontalGallery withFragment(Fragment fragment) {
        this.hostFragment = fragment;
        return this;
    }

    public HorizontalGallery withActivity(Activity activity) {
        this.hostActivity = activity;
        return this;
    }

    public HorizontalGallery setAddListener(OnAddListener listener) {
        this.addListener = listener;
        return this;
    }
    public HorizontalGallery setRemoveListener(OnRemoveListener listener) {
        this.removeListener = listener;
        return this;
    }

    public final void init(Context context) {
        this.galleryContext = context;
        LinearLayout.inflate(getContext(), R.layout.widget_horizontal_gallery, this);
        galleryLayout = this.findViewById(R.id.galleryLayout);
        imageUrls = null;
        pickers = new ArrayList<>();
    }

    // The first picker adds new images; the following ones show the existing images
    public HorizontalGallery rebuildGallery() {

        // Old pickers are removed first so that a repeated setValue does not stack rows.
        galleryLayout.removeAllViews();

        firstPicker = new ImagePicker(galleryContext);
        firstPicker.withActivity(hostActivity)
                .withFragment(hostFragment)
                .setMinHeight(200)
                .withText("AED_IMAGE")
                .setUpdateListener(() -> addListener.onAdd())
                .setRemoveListener(() -> removeListener.onRemove())
                .setResultCallback((FormContract) hostFragment)
        ;
        pickers.add(firstPicker);
        galleryLayout.addView(firstPicker);

        if (imageUrls != null && imageUrls.length > 0) {
            for (int i = 0; i < imageUrls.length; i++) {
                // getIdentifier returns 0 for a missing resource, and then the current imageSize
                // is kept.
                int mImageDim = getResources().getIdentifier("horizontal_gallery_image_size", "dimen", "org.aedmap.swissheart");
                if (mImageDim > 0){
                    imageSize = getResources().getDimensionPixelSize(mImageDim);
                }

                // Square cells: with imageSize 200, each cell is 200 by 200 pixels, centred.
                LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
                imageParams.gravity = Gravity.CENTER;

                // Each read-only picker sits in its own wrapper layout that uses the same square
                // parameters.
                LinearLayout ll = new LinearLayout(galleryContext);
                ll.setLayoutParams(imageParams);

                ImagePicker pick = new ImagePicker(galleryContext);
                pick.withActivity(hostActivity)
                    .withFragment(hostFragment)
                    .setMinHeight(200)
                    .finishEditing()
                    .withText("AED_IMAGE")
                    .configure(true,imageUrls[i])
                    .setResultCallback((FormContract) hostFragment)
                ;
                pick.setLayoutParams(imageParams);
                ll.addView(pick);
                pickers.add(pick);
                galleryLayout.addView(ll);
            }
        }

        return this;
    }

    public void setValidator(FieldValidator validator) {
        //unused
    }

    @Override
    public void setValue(Bundle state) {
        if (state != null) {
            // Unchecked cast, so a value of another type under "AED_MEDIA" throws
            // ClassCastException.
            List<Media> mMediaList = (List<Media>) state.getSerializable("AED_MEDIA");
            if (mMediaList != null) {
                String[] imgArray = new String[mMediaList.size()];
                for (int i=0; i<mMediaList.size(); i++) {
                    // A media file named "a.jpg" gives BASE_URL followed by
                    // "app/core/aed/file/a.jpg".
                    imgArray[i] = AppConstants.BASE_URL + "app/core/aed/file/"+mMediaList.get(i).getFileName();
                }
                imageUrls = imgArray;
            }
            // Runs even without a media list, so the add picker always appears, and imageUrls
            // keeps its previous value.
            rebuildGallery();
        }
    }

    @Override
    public void showError() {
        //do nothing
    }

    @Override
    public boolean isChanged(Bundle state) {
        // The state argument is not consulted; the field counts as changed once the first picker
        // holds a string under its result key, and never before the first rebuild.
        if (firstPicker == null) return false;
        String image = firstPicker.getValue().getString(firstPicker.getResultKey());
        return image != null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Bundle getValue() {
        // Only the add picker's bundle is returned; existing images add nothing, and the value is
        // null before the first rebuild.
        if (firstPicker != null) {
            return firstPicker.getValue();
        }
        return null;
    }


    public interface OnAddListener {
        void onAdd();
    }
    public interface OnRemoveListener {
        void onRemove();
    }
}
