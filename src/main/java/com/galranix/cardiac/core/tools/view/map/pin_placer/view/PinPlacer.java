/*
 * A frame that shows a map inside a container, with a pin image laid over it. The constructors
 * inflate the layout and find mapContainer, setMap places the map view into that container, and
 * getPosition reads the camera target of that map.
 */
package com.galranix.cardiac.core.tools.view.map.pin_placer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.galranix.cardiac.core.tools.view.map.custom_map.view.SimpleMap;

import org.aedmap.swissheart.R;

import io.reactivex.Single;

public class PinPlacer extends FrameLayout {

    public FrameLayout mapContainer;
    public SimpleMap   map;

    public PinPlacer(Context context) {
        super(context);
        initView();
    }

    public PinPlacer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PinPlacer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PinPlacer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public PinPlacer setMap(SimpleMap map) {
        this.map = map;
        // A view can have only one parent, so a map that is already attached elsewhere makes
        // addView throw. A second, different map is added beside the first one and replaces the
        // field.
        mapContainer.addView(map);
        return this;
    }

    public void setMapReady(boolean mapReady) {
    }

    public void initView() {
        inflate(getContext(), R.layout.widget_pin_placer, this);

        mapContainer        = findViewById(R.id.mapContainer);
        ImageView   pinImage= findViewById(R.id.pinImage);
    }

    /**
     * Emits the camera target of the map, which must be ready: the place under the pin now.
     */
    public Single<LatLng>  getPosition() {
        // setMap must be called before this. The ready map is read as it is, after any pan.
        return Single.create(emitter -> {
                    // Single.create runs this only on subscription, so the target is read when
                    // subscribed, not when getPosition is called.
                    CameraPosition cameraPos = map.googleMap.getCameraPosition();
                    emitter.onSuccess(cameraPos.target);
                }
        );
    }
}
