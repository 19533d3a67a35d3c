/*
 * Builds the stroke menu as a fragment that implements StrokeLines. onCreateView creates a
 * LineBuilder with this fragment as its StrokeLines and calls build. addLines inflates one
 * tappable row per label into mBtnLayout. Each row shows the letter at the same index, the label
 * text and the icon, and a tap opens the screen named by the matching target.
 */
package com.galranix.cardiac.core.screens.stroke.view;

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
import unnamed.LineBuilder;
import unnamed.NavEvent;
import unnamed.StrokeLines;

public class Stroke extends BaseFragment implements StrokeLines {

    public LinearLayout mBtnLayout;

    public LineBuilder lineBuilder;

    @Override
    public void addLines(LayoutInflater inflater, int[] labels, String[] targets, int[] icons) {

        // Holds exactly four letters, so labels may have at most four entries. icons and targets
        // need at least as many entries as labels.
        int[] strokeLetters = new int[]{R.string.stroke_letter_f, R.string.stroke_letter_a, R.string.stroke_letter_s, R.string.stroke_letter_t};
        for (int i = 0; i < labels.length; i++) {
            // i changes on every loop, so the lambda cannot capture it; the final copy keeps this
            // row's index.
            final int index = i;
            // inflate one line of the list from xml layout
            View view = inflater.inflate(R.layout.frag_stroke_line, null);

            RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.layout);
            // Each row gets weight 0.33f in mBtnLayout. Rows with equal weights share the layout's
            // free space evenly.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.33f);
            parent.setLayoutParams(params);

            TextView headLetter = (TextView) view.findViewById(R.id.head_letter);
            final TextView label = (TextView) view.findViewById(R.id.label);
            ImageView item = (ImageView) view.findViewById(R.id.action);
            final ImageView index_indicator = (ImageView) view.findViewById(R.id.stepIndex);

            headLetter.setText(strokeLetters[i]);

            label.setText(labels[i]);
            item.setImageResource(icons[i]);

            // Row i opens targets[i]; for example the second row navigates to targets[1].
            parent.setOnClickListener(v -> navigator.navigateTo(targets[index]));
            mBtnLayout.addView(parent);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutId = R.layout.frag_stroke;
        navEvent = new NavEvent(1, null);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Taken from a string resource, and set after onCreate created navEvent with a null title.
        navEvent.title = context.getString(R.string.stroke);

        // A new builder is made on every onCreateView, so a recreated view does not reuse the
        // previous one.
        lineBuilder = new LineBuilder(host, context, this);
        lineBuilder.build(inflater);

        return rootView;
    }
}
