/*
 * Shows the list of life-saving gesture steps. onCreateView creates a LineBuilder with this
 * fragment as its GestureLineListener and asks it to build lines with the inflater.
 * addGestureLines then turns the supplied parallel arrays into one clickable row per title, and
 * each row navigates to its matching action name.
 */
package com.galranix.cardiac.core.screens.gestures.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.aedmap.swissheart.R;

import unnamed.BaseFragment;
import unnamed.GestureLineListener;
import unnamed.LineBuilder;
import unnamed.NavEvent;

public class Gestures extends BaseFragment implements GestureLineListener {
    public LinearLayout mBtnLayout;

    public LineBuilder lineBuilder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.layoutId = R.layout.frag_gestures;
        navEvent = new NavEvent(1, null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        this.rootView = super.onCreateView(inflater, container, savedState);

        navEvent.title = getString(R.string.lifesavings);

        lineBuilder = new LineBuilder(host, context, this);
        lineBuilder.buildLines(inflater);

        return rootView;
    }

    @Override
    public void addGestureLines(LayoutInflater inflater, int[] gesturesTitles, String[] actions, int[] iconNumbers, int[] icons) {
        // Loops over gesturesTitles.length, so actions, iconNumbers and icons must each be at
        // least that long or indexing throws ArrayIndexOutOfBoundsException; an empty titles array
        // adds no rows.
        for (int i = 0; i < gesturesTitles.length; i++) {
            View btn = inflater.inflate(R.layout.frag_gestures_line, null);
            RelativeLayout btnLayout = (RelativeLayout) btn.findViewById(R.id.layout);
            // Every row gets the same 0.25 weight, so the rows split mBtnLayout's space evenly;
            // with four rows the weights total exactly 1.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.25f);
            btnLayout.setLayoutParams(param);
            TextView label = (TextView) btn.findViewById(R.id.label);
            ImageView action = (ImageView) btn.findViewById(R.id.action);
            ImageView stepIndex = (ImageView) btn.findViewById(R.id.stepIndex);
            label.setText(gesturesTitles[i]);
            action.setImageResource(icons[i]);
            stepIndex.setImageResource(iconNumbers[i]);
            // Copied into an effectively final local, because the click lambda cannot capture the
            // changing loop variable.
            int finalI = i;
            btnLayout.setOnClickListener(v -> {
                navigator.navigateTo(actions[finalI]);
            });
            mBtnLayout.addView(btnLayout);
        }
    }
}
