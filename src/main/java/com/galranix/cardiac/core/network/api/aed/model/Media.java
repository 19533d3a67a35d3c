package com.galranix.cardiac.core.network.api.aed.model;

import java.io.Serializable;

import unnamed.o52;
import unnamed.q52;

/**
 * Only id, type and fileName carry q52 names. aedId has none and links the file to its AED
 * locally.
 */
public class Media implements Serializable {
    @o52
    @q52("id")
    public Long id;
    @q52("type")
    public String type;
    @q52("fileName")
    public String fileName;
    public Long aedId;

    /**
     * id and aedId stay null until their setters are called.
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
