/*
 * Screen where the user places a pin for a new AED. onCreateView centres a SimpleMap on the lat
 * and lon in arguments and shows the AED_LIST entries. The next action reads the pin position,
 * stores it in arguments and reverse-geocodes it into address fields, then opens FRAGMENT_AED_ADD.
 * If there is no connection or geocoding fails, it still navigates, but with only the coordinates.
 */
package com.galranix.cardiac.core.screens.aed.add.view;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.SimpleMap;
import com.galranix.cardiac.core.tools.view.map.pin_placer.view.PinPlacer;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.aedmap.swissheart.R;

import unnamed.NavEvent;
import unnamed.BaseFragment;
import io.reactivex.Observable;
import unnamed.ProgressDialogHelper;
import unnamed.UiUtils;
import unnamed.ScreenNavigator;
import unnamed.PinPlacerView;

public class PinPlacerScreen
        extends BaseFragment
        implements PinPlacerView, ScreenNavigator.BackActionHandler {
  /**
   * Assigned by PinPlacerScreen_ViewBinding, then replaced in onCreateView by the placer that
   * setMap returns.
   */
  public PinPlacer mPinPlacer;
  public SimpleMap map;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    layoutId = R.layout.frag_pin_placer;
    navEvent = new NavEvent(1, null);
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    UiUtils.inflateMenuFromInflater(menu, inflater, R.menu.menu_next);
    // The listener returns false, so the tap is not consumed here.
    menu.findItem(R.id.action_next).setOnMenuItemClickListener(item -> {
      mPinPlacer.getPosition()
                .toObservable()
                .doOnSubscribe(disposable -> {
                  ProgressDialogHelper.showProgressDialog(getActivity(), com.folioreader.R.string.loading);
                })
                .flatMap(value -> {
                  Log.d("TEST", "Picked lat: " + value.latitude);
                  // The coordinates are stored before the connection check, so the next screen
                  // always gets them, even offline.
                  arguments.putDouble("lat", value.latitude);
                  arguments.putDouble("lon", value.longitude);

                  if (!host.getAppSettings().isNetworkConnected()) {
                    // Throwing inside flatMap turns into onError, and the error handler below
                    // still navigates.
                    throw new Exception("Not Connected exception");
                  }
                  return reverseGeocode(value);
                })
                .compose(ProgressDialogHelper.applySchedulersAndNotify(host, this, getContext()))
                .doOnError(error -> {
                  Log.d("TEST", "Picking position error: " + error.toString());
                  ProgressDialogHelper.dismissProgressDialog();
                })
                .doOnTerminate(() -> {
                  ProgressDialogHelper.dismissProgressDialog();
                })
                .subscribe((addresses)-> {
                  Bundle bundle = new Bundle();
                  // Missing parts are left out, for example "Main Street" without a house number.
                  String number = addresses.getSubThoroughfare();
                  String street = addresses.getThoroughfare();
                  bundle.putString("FIRST_ADDRESS", number == null
                          ? (street == null ? "" : street)
                          : (street == null ? number : number + " " + street));
                  // These may be null when the geocoder has no value for them; null is stored as
                  // is.
                  bundle.putString("ZIP_CODE", addresses.getPostalCode());
                  bundle.putString("CITY", addresses.getLocality());
                  bundle.putString("COUNTRY", addresses.getCountryCode());

                  arguments.putAll(bundle);
                  host.getNavigator().navigateWithArgs("FRAGMENT_AED_ADD", arguments);
                }, throwable -> {
                  Log.d("TEST", "GeoCoding: Error Fetching address info");
                  // Navigates with the coordinates only, so the add screen gets no address fields.
                  host.getNavigator().navigateWithArgs("FRAGMENT_AED_ADD", arguments);
                });
      return false;
    });
  }

  /**
   * Emits the first Address that Geocoder finds for the point and then completes, or emits an
   * error. An IOException means the service or network failed, an IllegalArgumentException means
   * the coordinates are out of range, and an empty or null result also counts as an error.
   */
  public final Observable<Address> reverseGeocode(LatLng latlng) {
    return Observable.create(
            emitter -> {
              Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());

              List<Address> addresses = null;
              double lat = latlng.latitude;
              double lon = latlng.longitude;

              try {
                // Asks for at most one result, because only the first one is used.
                addresses = gcd.getFromLocation(lat, lon, 1);
              } catch (IOException ioException) {
                // Catch network or other I/O problems
                Log.e("TEST", "Service not available Error", ioException);
                emitter.onError(ioException);
                return;
              } catch (IllegalArgumentException illegalArgumentException) {
                // Catch invalid latitude or longitude values
                Log.e("TEST", "Invalid LAT / LON used error. " +
                        "Latitude = " + lat + ", Longitude = " + lon, illegalArgumentException);
                emitter.onError(illegalArgumentException);
                return;
              }

              // Handle case where no address was found
              if (addresses == null || addresses.size() == 0) {
                Log.e("TEST", "No addres found error");
                emitter.onError(new Exception("No addres found error"));
              } else {
                emitter.onNext(addresses.get(0));
                emitter.onComplete();
              }
            });
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    navEvent.title = "Pick a Location";

    // Null when the key is missing; it is passed to the map unchanged.
    List aedList = (List) arguments.getSerializable("AED_LIST");

    // A missing coordinate reads as 0.0, so without lat and lon the map centres on 0,0.
    final double latitude = arguments.getDouble("lat");
    final double longitude = arguments.getDouble("lon");
    final LatLng position = new LatLng(latitude, longitude);

    map = new SimpleMap(context)
                    .setAedList(aedList)
                    .enableLocationRequest()
                    .hideMapLayersButton()
                    .setAroundMeCenter(position)
                    .setOnGoToClickListener(v -> {
                    })
                    .initMap(googleMap -> {
                    });

    // The map must be built first, because it is handed to the pin placer here.
    mPinPlacer = mPinPlacer.setMap(map);

    return rootView;
  }

  @Override
  public boolean handleBackAction() {
    // Not handled here: the navigator goes back as for any screen (calling its handleBack from
    // here would come back to this method).
    return false;
  }
}
