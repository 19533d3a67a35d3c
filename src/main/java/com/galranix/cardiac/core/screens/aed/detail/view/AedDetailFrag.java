/*
 * Shows the detail screen for one AED as a vertical form of cards. onCreate sets the title, a
 * navigation event and the layout ID, then runs the base setup. onCreateView inflates the view
 * through the base class, creates a presenter with this fragment as its view, and calls
 * showGeneral. showGeneral stacks the summary, location, access, date, hours, picture and contact
 * cards into the bound mDetailForm, fills them from the activity's extras when there are any, and
 * tints the card titles.
 */
package com.galranix.cardiac.core.screens.aed.detail.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.tools.view.pearform.view.FormView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.aedmap.swissheart.R;

import unnamed.AedDetailPresenter;
import unnamed.AedDetailView;
import unnamed.BaseFragment;
import unnamed.BundleFactory;
import unnamed.FormCards;
import unnamed.NavEvent;

public class AedDetailFrag extends BaseFragment implements AedDetailView {

    /**
     * Holds this fragment as an AedDetailView so it can be passed, cast to Fragment, to the
     * picture card.
     */
    public AedDetailView fragment;
    public FormView mDetailForm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base-class fields are assigned before super.onCreate, so they are already set when
        // the base implementation runs.
        title = "Aed Detail";
        navEvent = new NavEvent(2, title);
        layoutId = R.layout.frag_aed_detail;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The presenter is created with this fragment as its view, and no reference to it is kept
        // here.
        new AedDetailPresenter(host, context, this);
        fragment = this;
        // showGeneral calls addField on mDetailForm, so the form view must already be bound before
        // this call.
        showGeneral();
        return rootView;
    }

    public void showGeneral() {
        Log.d("TEST", "showGeneral called");

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            Date time = sdf.parse("08:00:00");
            String formattedDate = sdf.format(time);
            Log.d("TEST-TIME", "Parsed: " + formattedDate);
        } catch (ParseException e) {
            Log.d("TEST-TIME", "Error parsing: " + e.toString());
            e.printStackTrace();
        }
        // This change listener is shared by every card and ignores the flag it receives.
        FormCard.ModifiedListener listener = hasChanged -> {
        };

        // The extras may be null, so the form is filled only when they exist, through the updateIf
        // condition below.
        Bundle extras = BundleFactory.fromActivity(getActivity());
        FragmentActivity activity = getActivity();
        // Cards are added in the order they should appear; the location card gets no point list
        // and no start position.
        mDetailForm.addField(
                FormCards.summaryCard(context)
        ).addField(
                FormCards.locationCard(host, context, (Activity) activity, (List) null, (LatLng) null, listener)
        ).addField(
                FormCards.accessCard(context, listener)
        ).addField(
                FormCards.dateCard(activity, listener)
        ).addField(
                FormCards.hoursCard(context, activity, listener)
        ).addField(
                FormCards.pictureCard(context, activity, (Fragment) fragment, null, listener)
        ).addField(
                FormCards.contactCard(activity, listener)
        ).updateIf(
                extras != null, extras
        ).setDivider(R.drawable.divider_vertical_2dp).build();

        // Titles are tinted after build(), so the tint is applied to the cards that now exist.
        FormCards.tintTitles(context, mDetailForm, R.color.grey_title);
    }

}
