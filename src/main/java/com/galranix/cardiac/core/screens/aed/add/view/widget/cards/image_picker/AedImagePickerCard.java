/*
 * Wraps an AedImagePicker display in a card and connects it to an ImagePicker for choosing a
 * photo. Callers set the activity, fragment and key with the chained setters before
 * buildWithTitle, because that method passes them into the ImagePicker. The fragment is cast to
 * FormContract to receive the result. setValue stores the incoming Bundle and shows its image,
 * while validate and getValue delegate to the ImagePicker and so depend on buildWithTitle having
 * run.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.image_picker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;
import com.galranix.cardiac.core.tools.view.pickers.ImagePicker;

import org.aedmap.swissheart.R;

import unnamed.FormContract;

public class AedImagePickerCard extends FormCard {

    public ImagePicker imagePicker;
    public AedImagePicker picker;
    public Fragment fragment;
    public Activity activity;
    /**
     * Holds the last Bundle passed to setValue and is used to fill the form when the card is
     * built; it starts out empty.
     */
    public Bundle savedBundle;

    public AedImagePickerCard(Context context) {
        super(context);
        initViews(context);
    }

    public AedImagePickerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AedImagePickerCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public AedImagePickerCard setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AedImagePickerCard setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }
    @Override
    public void initViews(Context context) {
        super.initViews(context);
        this.context = context;
        savedBundle = new Bundle();
        // Stays null until buildWithTitle creates the picker.
        imagePicker = null;
        picker = new AedImagePicker(this.context);
        super.setTitle(this.context.getString(R.string.aed_pictures_card_title));
    }

    /**
     * The key reaches ImagePicker through withText at build time, so it must be set before
     * buildWithTitle.
     */
    public AedImagePickerCard setKey(String key) {
        this.resultKey = key;
        return this;
    }

    @Override
    public void setValue(Bundle value) {
        // The Bundle is stored as well as shown, so a later buildWithTitle fills its FormView with
        // the same values.
        savedBundle = value;
        picker.setValue(value);
    }

    /**
     * Requires buildWithTitle to have run, because imagePicker is null before that.
     */
    @Override
    public boolean validate() {
        return imagePicker.validate();
    }

    @Override
    public Bundle getValue() {
        return imagePicker.getValue();
    }

    @Override
    public AedImagePickerCard buildWithTitle() {

        FormView formView = new FormView(context);
        formView.addField(picker).setValues(true, savedBundle).build();

        super.setFormView(formView);

        // The fragment must implement FormContract, or the cast throws ClassCastException. Taps on
        // mainLayout are registered as click targets.
        imagePicker = new ImagePicker(context)
                .withActivity(activity)
                .withText(resultKey)
                .withFragment(fragment)
                .setImageView(picker.getImageView())
                .addClickTargets(new View[]{mainLayout})
                .setResultCallback((FormContract) fragment);

        // The photo icon has no listener of its own; a tap on the click zone starts the picker
        // through callOnClick.
        super.addIconAction(R.drawable.ic_add_a_photo_black_24px, null);
        super.setActionViews((View[]) null);
        super.setClickZoneListener(view -> imagePicker.callOnClick());

        super.buildWithTitleAndContent();

        return this;
    }
}
