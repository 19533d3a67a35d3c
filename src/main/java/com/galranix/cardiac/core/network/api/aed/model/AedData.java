/*
 * Serializable technical data for an AED: brand id, model and child pad read from JSON, plus an
 * aedId set through its setter; toBundle exposes brand, model and child pad.
 */
package com.galranix.cardiac.core.network.api.aed.model;

import android.os.Bundle;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AedData implements Serializable {
    public Long aedId = null;

    @SerializedName("id")
    @Expose
    public Long id;

    @SerializedName("model")
    @Expose
    public String model;

    @SerializedName("idBrand")
    @Expose
    public int idBrand;

    /**
     * Kept as a string; getChildPad parses it into an int and setChildPad formats an int back into
     * it.
     */
    @SerializedName("childPad")
    @Expose
    public String childPad;

    public Long getAedId() { return aedId; }

    /**
     * Returns -1 when the value is absent; for "1" it returns 1, and a non-numeric string makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getChildPad() { return childPad != null ? Integer.parseInt(childPad) : -1; }

    public Long getId() { return id; }

    public int getIdBrand() { return idBrand; }

    public String getModel() { return model; }

    public void setAedId(Long aedId) {
        this.aedId = aedId;
    }

    public void setChildPad(int childPad) { this.childPad = String.valueOf(childPad); }

    public void setId(Long id) { this.id = id; }

    public void setIdBrand(int idBrand) { this.idBrand = idBrand; }

    public void setModel(String model) { this.model = model; }

    /**
     * Writes AED_CHILD_PAD as the raw string, whereas AedDetails.toBundle writes the same key as
     * the parsed int.
     */
    public Bundle toBundle() {
        Bundle out = new Bundle();
        out.putInt("AED_BRAND", idBrand);
        out.putString("AED_MODEL", model);
        out.putString("AED_CHILD_PAD", childPad);
        return out;
    }
}
