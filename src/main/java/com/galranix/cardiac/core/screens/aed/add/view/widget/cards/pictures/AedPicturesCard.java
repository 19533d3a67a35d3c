/*
 * A form card showing a HorizontalGallery of AED pictures. The with* setters store the fragment,
 * activity, listener and host spec in FormCard. buildWithTitle creates the gallery from the
 * fragment and activity stored at that moment, so those setters must come first. The card's value
 * and modification state both come from the gallery and need buildWithTitle to have run. Adding an
 * image marks the card modified and notifies the listener, while removing one refreshes the card
 * and hides an optional view.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.cards.pictures;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import org.aedmap.swissheart.R;

import unnamed.FormContract;

public class AedPicturesCard extends FormCard {
    /**
     * Null until buildWithTitle, and isModified and getValue dereference it.
     */
    public HorizontalGallery gallery;
    /**
     * Optional view made invisible whenever the gallery reports a removal.
     */
    public View hiddenView;
    public AedPicturesCard(Context context) {
        super(context);
        initViews(context);
    }

    public AedPicturesCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AedPicturesCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public AedPicturesCard withFragment(Fragment fragment) {
        super.setFragment(fragment);
        return this;
    }

    public AedPicturesCard withActivity(Activity activity) {
        super.setActivity(activity);
        return this;
    }

    public AedPicturesCard withListener(ModifiedListener listener) {
        super.setModifiedListener(listener);
        return this;
    }

    public AedPicturesCard withFragmentHost(FormContract spec) {
        super.setSpec(spec);
        return this;
    }

    @Override
    public void initViews(Context context){
        super.initViews(context);
        this.context = context;
        extras = new Bundle();
        super.setTitle(this.context.getString(R.string.aed_pictures_card_title));
    }

    public AedPicturesCard setHiddenView(View hiddenView) {
        this.hiddenView = hiddenView;
        return this;
    }

    @Override
    public void applyState(Bundle oldState) {
        // oldState is ignored; the add listener calls this with null just to mark the card
        // modified.
        markModified();
    }

    @Override
    public boolean isComplete() {
        // No picture is required for the card to count as complete.
        return true;
    }

    @Override
    public boolean isModified() {
        boolean modified = gallery.isChanged(savedState);
        return modified;
    }

    @Override
    public Bundle getValue() {
        return gallery.getValue();
    }

    @Override
    public AedPicturesCard buildWithTitle(){
        gallery = new HorizontalGallery(context)
                .withFragment(fragment)
                .withActivity(activity)
                .setAddListener(() -> {
                    applyState(null);
                    // Notifying the listener is skipped when none was set.
                    if (modifiedListener != null) modifiedListener.onModifiedChanged(true);
                })
                .setRemoveListener(() -> {
                    // Refreshes through FormCard's implementation, then hides hiddenView when one
                    // was given.
                    AedPicturesCard.super.refresh();
                    if (hiddenView != null) hiddenView.setVisibility(View.INVISIBLE);
                })
                ;
        FormView form = new FormView(context);
        form
                .addField(gallery)
                .build();
        super.setFormView(form);
        super.addIconAction(R.drawable.ic_add_a_photo_black_24px, null);
        super.setActionViews((View[]) null);
        super.buildWithTitleAndContent();
        return this;
    }

}
