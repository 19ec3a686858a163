/*
 * Lets the user pick an address on a map or browse nearby technicians, depending on the
 * activity_flag extra. In picking mode, a locate tap converts the map's screen centre to
 * coordinates and reverse-geocodes it, while a keyword search runs a POI query whose first hit is
 * stored and returned at once. Both paths end in returnAddressResult, which broadcasts city,
 * address and coordinates under an action chosen by the flag and then finishes. In view-only mode,
 * an accepted location fix starts a background request for nearby technicians; tapping a marker
 * fills the info panel, and tapping the panel plans a driving route from the current position. The
 * shared fields address, city, currentLat and currentLng are overwritten by whichever callback
 * arrives last.
 */
package com.robot.ihardy.activity;

import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;

import com.robot.ihardy.BaseActivity;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.database.LoginDao;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.ActivityCollector;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.AppointmentStore;
import com.robot.ihardy.ui.DistanceFormatter;
import com.robot.ihardy.ui.DriveRouteOverlay;
import com.robot.ihardy.ui.MapStyleHelper;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends BaseActivity implements OnClickListener,
AMapLocationListener, OnCameraChangeListener, OnMarkerClickListener,
LocationSource, OnGeocodeSearchListener, OnPoiSearchListener,
OnRouteSearchListener, TextWatcher {
	/**
	 * Display address sent back to the caller. It stays empty until a fix, geocode or POI result
	 * sets it, and confirmAddress refuses to return while it is empty.
	 */
	String address = "";
	String city = "";
	private MapView mapView;
	private TextView locateButton;
	private AMap aMap;
	private RelativeLayout bottomBar;
	private ImageView pinIcon;
	TextView addressText;
	private Button confirmButton;
	private ImageView pinShadowIcon;
	private LocationSource.OnLocationChangedListener locationListener;
	private LocationManagerProxy locationManager;
	private String sourceFlag;
	String sessionToken;
	private String deviceId;
	private Map requestParams;
	private String sessionKey;
	MessageDialog loadingDialog;
	private RelativeLayout infoPanel;
	private TextView techNameView;
	String poiExtra = "";
	private TextView distanceView;
	private TextView washingText;
	private RatingBar ratingBar;
	private Button appointButton;
	private RelativeLayout backButton;
	LoginDao locationDao;
	RelativeLayout mapPanel;
	RelativeLayout searchPanel;
	EditText searchInput;
	ListView tipsListView;
	private ImageView addressIcon;
	private RelativeLayout addressPanel;
	ImageView mapIcon;
	RelativeLayout mapOverlay;
	ImageView listIcon;
	private Marker selectedMarker;
	/**
	 * Coordinates of the located or picked point, null until the first fix, search hit or locate
	 * tap. requestNearbyTechs, planDriveRoute and confirmAddress unbox them.
	 */
	Double currentLng;
	Double currentLat;
	/**
	 * Camera target for which the pin animation last ran; a finish at the same target skips the
	 * animation.
	 */
	private LatLng lastCameraTarget;
	/**
	 * Cleared once a route is requested and never set again, so after that marker taps no longer
	 * change the selection.
	 */
	private boolean canSelectMarker = true;
	/**
	 * Strategy code passed unchanged into every drive route query; nothing here changes it.
	 */
	private int drivingStrategy = 0;
	/**
	 * Pixel centre of the map view, recomputed on each locate tap and projected back to
	 * coordinates.
	 */
	private int centerX;
	private int centerY;
	/**
	 * Destination used by route planning. showTechInfo sets it from the technician's lat and lng
	 * fields, and it is null until a technician is shown.
	 */
	private LatLng techLatLng;
	Handler messageHandler = new LocatingHandler(this);
	private Handler nearbyTechHandler = new NearbyTechHandler(this);
	SuggestionAdapter suggestionAdapter;
	ArrayList tipItems;
	TextView noResultText;
	private RouteSearch routeSearch;
	private DriveRouteResult driveRouteResult;
	private LatLng pickedLatLng;
	private GeocodeSearch geocoder;
	/**
	 * Set by searchPoi and cleared by locateCurrent. onRegeocodeSearched reads it to decide
	 * whether to dismiss the loading dialog and show the failure toast.
	 */
	private boolean waitingForGeocode;
	private PoiResult poiResult;
	private Query poiQuery;
	private PoiSearch poiSearch;
	private RouteSearch.DriveRouteQuery driveRouteQuery;
	/**
	 * Set once in readIntentExtras and unboxed in the location and camera callbacks, so it must be
	 * assigned before either callback runs.
	 */
	private Boolean viewOnlyMode; // 是否需要展示附近技师
	private JSONObject addressJson;
	/**
	 * Raised when the search button starts a tip request and lowered by every text edit.
	 */
	boolean searchingTips;
	private AppointmentStore appointmentStore;
	private MapStyleHelper mapStyleHelper;
	private ImageView searchButton;
	/**
	 * reverseGeocode clears it before starting a ReverseGeocodeTask, and onRegeocodeSearched sets
	 * it when a usable address arrives.
	 */
	boolean addressFromGeocode;
	/**
	 * Technician currently highlighted. When it comes from the tec_dis extra, addTechMarker
	 * highlights the marker with the same id as markers are added.
	 */
	private JSONObject selectedTech;

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		// The map is fetched and configured only once. initSearchViews uses aMap, which is why
		// onCreate calls this before initViews.
		if (aMap == null) {
			aMap = mapView.getMap();
			setupMap();
		}
	}

	/**
	 * The platform callback is left empty; fixes are handled by the AMapLocation overload further
	 * down.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	private void selectMarker(Marker marker) {
		// A marker at the current latitude or at the current longitude is ignored, and either
		// match is enough. Any tap after a route has been planned is ignored as well.
		if ((marker.getPosition().latitude == currentLat)
				|| (marker.getPosition().longitude == currentLng)
				|| (!canSelectMarker))
			return;
		// Only one marker is highlighted at a time, so the previous one goes back to the normal
		// icon before the new one is marked.
		if (selectedMarker != null) {
			selectedMarker
			.setIcon(BitmapDescriptorFactory
					.fromResource(R.drawable.technician_marker_normal));
		}
		marker.setIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.technician_marker_selected));
		selectedMarker = marker;
		// The technician JSON that addTechMarker attached to the marker becomes the selection
		// shown in the panel.
		selectedTech = ((JSONObject) selectedMarker.getObject());
		showTechInfo(selectedTech);
	}

	private void searchInputTips(String keywords) {
		// Each call creates a new Inputtips request whose results go to InputTipsListener.
		// Anything thrown while issuing the request is swallowed, so a failed request simply
		// yields no tips.
		Inputtips searchTips = new Inputtips(this, new InputTipsListener(this));
		try {
			searchTips.requestInputtips(keywords, "");
		} catch (Exception e) {
		}
	}

	final void addTechMarker(String longitude, String latitude, JSONObject tec) {
		// Coordinates arrive as strings. A non-numeric value throws NumberFormatException out of
		// this method, since only JSONException is caught below.
		Double dLongitude = Double.parseDouble(longitude);
		Double dLatitude = Double.parseDouble(latitude);

		LatLng techPosition = new LatLng(dLatitude.doubleValue(),
				dLongitude.doubleValue());
		MarkerOptions options = new MarkerOptions();
		options.perspective(true);
		Marker marker = aMap.addMarker(options);
		marker.setPosition(techPosition);
		marker.setObject(tec);
		try {
			// A marker whose id matches the remembered selection is drawn selected and reopens the
			// info panel. The early return skips the normal icon for it.
			if ((selectedTech != null)
					&& (selectedTech.get("id").toString().equals(tec
							.getString("id")))) {
				marker.setIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.technician_marker_selected));
				selectedMarker = marker;
				showTechInfo(tec);
				return;
			}
			marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.technician_marker_normal));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the panel from the technician JSON. A missing key throws JSONException, which is
	 * logged, and the views not yet written keep their old values.
	 */
	private void showTechInfo(JSONObject selectedTech) {
		infoPanel.setVisibility(View.VISIBLE);
		try {
			techNameView.setText(selectedTech.getString("real_name"));

			String technicianScoreTimes = selectedTech.getString("score");
			String technicianScorePeople = selectedTech
					.getString("totalnumber");
			if ((technicianScoreTimes.equals(""))
					|| (technicianScoreTimes.equals("null"))
					|| (technicianScoreTimes.equals("0"))
					|| (technicianScorePeople.equals(""))
					|| (technicianScorePeople.equals("null"))
					|| (technicianScorePeople.equals("0"))) {
				ratingBar.setRating(0);
			} else {
				// The rating is the average, as on the details screen: score 52 over totalnumber 11
				// gives 4.7. Empty, "null" or "0" in either field shows 0 stars, which also keeps the
				// division from running with a zero divisor.
				int iTimes = Integer.parseInt(technicianScoreTimes);
				int iPeople = Integer.parseInt(technicianScorePeople);
				float rating = (float) iTimes / iPeople;

				ratingBar.setRating(rating);
			}

			// The distance string is passed through AppUtils.formatDecimal, and DistanceFormatter
			// then writes it into distanceView.
			String dis = selectedTech.getString("distance");
			dis = AppUtils.formatDecimal(dis);
			DistanceFormatter distanceFormatter = new DistanceFormatter();
			distanceFormatter.showDistance(distanceView,dis);
			washingText.setText("前面有" + selectedTech.getString("washing")
					+ "辆车等待洗车");
			// The route destination is taken from the technician shown here, so planDriveRoute
			// targets the last technician displayed.
			techLatLng = new LatLng(
					Double.parseDouble(selectedTech.getString("lat")),
					Double.parseDouble(selectedTech.getString("lng")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setupMap() {
		// Registering the activity as location source makes the map call activate once my-location
		// is enabled, and that starts the updates that reach onLocationChanged.
		aMap.setLocationSource(this);

		aMap.setOnMarkerClickListener(this);

		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.getUiSettings().setZoomControlsEnabled(false);

		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		aMap.setMyLocationEnabled(true);
		MyLocationStyle myLocationStyle = new MapStyleHelper()
				.createLocationStyle();
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationType(1);
		// The route searcher is created here, so planDriveRoute depends on setupMap having run.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
	}

	/**
	 * Starts a keyword POI search whose reply arrives in onPoiSearched. That callback compares the
	 * returned query with poiQuery, so only the latest search is acted on.
	 */
	final void searchPoi(String keyWord) {
		new AppUtils().hideKeyboard(this, this.searchInput);
		this.loadingDialog = new MessageDialog(this);
		this.loadingDialog.show();

		this.waitingForGeocode = true;
		this.poiQuery = new PoiSearch.Query(keyWord, "", "");

		// Only page 0 with ten results is requested, and onPoiSearched uses just the first item.
		this.poiQuery.setPageSize(10);

		this.poiQuery.setPageNum(0);

		this.poiSearch = new PoiSearch(this, this.poiQuery);

		this.poiSearch.setOnPoiSearchListener(this);

		this.poiSearch.searchPOIAsyn();
	}

	private void initViews() {
		ActivityCollector.getInstance().addActivity(this);
		this.appointmentStore = new AppointmentStore(this);
		this.backButton = ((RelativeLayout) findViewById(R.id.return_img_rlayout));
		this.searchPanel = ((RelativeLayout) findViewById(R.id.search_layout));
		this.mapPanel = ((RelativeLayout) findViewById(R.id.map_panel));
		this.noResultText = ((TextView) findViewById(R.id.no_result_text));
		this.infoPanel = ((RelativeLayout) findViewById(R.id.div_technician_info));
		this.techNameView = ((TextView) findViewById(R.id.text_technician_name));
		this.distanceView = ((TextView) findViewById(R.id.text_distance));
		this.washingText = ((TextView) findViewById(R.id.text_washing));
		this.appointButton = ((Button) findViewById(R.id.btn_appoint));
		this.tipsListView = ((ListView) findViewById(R.id.listview_search_tips));
		this.ratingBar = ((RatingBar) findViewById(R.id.rb_tech_rating));
		this.mapOverlay = ((RelativeLayout) findViewById(R.id.map_overlay));
		this.listIcon = ((ImageView) findViewById(R.id.icon_add_list));
		this.mapIcon = ((ImageView) findViewById(R.id.icon_add_map));
		this.mapStyleHelper = new MapStyleHelper();
		initSearchViews();
		// readIntentExtras shows the loading dialog that the first location callback dismisses in
		// picker mode or on failure.
		readIntentExtras();
		bindClickListeners();
	}

	private void initSearchViews() {
		this.addressIcon = ((ImageView) findViewById(R.id.search_icon));
		this.pinIcon = ((ImageView) findViewById(R.id.pin_icon));
		this.locateButton = ((TextView) findViewById(R.id.locate_btn));
		this.pinShadowIcon = ((ImageView) findViewById(R.id.pin_shadow_icon));
		this.addressPanel = ((RelativeLayout) findViewById(R.id.address_panel));
		this.searchInput = ((EditText) findViewById(R.id.search_text));
		// Each keystroke fires onTextChanged, which requests new input tips.
		this.searchInput.addTextChangedListener(this);
		this.searchInput
		.setOnFocusChangeListener(new SearchFocusListener(this));
		this.searchButton = ((ImageView) findViewById(R.id.add_search_tip));
		this.searchButton.setOnClickListener(this);
		this.bottomBar = ((RelativeLayout) findViewById(R.id.bottombar));
		this.addressText = ((TextView) findViewById(R.id.text_current_pos));
		this.confirmButton = ((Button) findViewById(R.id.btn_confirm_caution));
		// Uses aMap, so initMap must already have run.
		this.aMap.setOnCameraChangeListener(this);
		this.geocoder = new GeocodeSearch(this);
		this.geocoder.setOnGeocodeSearchListener(this);
	}

	private void bindClickListeners() {
		this.infoPanel.setOnClickListener(this);
		this.appointButton.setOnClickListener(this);
		this.locateButton.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		this.backButton.setOnClickListener(this);
	}

	private void readIntentExtras() {
		// The flag is compared without a null check, so the launching intent must carry
		// activity_flag.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			this.sourceFlag = bundle.getString("activity_flag");
		// tec_dis carries one technician as JSON text under tec_map and, like tec_all, opens in
		// view-only mode. Every other flag opens the address picker.
		if (this.sourceFlag.equals("tec_dis")) {
			try {
				this.selectedTech = new JSONObject(bundle.getString("tec_map"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.viewOnlyMode = Boolean.valueOf(true);
		} else {
			if (this.sourceFlag.equals("tec_all")) {
				this.viewOnlyMode = Boolean.valueOf(true);
			} else
				this.viewOnlyMode = Boolean.valueOf(false);
		}
		// These credentials go with each nearby-technician request. An empty phone value also
		// sends booking to the login screen.
		this.sessionToken = AppUtils.getLoggedInPhone(this);
		this.deviceId = AppUtils.getDeviceSn(this);
		this.sessionKey = MyApplication.getInstance().getToken();
		this.loadingDialog = new MessageDialog(this);
		this.loadingDialog.show();
	}

	private void requestNearbyTechs() {
		// The request carries only the current coordinates, as decimal strings. onLocationChanged
		// sets them just before calling this. The call runs on a new thread, and its reply is
		// posted to nearbyTechHandler.
		this.requestParams = new HashMap();

		this.requestParams.put("currentlng",
				Double.toString(this.currentLng.doubleValue()));

		this.requestParams.put("currentlat",
				Double.toString(this.currentLat.doubleValue()));
		new Thread(new TimedPayTask("https://online.carwash.example/users/Userandtec/index", this.requestParams,
				this.sessionToken, this.deviceId, this.sessionKey,
				this.nearbyTechHandler)).start();
	}

	private void showAddressResult() {
		// Reveals the picker widgets first, then writes the stored address into the bottom text.
		showAddressViews();
		this.addressText.setText(this.address);
	}

	private void showAddressViews() {
		addressIcon.setVisibility(View.VISIBLE);
		pinIcon.setVisibility(View.VISIBLE);
		locateButton.setVisibility(View.VISIBLE);
		pinShadowIcon.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.VISIBLE);
		addressPanel.setVisibility(View.VISIBLE);
	}

	private void planDriveRoute() {
		// Shows a dialog that onDriveRouteSearched dismisses, and locks marker selection from here
		// on. The route goes from the current point to techLatLng, so showTechInfo must have run
		// first.
		this.loadingDialog = new MessageDialog(this);
		this.loadingDialog.show();
		this.canSelectMarker = false;
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				new LatLonPoint(this.currentLat.doubleValue(), this.currentLng
						.doubleValue()), new LatLonPoint(
								this.techLatLng.latitude, this.techLatLng.longitude));
		this.driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo,
				this.drivingStrategy, null, null, "");
		this.routeSearch.calculateDriveRouteAsyn(this.driveRouteQuery);
	}

	private void showSearchPanel() {
		// Swaps the map panel for the search panel, makes map_overlay non-clickable, and drops
		// keyboard focus from the search field.
		this.searchPanel.setVisibility(View.VISIBLE);
		this.mapPanel.setVisibility(View.GONE);
		this.listIcon.setVisibility(View.VISIBLE);
		this.mapIcon.setVisibility(View.GONE);
		this.mapOverlay.setClickable(false);
		new AppUtils().hideKeyboard(this, this.searchInput);
		this.searchInput.clearFocus();
	}

	private void locateCurrent() {
		// With neither mobile data nor Wi-Fi connected, a default toast is shown and nothing else
		// changes.
		if ((!AppUtils.isNetworkConnected(this))
				&& (!AppUtils.isWifiConnected(this))) {
			ToastUtil.showDefaultToast(this);
		} else {
			// Halving width and height gives the view's centre. For example, a 1080x1600 map
			// yields (540, 800), which the projection turns into the coordinate at the centre of
			// the map.
			this.centerX = (this.mapView.getWidth() / 2);
			this.centerY = (this.mapView.getHeight() / 2);
			// A locate tap does not own a loading dialog, so the geocode reply leaves dialogs
			// alone and stays silent on failure.
			this.waitingForGeocode = false;
			this.locateButton.startAnimation(AnimationUtils.loadAnimation(
					this, R.anim.search_hide));
			this.locateButton.setVisibility(View.GONE);
			Point pinLocation = new Point(this.centerX, this.centerY);
			this.pickedLatLng = this.aMap.getProjection().fromScreenLocation(
					pinLocation);
			this.currentLng = pickedLatLng.longitude;
			this.currentLat = pickedLatLng.latitude;
			reverseGeocode(this.currentLat, this.currentLng); // 得到中心地址
		}
	}

	private void bookTech() {
		// A null or empty phone value means the user is not logged in, so booking goes to the
		// login screen instead.
		if ((this.sessionToken == null) || (this.sessionToken.equals("")))
			startLoginActivity(this);
		else {
			// The technician and the address are both written to AppointmentStore before
			// AppointActivity starts.
			this.appointmentStore.saveTechnician(this.selectedTech.toString());
			saveAddressJson();
			startActivity(new Intent(this, AppointActivity.class));
			overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
		}
	}

	private void confirmAddress() {
		String currentAddress = this.addressText.getText().toString();
		// Rejects an empty label, the two placeholder texts shown while locating or after a failed
		// lookup, an empty address, and a latitude or longitude of exactly zero.
		if ((currentAddress.equals(""))
				|| (currentAddress.equals("定位中..."))
				|| (currentAddress.equals("请先选择地址"))
				|| (address.equals(""))
				|| (currentLat.doubleValue() == 0.0D)
				|| (this.currentLng.doubleValue() == 0.0D))
			ToastUtil.showToast(this, "还未定位到地址");
		else
			returnAddressResult();
	}

	/**
	 * Used both by confirmAddress and by a successful POI search. The broadcast action is one of
	 * the three address-update flags, and the bundle keys ser_poi, address, city, longitude and
	 * latitude are what the receivers get.
	 */
	final void returnAddressResult() {
		new AppUtils().hideKeyboard(this, this.searchInput);
		saveAddressJson();
		// Closes the location database if one is held, before the activity finishes.
		if (this.locationDao != null){
			this.locationDao.closeDatabase();
		}
		Intent intent = null;
		if (this.sourceFlag.equals("main_update_address"))
			intent = new Intent("main_update_address");
		else if (this.sourceFlag.equals("appoint_update_address")) {
			intent = new Intent("appoint_update_address");
		} else if (this.sourceFlag.equals("car_update_address"))
			intent = new Intent("car_update_address");
		Bundle bundle = new Bundle();
		bundle.putString("ser_poi", this.poiExtra);
		bundle.putString("address", this.address);
		bundle.putString("city", this.city);
		bundle.putDouble("longitude", this.currentLng.doubleValue());
		bundle.putDouble("latitude", this.currentLat.doubleValue());

		intent.putExtras(bundle);
		sendBroadcast(intent);
		finish();
	}

	private void saveAddressJson() {
		// Rebuilt from the shared fields on every call. The coordinates are stored as JSON
		// numbers, not strings.
		this.addressJson = new JSONObject();
		try {
			this.addressJson = this.addressJson.put("current_city", this.city);
			this.addressJson = this.addressJson.put("current_address",
					this.address);
			this.addressJson = this.addressJson.put("current_longitude",
					this.currentLng);
			this.addressJson = this.addressJson.put("current_latitude",
					this.currentLat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.appointmentStore.saveAddress(this.addressJson.toString());
	}

	private void closeActivity() {
		// Both the back button and the back key come here: the keyboard is hidden, then the
		// activity finishes with the hold and map_out transition.
		new AppUtils().hideKeyboard(this, this.searchInput);
		finish();
		overridePendingTransition(R.anim.hold, R.anim.map_out);
	}

	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
	}

	public void onCameraChange(CameraPosition cameraPosition) {
	}

	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Only the picker reacts to camera moves. When the target differs from the last one in
		// either coordinate, the pin bounces, its shadow animates and the locate button reappears.
		if (!this.viewOnlyMode.booleanValue()) {
			LatLng currentLatLng = cameraPosition.target;
			if ((this.lastCameraTarget == null)
					|| (this.lastCameraTarget.longitude != currentLatLng.longitude)
					|| (this.lastCameraTarget.latitude != currentLatLng.latitude)) {
				this.pinIcon.startAnimation(AnimationUtils.loadAnimation(this,
						R.anim.pin_bounce));
				this.pinShadowIcon.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.pin_shadow));
				this.locateButton.setVisibility(View.VISIBLE);
				this.locateButton.startAnimation(AnimationUtils.loadAnimation(
						this, R.anim.search_show));
				// Remembering the target keeps a repeated finish at the same spot from replaying
				// the animations.
				this.lastCameraTarget = currentLatLng;
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_img_rlayout:
			closeActivity();
			break; //结束界面跳转
		case R.id.map_overlay:
			showSearchPanel();
			break; //显示搜索面板
		case R.id.add_search_tip:
			String keyWords = this.searchInput.getText().toString();
			if ((keyWords != null) && (!keyWords.equals(""))) {
				this.loadingDialog = new MessageDialog(this);
				this.loadingDialog.show();
				this.searchingTips = true;
				searchInputTips(keyWords);
			} else {
				ToastUtil.showToast(this, "请输入查询条件");
			}
			break; //搜索输入提示
		case R.id.locate_btn:
			locateCurrent();
			break; //定位当前位置
		case R.id.btn_confirm_caution:
			confirmAddress();
			break; //确认位置信息
		case R.id.div_technician_info:
			planDriveRoute();
			break; // 技师信息栏被点击，规划驾车路线
		case R.id.btn_appoint:
			bookTech();
			break;//界面下方预约跳转
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.companyfragment);
		mapView = ((MapView) findViewById(R.id.map));
		// The MapView needs its own onCreate with the saved state before initMap calls getMap.
		mapView.onCreate(savedInstanceState);
		initMap();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Dismisses a loading dialog that is still showing before teardown. The map view is
		// destroyed after the activity's own onDestroy.
		if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
			this.loadingDialog.dismiss();
		}
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// Dismissed first because planDriveRoute showed it, and every outcome below ends the wait.
		this.loadingDialog.dismiss();
		if (errorCode == 0) {
			if ((result != null) && (result.getPaths() != null)) {
				if (result.getPaths().size() > 0) {
					// Only the first path is drawn. aMap.clear removes the existing markers before
					// the overlay draws the route and zooms the camera to fit it.
					this.driveRouteResult = result;
					DrivePath drivePath = (DrivePath) this.driveRouteResult.getPaths()
							.get(0);
					aMap.clear();
					DriveRouteOverlay driveRouteOverlay = new DriveRouteOverlay(this, aMap,
							drivePath, this.driveRouteResult.getStartPos(),
							this.driveRouteResult.getTargetPos());
					driveRouteOverlay.removeFromMap();
					driveRouteOverlay.drawRoute();
					driveRouteOverlay.zoomToSpan();
				} else {
					ToastUtil.showToast(this, "未查询到驾车路线");
				}
			} else
				ToastUtil.showToast(this, "未查询到驾车路线");
		} else
			ToastUtil.showToast(this, "未查询到驾车路线");
	}

	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key always goes through closeActivity, and the event still reaches the base
			// class afterwards.
			closeActivity(); //仅当返回键被按下时，结束界面跳转。
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// A fix is used only when the map has an active listener and the SDK reports error code 0;
		// anything else is handled as a failure.
		if ((this.locationListener != null) && (aLocation != null)
				&& (aLocation.getAMapException().getErrorCode() == 0)) {
			this.locationListener.onLocationChanged(aLocation);
			// Each accepted fix resets the zoom to 14 and overwrites the current coordinates, city
			// and address.
			this.aMap.moveCamera(CameraUpdateFactory.zoomTo(14.0F));
			this.currentLng = aLocation.getLongitude();
			this.currentLat = aLocation.getLatitude();
			String province = aLocation.getProvince();
			String cityName = aLocation.getCity();
			this.city = this.mapStyleHelper.getCityName(province,cityName);
			this.address = this.mapStyleHelper.stripProvinceSuffix(aLocation.getAddress());
			// In view-only mode the dialog stays up while nearby technicians load. In picker mode
			// it is dismissed and the address is shown.
			if (this.viewOnlyMode.booleanValue())
				requestNearbyTechs();
			else {
				this.loadingDialog.dismiss();
				showAddressResult();
			}
		} else {
			this.loadingDialog.dismiss();
			ToastUtil.showDefaultToast(this);
			// On failure the picker still shows its widgets with the choose-an-address prompt,
			// which confirmAddress later rejects.
			if (!this.viewOnlyMode.booleanValue()) {
				showAddressViews();
				this.addressText.setText("请先选择地址");
			}
		}
	}

	public boolean onMarkerClick(Marker marker) {
		selectMarker(marker);
		// Returning false lets the map go on with its default marker-click handling.
		return false;
	}

	protected void onPause() {
		super.onPause();
		this.mapView.onPause();
		// Stops location updates whenever the activity pauses.
		deactivate();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if ((rCode == 0) && (result != null)) {
			// A result whose query is not the latest poiQuery is handled like an empty result: the
			// dialog closes and a toast appears.
			if ((result.getQuery() != null)
					&& (result.getQuery().equals(this.poiQuery))) {
				this.poiResult = result;
				List poiItems = this.poiResult.getPois();
				if ((poiItems != null) && (poiItems.size() > 0)) {
					PoiItem poiItem = (PoiItem) poiItems.get(0);
					LatLonPoint addressPoint = poiItem.getLatLonPoint();
					// The first hit replaces the current coordinates, city and address, is
					// recorded through locationDao, and is returned to the caller at once without
					// a confirm tap.
					this.currentLng = addressPoint.getLongitude();
					this.currentLat = addressPoint.getLatitude();
					String province = poiItem.getProvinceName();
					String city = poiItem.getCityName();
					this.city = this.mapStyleHelper.getCityName(province,city);
					this.address = poiItem.getTitle();
					this.locationDao.insertLocation(String.valueOf(this.currentLng), String.valueOf(this.currentLat), this.city, this.address);
					returnAddressResult();
				} else {
					this.loadingDialog.dismiss();
					ToastUtil.showToast(this, "未搜索到地址");
				}
			} else {
				this.loadingDialog.dismiss();
				ToastUtil.showToast(this, "未搜索到地址");
			}
		} else {
			this.loadingDialog.dismiss();
			ToastUtil.showToast(this, "未搜索到地址");
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// The flag is false after a locate tap, so the dialog is only dismissed here if searchPoi
		// set the flag while the geocode was pending.
		if (this.waitingForGeocode) {
			this.loadingDialog.dismiss();
		}
		if ((rCode == 0) && (result != null)
				&& (result.getRegeocodeAddress() != null)
				&& (result.getRegeocodeAddress().getFormatAddress() != null)) {
			// A usable answer needs code 0 and a formatted address. Only city, address and the
			// label change, and the coordinates stay as locateCurrent set them.
			this.addressFromGeocode = true;
			String city = result.getRegeocodeAddress().getCity();
			String province = result.getRegeocodeAddress().getProvince();
			this.city = this.mapStyleHelper.getCityName(province,city);
			this.address = this.mapStyleHelper.stripProvinceSuffix(result
					.getRegeocodeAddress().getFormatAddress());
			this.addressText.setText(this.address);
		} else {
			this.addressText.setText("请先选择地址");
			if (this.waitingForGeocode)
				ToastUtil.showToast(this, "未搜索到地址");
		}
	}

	protected void onResume() {
		super.onResume();
		this.mapView.onResume();
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		this.mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void deactivate() {
		// Runs from onPause as well as from the map. It drops the listener and destroys the
		// location proxy, so the next activate builds a fresh one.
		this.locationListener = null;
		if (this.locationManager != null) {
			this.locationManager.removeUpdates(this);
			this.locationManager.destory();
		}
		this.locationManager = null;
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		this.locationListener = listener;
		if (this.locationManager == null) {
			// The proxy is created only when none exists. It requests network-based updates with a
			// 50 metre minimum distance and delivers fixes to onLocationChanged.
			this.locationManager = LocationManagerProxy.getInstance(this);

			this.locationManager.requestLocationData(
					LocationProviderProxy.AMapNetwork, -1L, 50.0F, this);
		}
	}

	public void reverseGeocode(Double latitude, Double longitude) {
		// Asks for the address within 200 metres of the point, and the reply arrives in
		// onRegeocodeSearched. addressFromGeocode is cleared after the request is sent and before
		// ReverseGeocodeTask starts on its own thread.
		LatLonPoint latLonPoint = new LatLonPoint(latitude.doubleValue(),
				longitude.doubleValue());
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0F,
				GeocodeSearch.AMAP);
		this.geocoder.getFromLocationAsyn(query);
		addressFromGeocode = false;
		new Thread(new ReverseGeocodeTask(MapActivity.this)).start();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Every edit hides the no-result text, shows the tip list and requests tips for the whole
		// current text, so clearing the field also sends a request.
		this.searchingTips = false;
		this.noResultText.setVisibility(View.GONE);
		this.tipsListView.setVisibility(View.VISIBLE);
		searchInputTips(s.toString());
	}

}
