/*
 * Builds a menu fragment whose rows come from StepLinesBuilder. onCreateView passes this fragment
 * to the builder as its StepLinesCallback, so the rows are added through addStepLines into
 * mBtnLayout. Infarctus_ViewBinding fills mBtnLayout from R.id.mainLayout. Each row shows a label
 * and an icon, and a tap on it navigates by the command at the same index.
 */
package com.galranix.cardiac.core.screens.infarctus.view;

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
import unnamed.NavEvent;
import unnamed.StepLinesBuilder;
import unnamed.StepLinesCallback;

public class Infarctus extends BaseFragment implements StepLinesCallback {

    // Views
    public LinearLayout mBtnLayout;

    public StepLinesBuilder stepLinesBuilder;

    @Override public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.frag_infarctus;
        navEvent = new NavEvent(1, null);

        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        navEvent.title = "Infarctus";

        // Runs after super.onCreateView, so mBtnLayout is already bound when rows are added.
        stepLinesBuilder = new StepLinesBuilder(host, context, this);
        stepLinesBuilder.build(inflater);

        return rootView;
    }

    /**
     * labels sets the number of rows, so commands and actions must be at least as long. If actions
     * is short, this fails at once. If commands is short, it fails only when that row is tapped.
     * Each row gets the same weight of 0.33f, so rows share mBtnLayout equally: with three rows,
     * each takes a third.
     */
    @Override public void addStepLines(LayoutInflater inflater, int[] labels, String[] commands, int[] actions) {
        for (int i = 0; i < labels.length; i++){

            View line = inflater.inflate(R.layout.frag_infarctus_line, null);
            RelativeLayout layout = line.findViewById(R.id.layout);
            layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.33f));

            TextView label = line.findViewById(R.id.label);
            ImageView action = line.findViewById(R.id.action);
            ImageView stepIndex = line.findViewById(R.id.stepIndex);

            label.setText(labels[i]);
            action.setImageResource(actions[i]);

            // The copy gives the lambda an effectively final index. commands[index] is read at tap
            // time.
            final int index = i;
            layout.setOnClickListener(view -> navigator.navigateTo(commands[index]));

            mBtnLayout.addView(layout);
        }
    }
}
