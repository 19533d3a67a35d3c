/*
 * A four-digit PIN entry view: a single EditText holds the typed text, and four InputCodeItem
 * boxes display it one character each. getPinCode watches the EditText, redraws the boxes through
 * setPin after each change and emits the text whenever it is exactly four characters long. reset
 * empties the text and returns every box to its empty look.
 */
package com.galranix.cardiac.core.tools.view.input_code;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.aedmap.swissheart.R;


public class InputCode extends LinearLayout {
    /**
     * Always four items, created in initViews.
     */
    public InputCodeItem[] items;
    public EditText input;
    public TextView errorView;
    public LinearLayout rootLayout;
    public Context context;

    public InputCode(Context context) {
        super(context);
        initViews(context);
    }

    public InputCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InputCode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(21)
    public InputCode(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    public void reset() {
        input.setText("");
        // clear sets the light border and highlight then sets the dark one, so empty boxes end
        // with a dark border.
        for (int i = 0; i < 4; i ++) {
            items[i].clear();
            items[i].highlight();
        }
    }

    public void initViews(Context context) {
        this.context = context;
        items = new InputCodeItem[4];

        inflate(getContext(), R.layout.input_code_field, this);

        rootLayout = findViewById(R.id.rootLayout);
        input = (EditText) rootLayout.findViewById(R.id.textField);
        errorView = (TextView) rootLayout.findViewById(R.id.textError);

        //Initialize the 4 pin views
        LinearLayout mainLayout = (LinearLayout) rootLayout.findViewById(R.id.mainLayout);
        for (int i = 0; i < 4; i++) {
            // The items are added in order, so index 0 is the leftmost box and lines up with the
            // first character of the text.
            items[i] = new InputCodeItem(this.context);
            mainLayout.addView(items[i]);
        }
    }

    public void showError(String errorText) {
        errorView.setText(errorText);
    }

    public EditText getInput() {
        return input;
    }

    public Observable<String> getPinCode() {
        // setDisposable ties the text-watch subscription to the returned Observable, so disposing
        // the caller's subscription stops the watching.
        return Observable.create(emitter -> emitter.setDisposable(
                RxTextView.afterTextChangeEvents(input)
                        .map(factTextEvent -> factTextEvent.getEditable().toString())
                        .observeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pin -> {
                    setPin(pin);
                    // Shorter text only redraws the boxes; every change that leaves four
                    // characters emits again, even when the same code is entered twice.
                    if (pin.length() == 4) {
                        emitter.onNext(pin);
                    }
                })
        ));
    }

    /**
     * For "12": boxes 0 and 1 show '1' and '2' with a light border, and boxes 2 and 3 are emptied
     * with a dark border, which marks the places still to fill.
     */
    public void setPin(String pin) {
        if (pin == null) {
            return;
        }
        for (int i = 0; i < pin.length(); i ++) {
            items[i].setChar(pin.charAt(i));
            items[i].unhighlight();
        }
        for (int i = pin.length(); i < 4; i ++) {
            items[i].clear();
            items[i].highlight();
        }
    }
}
