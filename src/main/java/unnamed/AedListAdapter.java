/*
 * Feeds an expandable list of AEDs. Each group row shows the name, the address, an icon tinted by
 * validation and a travel time. Its single child shows indoor or outdoor, building and floor, plus
 * edit, report and direction buttons. Group and child both read the AED at the group position.
 * onPositionChanged sorts that list by distance and refreshes it, and setSelectedGroup picks the
 * row drawn as activated. Edit and report clicks navigate through the host given to setNavigator,
 * and a direction click calls confirmAed on the mode callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.galranix.cardiac.core.network.api.aed.model.Aed;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import org.aedmap.swissheart.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AedListAdapter extends BaseExpandableListAdapter {

    public Context context;
    /**
     * Stored by reference, not copied, so sorting in onPositionChanged also reorders the caller's
     * list.
     */
    public List<Aed> aeds;
    /**
     * When non-null, it is added to the edit and report arguments under AED_LIST. It is cast to
     * Serializable, so the list object must implement it or the cast throws.
     */
    public List<Aed> aedList;
    public AedMapListMode callbacks;
    public MapController mapController;
    /**
     * -1 means no group is marked. Any other value is a group position that getGroupView compares
     * against.
     */
    public int selectedGroup = -1;
    /**
     * Must be set through setNavigator before a child's edit or report button is clicked, because
     * both listeners dereference it.
     */
    public ActivityHost navigator;


    public AedListAdapter(Context context, List<Aed> aeds, MapController mapController, AedMapListMode callbacks, ExpandableListView expandableListView) {
        this.context = context;
        this.aeds = aeds;
        this.mapController = mapController;
        this.callbacks = callbacks;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because each group has exactly one child, and that child shows
        // the group's own AED.
        return aeds.get(groupPosition);
    }


    /**
     * Orders the list in place, nearest AED to pos first (AEDs without a position last), so the
     * list groups and the mode's AED list keep the same order.
     */
    public void onPositionChanged(LatLng pos) {
        if (aeds == null || pos == null) {
            return;
        }
        // Collections.sort is stable, so AEDs at equal distance, including all those without
        // coordinates, keep their previous relative order.
        Collections.sort(aeds, (a, b) -> Double.compare(distanceTo(pos, a), distanceTo(pos, b)));
        // Redraws the rows, which reruns getGroupView and so starts a new travel-time request for
        // each row it builds.
        notifyDataSetChanged();
    }

    /**
     * A missing latitude or longitude yields Double.MAX_VALUE, which compares larger than any real
     * distance. Two such AEDs compare equal.
     */
    static double distanceTo(LatLng pos, Aed aed) {
        if (aed.getLat() == null || aed.getLon() == null) {
            return Double.MAX_VALUE;
        }
        return GeoUtils.distance(pos.latitude, pos.longitude, aed.getLat(), aed.getLon());
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Aed aed = (Aed) getChild(groupPosition, childPosition);
        // A recycled view is reused, but every listener, text and visibility below is set again,
        // so nothing from the previous AED remains.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        TextView txtAccessibility = (TextView) convertView.findViewById(R.id.accessibility);
        TextView txtBuilding = (TextView) convertView.findViewById(R.id.building);
        TextView txtFloor = (TextView) convertView.findViewById(R.id.floor);


        ImageView directionImageView = (ImageView) convertView.findViewById(R.id.direction);

        directionImageView.setOnClickListener(view -> {
            callbacks.confirmAed();
        });

        ImageView ivEditAed = (ImageView) convertView.findViewById(R.id.edit);
        // One bundle is shared by this child's edit and report listeners. A report click adds its
        // two keys to that same bundle before navigating.
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_AED", aed);

        if(aedList!=null){
            args.putSerializable("AED_LIST",(Serializable)aedList);
        }

        ivEditAed.setOnClickListener(view -> {
            navigator.getNavigator().navigateWithArgs("FRAGMENT_AED_EDIT", args);
        });

        ImageView reportImageView = (ImageView) convertView.findViewById(R.id.report);
        reportImageView.setOnClickListener(view -> {
            args.putString("AED_REPORT_UDID", UiUtils.getDeviceId(context));
            args.putString("AED_REPORT_ID", String.valueOf(aed.getId()));
            navigator.getNavigator().navigateWithArgs("FRAGMENT_AED_REPORT", args);
        });

        String accessibility;
        // Comparing from the Integer side treats a null position as outdoors instead of failing.
        // Only the value 1 means indoors.
        if(Integer.valueOf(1).equals(aed.getPosition())) {
            accessibility = context.getString(R.string.situation_indoors);
        }else{
            accessibility = context.getString(R.string.situation_outdoors);
        }

        Log.d("TEST_LIST","building: " + aed.getBuilding());
        Log.d("TEST_LIST","floor: " + aed.getFloor());


        txtAccessibility.setText(accessibility);

        if(aed.getBuilding() != null) {
            txtBuilding.setVisibility(View.VISIBLE);
            // Only the first 16 characters are shown. A 20-character building name keeps its first
            // 16, and a 5-character one is shown whole.
            txtBuilding.setText(context.getString(R.string.aed_address_card_building )+ " : " + aed.getBuilding().substring(0,
                    Math.min(16, aed.getBuilding().length())));
        }else{
            txtBuilding.setVisibility(View.GONE);
        }

        if(aed.getFloor() != null) {
            txtFloor.setVisibility(View.VISIBLE);
            // Uses the same 16-character cut as the building line.
            txtFloor.setText(context.getString(R.string.aed_address_card_floor) + " : " + aed.getFloor().substring(0,
                    Math.min(16, aed.getFloor().length())));
        }else{
            txtFloor.setVisibility(View.GONE);
        }

        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }


    @Override
    public Object getGroup(int groupPosition) {
        return aeds.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.aeds.size();
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public AedListAdapter setNavigator(ActivityHost navigator) {
        this.navigator = navigator;
        return this;
    }

    public AedListAdapter setListener(Listener listener) {
        return this;
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Aed aed = aeds.get(groupPosition);

        // A new row is inflated on every call and convertView is not reused, so the activated
        // state below cannot carry over from another position and needs no reset.
        FrameLayout row = createRowView(context, aed, isExpanded);

        // state of the row
        int mSelectedGroup = selectedGroup;

        if (mSelectedGroup != -1 && mSelectedGroup == groupPosition) {
            row.setActivated(true);
            row.invalidate();
        }

        return row;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are group and child positions, and onPositionChanged reorders the list, so a
        // position does not keep identifying the same AED.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Creates a view for a row in the expandableListView
     */
    public final FrameLayout createRowView(Context context, Aed aed, boolean isExpanded) {
        LayoutInflater infalInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout customRow = (FrameLayout) infalInflater.inflate(R.layout.adapter_aed_list_row, null);

        TextView adressLineOne = (TextView) customRow.findViewById(R.id.lbl_adress_1);
        TextView adressLineTwo = (TextView) customRow.findViewById(R.id.lbl_adress_2);

        ImageView validateIcon = (ImageView) customRow.findViewById(R.id.validateIcon);
        // A validate value of 1 or more tints the icon with the primary color. 0 or less tints it
        // grey.
        if (aed.getValidate() >= 1) {
            validateIcon.setColorFilter(ContextCompat.getColor(this.context, com.folioreader.R.color.colorPrimary));
        } else {
            validateIcon.setColorFilter(ContextCompat.getColor(this.context, R.color.grey));
        }

        adressLineOne.setText(aed.getName());
        adressLineTwo.setText(aed.getAddress() + " - " + aed.getZipCode() + " " + aed.getCity());

        Bundle args = new Bundle();
        args.putSerializable("EXTRA_AED", aed);

        if(aedList!=null){
            args.putSerializable("AED_LIST",(Serializable)aedList);
        }

        ImageView iv = (ImageView) customRow.findViewById(R.id.ivGroupIndicator);
        iv.setSelected(isExpanded);

        TextView txtDistance = (TextView) customRow.findViewById(R.id.txtDistance);

        // Travel time is requested only when the current position and the AED's coordinates are
        // known. Otherwise the distance label keeps its layout text.
        if(mapController.getMyPosition() != null && aed.getLat() != null && aed.getLon() != null) {

            LatLng convertCurrentPosition = mapController.getMyPosition();

            RouteHelper helper = new RouteHelper();
            // Each build of a row starts its own request. The request runs on the io scheduler,
            // its result is handled on the main thread, and the subscription is not kept.
            helper.fetchDuration(navigator,convertCurrentPosition, new LatLng(aed.getLat(), aed.getLon())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {

                // The result is divided by 60 and rounded. For example, 1500 gives "25mn", and
                // 1900 gives 32, which is shown as "NA".
                int duration = Math.round(result/60f);

                String formatedTime = duration + "mn";

                txtDistance.setText(duration > 30? "NA" : formatedTime);

            }, error -> {
                // A failure is only logged, and the label keeps its layout text.
                Log.d("TEST-LOAD", "DirectionsManager error occurred: " + error.toString());
            });
        }

        return customRow;
    }


    /**
     * Does not refresh the list. The new mark appears the next time getGroupView runs, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedGroup(int groupPosition) {
        selectedGroup = groupPosition;
    }



    /**
     * Empty marker type. setListener returns the adapter for chaining without storing the listener
     * it receives.
     */
    public interface Listener {}
}
