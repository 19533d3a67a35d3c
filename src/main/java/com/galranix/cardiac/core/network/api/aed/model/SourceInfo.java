/*
 * Pairs an origin string with an Info and turns both into one JSONObject, with the Info nested
 * under "info".
 */
package com.galranix.cardiac.core.network.api.aed.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SourceInfo {

    public String origin;
    public Info info;

    public SourceInfo(String origin, Info info) {
        super();
        this.origin = origin;
        this.info = info;
    }

    public Info getInfo() {
        return info;
    }

    public String getOrigin() {
        return origin;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * info must be non-null, because info.toJson() on null throws NullPointerException, which the
     * JSONException catch does not handle.
     */
    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("origin", origin);
            json.put("info", info.toJson());
        } catch (JSONException e){
            e.printStackTrace();
        }

        return json;
    }

}
