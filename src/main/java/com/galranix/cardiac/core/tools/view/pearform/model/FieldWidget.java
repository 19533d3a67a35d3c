package com.galranix.cardiac.core.tools.view.pearform.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import unnamed.FormField;

/**
 * Base for form fields. It holds the context, an extras Bundle that every constructor creates, an
 * optional owning activity or fragment, and the key under which getValue reports. Subclasses
 * supply getValue and the FormField callbacks.
 */
public abstract class FieldWidget extends LinearLayout implements FormField {

    /**
     * When displaying a form, each field provide a value for this form. To be identified in the result, each field
     * have a key, provided here.
     */
    public String resultKey;
    /**
     * An icon which can be initialized from a resource id with {@link #setIconResource(int)} for instance. To set its
     * visibility, use {@link #showIcon()}
     */
    public ImageView icon;
    /**
     * The field container.
     */
    public LinearLayout container;
    /**
     * The activity owning the field if needed
     */
    public Activity activity;
    /**
     * Owning fragment, if any, set through setFragment.
     */
    public Fragment fragment;
    public Context context;
    /**
     * Never null after construction; every constructor creates it.
     */
    public Bundle extras;

    public FieldWidget(Context context) {
        super(context);
        this.context= context;
        extras      = new Bundle();
    }

    public FieldWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context= context;
        extras      = new Bundle();
    }

    public FieldWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context= context;
        extras      = new Bundle();
    }

    public FieldWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context= context;
        extras      = new Bundle();
    }

    /**
     * Returns this so setup calls can be chained.
     */
    public FieldWidget  setActivity(Activity activity) {
        this.activity   = activity;
        return this;
    }

    public FieldWidget  setFragment(Fragment fragment) {
        this.fragment   =fragment;
        return this;
    }

    public FieldWidget withActivity(Activity activity) {
        return setActivity(activity);
    }

    public FieldWidget withFragment(Fragment fragment) {
        return setFragment(fragment);
    }

    /** The key the field reports its value under (what the image picker is told as its text). */
    public FieldWidget withText(String key) {
        setResultKey(key);
        return this;
    }

    /**
     * No-op by default; subclasses override it, for example to make inputs clickable.
     */
    @Override
    public void prepare() {

    }

    /**
     * Set the keyName of the result.
     *
     * @param key the key in the result object
     */
    public FieldWidget withResultKey(String key) {
        setResultKey(key);
        return this;
    }

    @Override
    public void release() {

    }

    /**
     * Reports that nothing was restored unless a subclass overrides it.
     */
    public boolean restoreState(Bundle bundle) {
        return false;
    }

    @Override
    public abstract Bundle getValue();

    /**
     * Refresh any displayed data
     */
    public void refresh() {
    }

    /**
     * This class never assigns icon, so a subclass must set it before calling this or any image
     * setter below.
     */
    public void showIcon() {
        icon.setVisibility(View.VISIBLE);
    }


    /**
     * Setting an image always shows the icon too.
     */
    public void setIconResource(@DrawableRes int resource) {
        icon.setImageResource(resource);
        showIcon();
    }

    public void setImageBitmap(Bitmap bitmap) {
        icon.setImageBitmap(bitmap);
        showIcon();
    }

    public void setImageDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
        showIcon();
    }

    /**
     * Null until withResultKey or setResultKey is called.
     */
    public String getResultKey() {
        return resultKey;
    }

    /**
     * Set the keyName of the result.
     *
     * @param resultKey the key in the result object
     */
    public void setResultKey(String resultKey) {
        this.resultKey = resultKey;
    }
}
