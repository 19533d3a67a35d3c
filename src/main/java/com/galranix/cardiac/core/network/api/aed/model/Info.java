/*
 * Plain holder for five device and build strings, each set by the constructor and exposed by
 * getters and setters; SourceInfo.toJson nests the result of toJson under its "info" key.
 */
package com.galranix.cardiac.core.network.api.aed.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Info {

    public String mobileType;
    public String mobileModel;
    public String mobileOs;
    public String identification;
    public String appBuild;

    public Info(String mobileType, String mobileModel, String mobileOs, String identification, String appBuild) {
        super();
        this.mobileType = mobileType;
        this.mobileModel = mobileModel;
        this.mobileOs = mobileOs;
        this.identification = identification;
        this.appBuild = appBuild;
    }

    public String getAppBuild() {
        return appBuild;
    }

    public String getIdentification() {
        return identification;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public String getMobileOs() {
        return mobileOs;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setAppBuild(String appBuild) {
        this.appBuild = appBuild;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public void setMobileOs(String mobileOs) {
        this.mobileOs = mobileOs;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    /**
     * Builds a new JSONObject on every call from the current field values, each under the key
     * spelled like its field, so changes made through the setters show up only in objects built
     * afterwards. A JSONException is printed, and the object filled so far is returned instead of
     * the exception being thrown.
     */
    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try{
            json.put("mobileType", mobileType);
            json.put("mobileModel", mobileModel);
            json.put("mobileOs", mobileOs);
            json.put("identification", identification);
            json.put("appBuild", appBuild);
        } catch ( JSONException e){
            e.printStackTrace();
        }
        return json;
    }
}
