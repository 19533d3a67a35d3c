/*
 * Builds the content of alert cards on a FormCard from the values in an alert's extras Bundle.
 * Each show method either assembles views in code or inflates frag_alert_map_directions_card, then
 * hands the views to the AlertCardCallback so the caller holds them. It then resets the card with
 * a null title, zero padding and no action views. buildAlertMessage supplies the headline of the
 * address card. The directions and arrival cards also report an engagement step through the
 * callback before the view is bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galranix.cardiac.core.network.api.aed.model.Aed;
import com.galranix.cardiac.core.screens.aed.add.view.widget.FormCard;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionLayout;

import androidx.core.content.ContextCompat;

import org.aedmap.swissheart.R;

/**
 * Holds no state; every method is static and works only through its arguments.
 */
public class AlertCards {

    /**
     * Builds the text from an optional test prefix plus a per-type string: testMode 1 and
     * alertType 3 give "[" + mode_test + "] " followed by alert_type_3.
     */
    public static String buildAlertMessage(Bundle extras, Context context) {
        // Only the exact value 1 counts as test mode, and a missing key reads as 0, so an absent
        // flag means no prefix.
        boolean testMode = extras.getInt("testMode") == 1;
        String message = "";
        if (testMode) {
            message = "[" + context.getString(R.string.mode_test) + "] ";
        }
        int alertType = extras.getInt("alertType");
        // Types 1 to 7 each map to their own string. Any other value, including the 0 read from a
        // missing key, falls to the generic alert_type string.
        switch (alertType) {
            case 1:
                message += context.getString(R.string.alert_type_1);
                break;
            case 2:
                message += context.getString(R.string.alert_type_2);
                break;
            case 3:
                message += context.getString(R.string.alert_type_3);
                break;
            case 4:
                message += context.getString(R.string.alert_type_4);
                break;
            case 5:
                message += context.getString(R.string.alert_type_5);
                break;
            case 6:
                message += context.getString(R.string.alert_type_6);
                break;
            case 7:
                message += context.getString(R.string.alert_type_7);
                break;
            default:
                message += context.getString(R.string.alert_type);
                break;
        }
        return message;
    }

    /**
     * Shows a vertical stack of the alert headline, address and accuracy text, with a 2dp divider
     * between visible rows.
     */
    public static void showAddressCard(Context context, Bundle extras, FormCard card, final AlertCardCallback callback) {
        LinearLayout addressLayout = new LinearLayout(context);
        addressLayout.setOrientation(LinearLayout.VERTICAL);
        addressLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        addressLayout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.divider_vertical_2dp));

        final TextView alertTypeTextView = new TextView(context);
        alertTypeTextView.setText(buildAlertMessage(extras, context));
        alertTypeTextView.setTextColor(ContextCompat.getColor(context, android.R.color.black));

        // A missing "address" key leaves null, which the TextView shows as empty text.
        String address = extras.getString("address", null);
        final TextView addressTextView = new TextView(context);
        addressTextView.setText(address);

        String accuracy = extras.getString("accuracy", null);
        final TextView accuracyTextView = new TextView(context);
        accuracyTextView.setTextColor(ContextCompat.getColor(context, R.color.orange_menu_first_responder));
        accuracyTextView.setText(accuracy);
        // The accuracy row is set to GONE when the value is null or empty, so it takes no space in
        // the stack and leaves no blank row under the address.
        if (accuracy != null && !accuracy.equals("")) {
            accuracyTextView.setVisibility(View.VISIBLE);
        } else {
            accuracyTextView.setVisibility(View.GONE);
        }
        addressTextView.setTextColor(ContextCompat.getColor(context, R.color.orange_menu_first_responder));

        addressLayout.addView(alertTypeTextView);
        addressLayout.addView(addressTextView);
        addressLayout.addView(accuracyTextView);

        // The callback receives the same view instances that were just added to addressLayout, in
        // headline, address, accuracy order.
        callback.bindViews(alertTypeTextView, addressTextView, accuracyTextView);

        // Clearing first ensures the new layout replaces whatever content the card showed before.
        card.clearContent();

        // The card is left with no title, no padding and no action buttons, so only addressLayout
        // is shown.
        card.setTitle(null)
                .setContentView(addressLayout)
                .setContentPadding(0)
                .setActionViews((View[]) null)
                .buildWithTitle();
    }

    /**
     * Shows the AED name and waypoint address on the left, with a blinking info icon on the right.
     */
    public static void showAedCard(Context context, Bundle extras, FormCard card, final AlertCardCallback callback, Aed aed) {
        LinearLayout addressLayout = new LinearLayout(context);
        addressLayout.setOrientation(LinearLayout.VERTICAL);
        addressLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        addressLayout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.divider_vertical_2dp));

        final TextView aedName = new TextView(context);
        // With no Aed, the name row is set to an empty string rather than left unset.
        aedName.setText(aed != null ? aed.getName() : "");
        aedName.setTextColor(ContextCompat.getColor(context, android.R.color.black));

        // Reads "waypointAddress", not the "address" key that the address card uses.
        String address = extras.getString("waypointAddress", null);
        final TextView addressTextView = new TextView(context);
        addressTextView.setText(address);
        addressTextView.setTextColor(ContextCompat.getColor(context, com.folioreader.R.color.colorPrimary));

        addressLayout.addView(aedName);
        addressLayout.addView(addressTextView);

        ImageView imageView = new ImageView(context);
        // The icon is tinted with the same colorPrimary as the address text.
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_report_info);
        drawable.setTint(context.getResources().getColor(com.folioreader.R.color.colorPrimary));
        imageView.setImageDrawable(drawable);

        // Fades from opaque to transparent over 1000 ms. REVERSE with INFINITE then fades it back
        // each time, so the icon blinks on a 2-second cycle until the animation is cleared.
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setDuration(1000);
        imageView.startAnimation(anim);

        // The RelativeLayout fills its parent. The text block is pinned to the start edge and the
        // icon wrapper to the end edge, centered vertically, so the two sit on opposite sides.
        RelativeLayout mainLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        mainLayout.addView(addressLayout, textViewLayoutParams);

        // Wrapping the icon lets it be centered vertically inside its own wrap-content box.
        LinearLayout helpLayout = new LinearLayout(context);
        helpLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        helpLayout.setGravity(Gravity.CENTER_VERTICAL);
        helpLayout.addView(imageView);

        RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        imageViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        mainLayout.addView(helpLayout, imageViewLayoutParams);

        // This card has no accuracy row, so the callback gets null in the third slot where the
        // address card passes a view.
        callback.bindViews(aedName, addressTextView, null);

        card.clearContent();

        card.setTitle(null)
                .setContentView(mainLayout)
                .setContentPadding(0)
                .setActionViews((View[]) null)
                .buildWithTitle();
    }

    /**
     * The layout is inflated without a parent. Only its R.id.mainLayout (the root) becomes the card
     * content, and the engagement is set to 1 before the view is bound.
     */
    public static void showDirectionsCard(Context context, FormCard card, final AlertCardCallback callback) {
        // The layout is inflated without a parent, so its root keeps no parent-derived layout
        // params until the card adopts it.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.frag_alert_map_directions_card, null, false);

        // Reports STEP_ON_MY_WAY with the on-my-way label before the view is bound.
        callback.setEngagement(AlertController.STEP_ON_MY_WAY, R.string.engagement_on_my_way);
        RelativeLayout relativeLayout = (RelativeLayout)mainLayout.findViewById(R.id.mainLayout);
        // The callback binds the inflated view before the card shows it.
        callback.bindCardView(relativeLayout);

        card.setTitle(null)
                .setContentView(relativeLayout)
                .setContentPadding(0)
                .setActionViews((View[]) null)
                .buildWithTitle();
    }

    /**
     * Labels the floating action layout with the on-my-way string and forwards each click, with
     * the clicked view, to callback.onDirectionsClick.
     */
    public static void bindDirectionsButton(Context context, final AlertCardCallback callback, FloatingActionLayout markHelpOnMyWayLayout, TextView markHelpOnMyWayTextView) {
        markHelpOnMyWayTextView.setText(context.getString(R.string.engagement_on_my_way));
        markHelpOnMyWayLayout.setOnClickListener(view -> callback.onDirectionsClick(view));
    }

    /**
     * Inflates the same directions layout and follows the same steps as showDirectionsCard, but
     * reports STEP_TO_AED as the engagement step.
     */
    public static void showArrivalCard(Context context, FormCard card, final AlertCardCallback callback) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.frag_alert_map_directions_card, null, false);

        // The label passed with STEP_TO_AED is still the engagement_on_my_way string.
        callback.setEngagement(AlertController.STEP_TO_AED, R.string.engagement_on_my_way);
        RelativeLayout relativeLayout = (RelativeLayout)mainLayout.findViewById(R.id.mainLayout);
        callback.bindCardView(relativeLayout);

        card.setTitle(null)
                .setContentView(relativeLayout)
                .setContentPadding(0)
                .setActionViews((View[]) null)
                .buildWithTitle();
    }
}
