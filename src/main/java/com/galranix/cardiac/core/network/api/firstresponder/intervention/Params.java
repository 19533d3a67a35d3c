/*
 * String keys shared by Bundles, Intents and server payloads in the first-responder alert flow.
 * Several lower-camel values match field names the server uses (alertId, udid, lat, lon, accept,
 * comment). EngagementResponse reads a Bundle back through these same keys, so changing a value
 * changes what is found on both sides. Upper-case values such as EXTRA_ALREADY_ACCEPTED simply
 * repeat their constant names.
 */
package com.galranix.cardiac.core.network.api.firstresponder.intervention;

public class Params {

    public static final String EXTRA_ID_CALL = "id_call";
    /**
     * EngagementResponse reads this key with a default of 0 when it is absent.
     */
    public static final String EXTRA_ALERT_ID = "alertId";
    public static final String EXTRA_REGISTER_ID = "registerId";
    public static final String EXTRA_UDID = "udid";
    public static final String EXTRA_BUILD_VERSION = "build_version";
    /**
     * The value is notificationToken, which matches the JSON field name in EngagementResponse
     * rather than the constant's name.
     */
    public static final String EXTRA_FIREBASE_TOKEN = "notificationToken";
    public static final String NOTIFICATION_KEY = "notification";
    public static final String EXTRA_COMMENT = "comment";
    public static final String EXTRA_ALERT_TYPE = "alertType";
    public static final String EXTRA_STATUS = "status";
    public static final String EXTRA_ALERT_DATE = "alertDate";
    public static final String EXTRA_TS = "ts";
    public static final String EXTRA_ALERT_TIME = "alertTime";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_ALERT_STATUS = "EXTRA_ALERT_STATUS";
    public static final String EXTRA_LANGUAGE = "language";
    /**
     * Shares the value localisation with EXTRA_LOCALISATION, so in one Bundle the two address the
     * same entry and the later put overwrites the earlier.
     */
    public static final String EXTRA_NOTIFICATION_TYPE = "localisation";
    public static final String EXTRA_ALERT_NOTTRAINED = "notTrained";
    public static final String EXTRA_ALERT_TEST = "testMode";
    public static final String EXTRA_ALREADY_ACCEPTED = "EXTRA_ALREADY_ACCEPTED";
    public static final String EXTRA_ALREADY_DECLINED = "EXTRA_ALREADY_DECLINED";
    public static final String EXTRA_TRAINED = "trained";

    /**
     * Each value in the next groups equals its constant name, so none can collide with the
     * lower-camel keys above or below.
     */
    public static final String EXTRA_CLOSING_TIME = "EXTRA_CLOSING_TIME";
    public static final String EXTRA_OPENING_TIME = "EXTRA_OPENING_TIME";
    public static final String EXTRA_AED = "EXTRA_AED";
    public static final String EXTRA_SELECTED_DAYS = "EXTRA_SELECTED_DAYS";
    public static final String EXTRA_TIME_RANGE_FORM_SIZE = "EXTRA_TIME_RANGE_FORM_SIZE";

    /**
     * Seven distinct day keys, declared in Sunday-to-Saturday order.
     */
    public static final String EXTRA_DAY_PICKER_SUN = "EXTRA_DAY_PICKER_SUN";
    public static final String EXTRA_DAY_PICKER_MON = "EXTRA_DAY_PICKER_MON";
    public static final String EXTRA_DAY_PICKER_TUE = "EXTRA_DAY_PICKER_TUE";
    public static final String EXTRA_DAY_PICKER_WED = "EXTRA_DAY_PICKER_WED";
    public static final String EXTRA_DAY_PICKER_THR = "EXTRA_DAY_PICKER_THR";
    public static final String EXTRA_DAY_PICKER_FRI = "EXTRA_DAY_PICKER_FRI";
    public static final String EXTRA_DAY_PICKER_SAT = "EXTRA_DAY_PICKER_SAT";
    public static final String EXTRA_ACCURACY = "accuracy";
    public static final String EXTRA_WAYPOINT = "waypoint";
    /**
     * Victim coordinates use keys separate from EXTRA_LAT and EXTRA_LON, so one Bundle can hold
     * both the victim's position and the responder's.
     */
    public static final String EXTRA_LON_VICTIM = "victimLon";
    public static final String EXTRA_LAT_VICTIM = "victimLat";

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_DEVICE = "device";
    public static final String EXTRA_IS_TOKEN = "isToken";
    public static final String EXTRA_LOCALISATION = "localisation";
    public static final String EXTRA_LAT = "lat";
    public static final String EXTRA_LON = "lon";
    public static final String EXTRA_TEL = "tel";
    public static final String EXTRA_ACCEPT = "accept";
    public static final String EXTRA_RADIUS = "radius";
    /**
     * Every waypoint value carries the waypoint prefix, which keeps it apart from the victim and
     * responder coordinate keys.
     */
    public static final String EXTRA_WAYPOINT_SUCCESS = "waypointSuccess";
    public static final String EXTRA_ADDRESS_WAYPOINT = "waypointAddress";
    public static final String EXTRA_ID_WAYPOINT = "waypointId";
    public static final String EXTRA_LAT_WAYPOINT = "waypointLat";
    public static final String EXTRA_LON_WAYPOINT = "waypointLon";
    public static final String EXTRA_NETWORK_ERROR = "EXTRA_NETWORK_ERROR";
    public static final String EXTRA_GOOGLE_ADDR_FETCH_ERROR = "EXTRA_GOOGLE_ADDR_FETCH_ERROR";
    public static final String EXTRA_MY_POSITION = "EXTRA_MY_POSITION";


    /**
     * Keys for text, time range and search state, again valued as their own names.
     */
    public static final String EXTRA_TEXT = "EXTRA_TEXT";
    public static final String EXTRA_TIME_RANGE = "EXTRA_TIME_RANGE";
    public static final String EXTRA_SEARCH = "EXTRA_SEARCH";
    public static final String EXTRA_SHOW_SEARCH = "EXTRA_SHOW_SEARCH";


}
