/*
 * One box of the PIN entry view, a text cell inside a layout whose bottom border is either dark or
 * light. setChar and clear set the text and a border; highlight and unhighlight change only the
 * border.
 */
package com.galranix.cardiac.core.tools.view.input_code;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import org.aedmap.swissheart.R;

public class InputCodeItem extends LinearLayout {
    public LinearLayout layout;
    public AppCompatTextView pinText;

    public InputCodeItem(Context context) {
        super(context);
        initViews(context);
    }

    public InputCodeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InputCodeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        inflate(getContext(), R.layout.input_code_field_item, this);
        layout = findViewById(R.id.layout);
        pinText = (AppCompatTextView) layout.findViewById(R.id.pinItem);
    }

    public void setChar(char character) {
        pinText.setText(String.valueOf(character));
        // InputCode calls unhighlight right after this, so a filled box ends up with the light
        // border.
        layout.setBackgroundResource(R.drawable.border_bottom_dark);
    }

    public void clear() {
        pinText.setText("");
        // InputCode calls highlight right after this, so an empty box ends up with the dark
        // border.
        layout.setBackgroundResource(R.drawable.border_bottom_light);
    }

    public void highlight() {
        layout.setBackgroundResource(R.drawable.border_bottom_dark);
    }

    public void unhighlight() {
        layout.setBackgroundResource(R.drawable.border_bottom_light);
    }

    public String getValue() {
        // Returns the shown character, or an empty string after clear.
        return pinText.getText().toString();
    }
}
