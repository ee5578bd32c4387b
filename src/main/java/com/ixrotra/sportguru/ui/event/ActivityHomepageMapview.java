/*
 * Shows a Baidu map centred on a stadium passed in the intent, with a stadium marker overlay, a
 * my-location overlay and buttons to re-locate and zoom. onCreate sets things up in a fixed order:
 * the shared map manager if none exists, then the controller, the listeners, both overlays and the
 * centre, since the overlays and centre use the mapView and controller set just before. The centre
 * falls back in turn from the intent point to the default city (or the GPS point when that city is
 * the GPS-located one), then the GPS point, then a fixed point. The map view follows the activity
 * lifecycle through onPause, onResume and onDestroy.
 */
package com.ixrotra.sportguru.ui.event;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.Stadium;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.Variables;

public class ActivityHomepageMapview extends GenericActivity {

    /**
     * Starting zoom level; minZoomValue and maxZoomValue are only used here to enable or disable
     * the zoom buttons, not to limit the map.
     */
    private static final float defaultZoom = 15f;
    private static final float minZoomValue = 12;
    private static final float maxZoomValue = 19;
    /**
     * Read back from mapView after each button press rather than counted, so a pinch zoom in
     * between is picked up at the next press.
     */
    private float currentZoom = defaultZoom;
    private TextView tipsView;
    private ImageButton locateBtn;
    private ImageButton zoomInBtn;
    private ImageButton zoomOutBtn;

    private GeoPoint center = null;

    protected MapView mapView = null;
    private MapController mMapController = null;
    private ActivityCreateSetLocationStadiumOverlay stadiumOverlay = null;
    private MyLocationOverlay myLocationOverlay = null;
    private LocationData myLocationData = new LocationData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_homepage_mapview);

        // The manager is kept on the application object, so it is created and initialised here
        // only if no earlier screen already did so.
        GlobalContext app = ((GlobalContext) this.getApplication());
        if (app.bMapManager == null) {
            app.bMapManager = new BMapManager(getApplicationContext());
            app.bMapManager.init(new GlobalContext.MyGeneralListener());
        }

        mapView = (MapView) findViewById(R.id.map_view);
        mMapController = mapView.getController();
        mMapController.enableClick(true);
        mMapController.setZoom(currentZoom);

        initListener();

        // Adds the stadium marker overlay with its popup layout; the stadium to show is set on it
        // just below.
        if (stadiumOverlay == null) {
            stadiumOverlay = new ActivityCreateSetLocationStadiumOverlay(this, getResources().getDrawable(R.drawable.common_event_location), mapView);
            stadiumOverlay.setLayoutId(R.layout.activity_create_set_location_popup_content);
            mapView.getOverlays().add(stadiumOverlay);
        }

        // Missing extras default to id -1 and coordinates 0; the coordinates are ints in the same
        // millionths-of-a-degree form that GeoPoint takes.
        int stadium_id = getIntent().getIntExtra("stadium_id", -1);
        int latitude = getIntent().getIntExtra("latitude", 0);
        int longitude = getIntent().getIntExtra("longitude", 0);

        Stadium stadium = new Stadium();
        stadium.setId(stadium_id);
        stadium.setLatitude(latitude);
        stadium.setLongitude(longitude);
        stadiumOverlay.setStadium(stadium);

        // Both coordinates must be positive to be used, so a missing (0) point falls through.
        // Example: latitude 0 with a default city whose latitude is set gives that city's point,
        // or the GPS point if the default city is also the GPS-located city.
        if (latitude > 0 && longitude > 0) {
            center = new GeoPoint(latitude, longitude);
        } else if (Variables.getDefaultCity() != null && Variables.getDefaultCity().getLatitude() != 0) {
            if (Variables.getGpsLocatedCity() != null
                    && Variables.getDefaultCity().getId() == Variables.getGpsLocatedCity().getId()) {
                center = new GeoPoint(Variables.getGpsLocatedPoint().getLatitudeE6(), Variables.getGpsLocatedPoint().getLongitudeE6());
            } else {
                center = new GeoPoint(Variables.getDefaultCity().getLatitude(), Variables.getDefaultCity().getLongitude());
            }
        } else {
            // No usable intent point or default city: use the GPS fix if there is one, else the
            // hard-coded point.
            if (Variables.getGpsLocatedPoint() != null) {
                center = Variables.getGpsLocatedPoint();
            } else {
                center = new GeoPoint(39945000, 116404000);
            }
        }

        // Pans to the chosen centre; the zoom was already set to defaultZoom above.
        mMapController.animateTo(center);

        // 创建定位图层
        myLocationOverlay = new MyLocationOverlay(mapView);
        myLocationOverlay.setMarker(getResources().getDrawable(R.drawable.ic_my_location_marker));
        mapView.getOverlays().add(myLocationOverlay);
        // LocationData takes degrees as doubles, so the E6 ints are divided by 1E6, e.g. 31230000
        // becomes 31.23; refresh redraws the map so the marker appears.
        if (Variables.getGpsLocatedPoint() != null) {
            myLocationData.longitude = Variables.getGpsLocatedPoint().getLongitudeE6() * 1.0 / 1E6;
            myLocationData.latitude = Variables.getGpsLocatedPoint().getLatitudeE6() * 1.0 / 1E6;
            myLocationOverlay.setData(myLocationData);
            mapView.refresh();
        }
    }


    @Override
    protected void onPause() {
        // The map view is paused before the activity, resumed after it and destroyed before
        // super.onDestroy.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        mapView.destroy();
        super.onDestroy();
    }

    @Override
    protected void initialLayout() {
        titleText.setText("活动地图");
        titleText.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
    }

    /**
     * The base class handles the fix first; the BDLocation itself is not read here, only the
     * stored GPS point, and the map pans there if one exists.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        super.onReceiveLocation(location);
        if (Variables.getGpsLocatedPoint() != null) {
            mMapController.animateTo(Variables.getGpsLocatedPoint());
        }
    }

    private void initListener() {
        tipsView = (TextView) findViewById(R.id.tips);
        locateBtn = (ImageButton) findViewById(R.id.locate_btn);
        zoomInBtn = (ImageButton) findViewById(R.id.zoom_in_btn);
        zoomOutBtn = (ImageButton) findViewById(R.id.zoom_out_btn);

        // Shows a short toast, then starts locating through the base class.
        locateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ActivityHomepageMapview.this, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
                startLocating();
            }
        });

        zoomInBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Zooms first, then reads the real level back so the button states follow the map.
                // Example: reaching 19 disables zoom-in, while anything above 12 keeps zoom-out
                // enabled.
                mapView.getController().zoomIn();
                currentZoom = mapView.getZoomLevel();
                if (currentZoom > minZoomValue) {
                    zoomOutBtn.setEnabled(true);
                } else {
                    zoomOutBtn.setEnabled(false);
                }
                if (currentZoom < maxZoomValue) {
                    zoomInBtn.setEnabled(true);
                } else {
                    zoomInBtn.setEnabled(false);
                }
            }
        });

        zoomOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same two checks as the zoom-in handler, so leaving a bound re-enables the
                // opposite button; at 12 or lower zoom-out is disabled.
                mapView.getController().zoomOut();
                currentZoom = mapView.getZoomLevel();
                if (currentZoom > minZoomValue) {
                    zoomOutBtn.setEnabled(true);
                } else {
                    zoomOutBtn.setEnabled(false);
                }
                if (currentZoom < maxZoomValue) {
                    zoomInBtn.setEnabled(true);
                } else {
                    zoomInBtn.setEnabled(false);
                }
            }
        });
    }
}
