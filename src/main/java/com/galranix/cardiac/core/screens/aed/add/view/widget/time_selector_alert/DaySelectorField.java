/*
 * Day picker made of eight toggle cells: seven single-letter day cells at indexes 0 to 6 and an
 * all-days "7/7" toggle at index 7. init builds the cells, putting indexes 0 to 3 in the first row
 * and 4 to 7 in the second. Taps flip entries in selected. getValue returns the indexes of the set
 * flags under "EXTRA_SELECTED_DAYS", including 7 when the toggle is on, and isValid needs at least
 * one flag set.
 */
package com.galranix.cardiac.core.screens.aed.add.view.widget.time_selector_alert;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.tools.view.pearform.model.FieldWidget;

import java.util.ArrayList;

import org.aedmap.swissheart.R;

import androidx.core.content.ContextCompat;
import unnamed.FieldValidator;
import unnamed.MarkerIcons;

public class DaySelectorField extends FieldWidget {
    public TextView[] dayViews;
    public static final String[] DAY_LABELS = {"M", "T", "W", "T", "F", "S", "S", "7/7"};
    /**
     * Cells with an index below this value go in the first row, and the others go in secondRow.
     */
    private static final int MAX_COL = 4;
    public boolean[] selected;

    public LinearLayout secondRow;

    public DaySelectorField(Context context) {
        super(context);
        init(context);
    }

    public DaySelectorField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DaySelectorField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TextView createDayView(int pos) {
        TextView v = new TextView(context);
        v.setText(DAY_LABELS[pos]);
        v.setGravity(Gravity.CENTER);
        v.setPadding(10, 10, 10, 10);
        // The size and padding are raw pixels, not density-independent units.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(80,80);
        v.setLayoutParams(lp);

        markUnselected(v);
        v.setOnClickListener(clicked -> {
            // While the 7/7 toggle is on, every day looks selected and a day's tap does nothing.
            if(pos != 7 && selected[7]) return;
            selected[pos] = !selected[pos];
            if(selected[pos]) {
                markSelected(v);
                // Turning the toggle on only repaints the day cells and leaves their flags alone.
                // For example, tapping index 1 and then 7/7 gives flags {1, 7}, so getValue
                // returns [1, 7]. Turning it off repaints from the flags, so only cell 1 stays
                // highlighted.
                if(pos == 7) selectAll();
            } else {
                markUnselected(v);
                if(pos == 7) deselectAll();
            }
        });

        return v;
    }

    public void init(Context context) {
        this.context = context;

        // Both arrays take their size from DAY_LABELS and exist before createDayView runs, because
        // the click handlers read selected.
        this.selected = new boolean[DAY_LABELS.length];
        dayViews = new TextView[DAY_LABELS.length];

        for(int i=0; i<selected.length; i++) selected[i] = false;
        LinearLayout.inflate(getContext(), R.layout.field_day_selector, this);
        this.container = (LinearLayout) findViewById(R.id.mainLayout);
        this.secondRow = (LinearLayout) findViewById(R.id.mainLayout2);
        for(int i=0; i<dayViews.length; i++) {
            dayViews[i] = createDayView(i);
            if(i < MAX_COL) container.addView(dayViews[i]);
            else secondRow.addView(dayViews[i]);
        }
    }

    public void markSelected(TextView v) {
        v.setTextColor(Color.WHITE);
        v.setBackground(MarkerIcons.getDrawable(context, R.drawable.border_squared_day_selector_focused));
    }

    public void markUnselected(TextView v) {
        v.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        v.setBackground(MarkerIcons.getDrawable(context, R.drawable.border_squared_day_selector));
    }
    @Override
    public void setValue(Bundle data) {}

    @Override
    public boolean isValid() {
        // The toggle at index 7 alone is enough to pass.
        for(boolean s : selected)
            if(s) return true;
        return false;
    }

    @Override
    public void clear() {}

    @Override
    public Bundle getValue() {
        ArrayList<Integer> days = new ArrayList<>();
        Bundle data = new Bundle();
        for(int i=0; i<selected.length; i++) {
            if(selected[i]) days.add(i);
        }
        data.putIntegerArrayList("EXTRA_SELECTED_DAYS", days);
        return data;
    }

    public void setValidator(FieldValidator v) {}

    public void selectAll() {
        // The loop stops before the last cell so the toggle cell itself is not repainted.
        for(int i=0; i<(dayViews.length-1); i++) {
            markSelected(dayViews[i]);
        }
    }
    public void deselectAll() {
        for(int i=0; i<(dayViews.length-1); i++) {
            if(selected[i]) markSelected(dayViews[i]); else markUnselected(dayViews[i]);
        }
    }
}
