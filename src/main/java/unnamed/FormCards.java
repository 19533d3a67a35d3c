package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;

import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.network.api.aed.model.AedDetails;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.PinPlacerCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.comment.AedCommentCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.contact.AedContactCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.data.AedDataCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.general.AedGeneralCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.name.AedNameCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.partner.AedPartnerCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.pictures.AedPicturesCard;
import com.galranix.cardiac.core.screens.aed.add.view.widget.cards.times.AedTimesCard;
import com.galranix.cardiac.core.screens.aed.detail.view.widget.AedSummaryCard;
import com.galranix.cardiac.core.screens.aed.detail.view.widget.address.AedAddressCard;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.CustomMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * The cards of the AED detail sheet, each built over the existing card class and told the
 * listener that shows the save button when a value changes.
 */
public class FormCards {

    /** Name, status, hours and "open now" at a glance (read only). */
    public static FormCard summaryCard(Context context) {
        return new AedSummaryCard(context).buildWithTitle();
    }

    public static FormCard nameCard(Context context, FormCard.ModifiedListener listener) {
        return new AedNameCard(context).setListener(listener).buildWithTitle();
    }

    public static FormCard hoursCard(Context context, Activity activity, FormCard.ModifiedListener listener) {
        return new AedTimesCard(context).withActivity(activity).withListener(listener).buildWithTitle();
    }

    /** The AED's place on a small map, with the AEDs the map shows around it. */
    public static FormCard locationCard(ActivityHost host, Context context, Activity activity, MapController map,
                                        AedDetails details, FormCard.ModifiedListener listener) {
        PinPlacerCard card = new PinPlacerCard(context).setActivity(activity).setAppProvider(host)
                .setCustomMap((CustomMap) map).setAedList(map.getAedList()).setModifiedListener(listener);
        if (details != null && details.getLat() != null && details.getLon() != null) {
            card.setPosition(new LatLng(details.getLat(), details.getLon()));
        }
        return card.buildWithTitle();
    }

    /** The AED's place among the AEDs around it, on a small map that the user moves the pin on. */
    public static FormCard locationCard(ActivityHost host, Context context, Activity activity, List<Aed> aeds,
                                        LatLng position, FormCard.ModifiedListener listener) {
        PinPlacerCard card = new PinPlacerCard(context).setActivity(activity).setAppProvider(host)
                .setAedList(aeds).setModifiedListener(listener);
        if (position != null) {
            card.setPosition(position);
        }
        return card.buildWithTitle();
    }

    /** Pictures; hiddenView (the save button) shows once a picture is taken. */
    public static FormCard pictureCard(Context context, Activity activity, Fragment fragment, View hiddenView,
                                       FormCard.ModifiedListener listener) {
        return new AedPicturesCard(context).withActivity(activity).withFragment(fragment)
                .setHiddenView(hiddenView).withListener(listener).buildWithTitle();
    }

    /** Indoors or outdoors and who may reach it. */
    public static FormCard accessCard(Context context, FormCard.ModifiedListener listener) {
        return new AedGeneralCard(context).setListener(listener).buildWithTitle();
    }

    public static FormCard contactCard(Context context, FormCard.ModifiedListener listener) {
        return new AedContactCard(context).withListener(listener).buildWithTitle();
    }

    /** The address (edited in its own screen, so it needs the activity). */
    public static FormCard dateCard(Activity activity, FormCard.ModifiedListener listener) {
        return new AedAddressCard(activity).setHostActivity(activity).setCallback(listener).buildWithTitle();
    }

    public static FormCard commentCard(Context context, FormCard.ModifiedListener listener) {
        return new AedCommentCard(context).withListener(listener).buildWithTitle();
    }

    /** Brand, model and the device's dates. */
    public static FormCard deviceCard(Context context, FormCard.ModifiedListener listener) {
        return new AedDataCard(context).withListener(listener).buildWithTitle();
    }

    /** Colours the titles of the form's cards. */
    public static void tintTitles(Context context, ViewGroup form, int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        for (int i = 0; i < form.getChildCount(); i++) {
            View child = form.getChildAt(i);
            if (child instanceof FormCard && ((FormCard) child).titleText != null) {
                ((FormCard) child).titleText.setTextColor(color);
            }
        }
    }

    /** The partner who looks after the AED (logo). */
    public static FormCard footerCard(Context context, ActivityHost host, FormCard.ModifiedListener listener) {
        return new AedPartnerCard(context, host).withListener(listener).buildWithTitle();
    }
}
