/*
 * Shows a single AED image. initView inflates the layout and finds the ImageView, and setValue
 * loads the image at the path stored under AED_IMAGE into it with Picasso. The ImageView is
 * exposed so AedImagePickerCard can hand it to its image picker. Validation, clearing and
 * validators do nothing.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.image_picker;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;


public class AedImagePicker extends FieldWidget {

    public ImageView imageView;

    public AedImagePicker(Context context) {
        super(context);
        initView(context);
    }

    public AedImagePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AedImagePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Must run before setValue, which needs imageView. The view id comes from com.folioreader's R
     * class.
     */
    public void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.frag_aed_detail_image_picker, this);
        imageView = findViewById(com.folioreader.R.id.image);
    }

    @Override
    public void setValue(Bundle value) {
        // A null Bundle or a missing AED_IMAGE path leaves the current image in place. Picasso
        // loads the image asynchronously, so it appears after this method returns.
        if(value != null) {
            String path = value.getString("AED_IMAGE");
            if(path != null) Picasso.get().load(path).into(imageView);
        }
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    public void clear() {
    }

    public void setValidator(FieldValidator validator) {

    }

    /**
     * AedImagePickerCard passes this view to ImagePicker so the chosen photo appears in the same
     * place.
     */
    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public Bundle getValue() {
        return extras;
    }
}
