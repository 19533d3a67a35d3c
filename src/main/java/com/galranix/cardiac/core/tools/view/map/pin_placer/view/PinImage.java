/*
 * A form field that inflates the pin image layout into itself and gives its value to the form as a
 * Bundle. Each constructor runs the FieldWidget constructor, which stores the context and creates
 * extras, and then runs initView. initView sets value to null and nothing in this class assigns it
 * again, so getValue returns null.
 */
package com.galranix.cardiac.core.tools.view.map.pin_placer.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galranix.cardiac.core.tools.view.WebImage;
import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import org.aedmap.swissheart.R;

import unnamed.FieldValidator;

public class PinImage extends FieldWidget {
    public LinearLayout layout;

    public Bundle value;

    public void initView(Context context) {
        value = null;

        // The widget itself is the root, so the layout is attached to it and the root is returned;
        // layout therefore refers to this widget.
        layout = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.widget_pin_image,this);

        WebImage webImage = layout.findViewById(R.id.webImage);
    }

    public PinImage(Context context) {
        super(context);
        initView(context);
    }

    public PinImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PinImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void disable() {

    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public Bundle getValue() {
        return value;
    }

    public void setValidator(FieldValidator validator) {

    }

    @Override
    public void restoreValue(Bundle bundle) {

    }
}
