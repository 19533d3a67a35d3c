/*
 * Serializable record of one media file: its type and file name, a server id and a local aedId
 * link.
 */
package com.galranix.cardiac.core.network.api.aed.model;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only id, type and fileName carry @SerializedName names. aedId has none and links the file to its AED
 * locally.
 */
public class Media implements Serializable {
    @Expose
    @SerializedName("id")
    public Long id;
    @SerializedName("type")
    public String type;
    @SerializedName("fileName")
    public String fileName;
    public Long aedId;

    /**
     * Only type and fileName are set here; id and aedId stay null until setId and setAedId fill
     * them.
     */
    public Media(String type, String fileName) {
        this.type = type;
        this.fileName = fileName;
    }


    public Long getAedId() {
        return aedId;
    }

    public String getFileName() {
        return fileName;
    }

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setAedId(Long aedId) {
        this.aedId = aedId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

}
