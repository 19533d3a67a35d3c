package com.galranix.cardiac.core.network.api.aed.model;

import java.io.Serializable;

/** An AED maker, as chosen on the device card (its id is what the backend stores as idBrand). */
public class Brand implements Serializable {

    public int id;
    public String name;

    public Brand(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
