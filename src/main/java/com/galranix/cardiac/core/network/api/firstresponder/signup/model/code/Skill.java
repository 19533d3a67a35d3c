/*
 * Describes one selectable skill by id, name and expiration value, and may nest more Skill objects
 * as its specialities, forming a tree. It is Serializable because Data.toBundle stores Config's
 * skill list in a Bundle, which needs every nested Skill to serialize as well.
 */
package com.galranix.cardiac.core.network.api.firstresponder.signup.model.code;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Skill implements Serializable {

    @Expose
    @SerializedName("id")
    public Integer id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("expiration")
    public Integer expiration;

    /**
     * Null means no specialities; the three-argument constructor sets this explicitly, and Gson
     * leaves it null when the key is absent.
     */
    @Expose
    @SerializedName("speciality")
    public List<Skill> speciality = null;

    public Skill(int id, String name, int expiration) {
        this.id = id;
        this.name = name;
        this.expiration = expiration;
        this.speciality = null;
    }

    /**
     * Keeps a reference to the given list rather than a copy, so later changes to that list alter
     * this skill's specialities.
     */
    public Skill(int id, String name, int expiration, List<Skill> speciality) {
        this.id = id;
        this.name = name;
        this.expiration = expiration;
        this.speciality = speciality;
    }

    public Integer getExpiration() {
        return expiration;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Skill> getSpeciality() {
        return speciality;
    }

    public void setExpiration(Integer expiration) {
        this.expiration = expiration;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpeciality(List<Skill> speciality) {
        this.speciality = speciality;
    }

}
