/*
 * Gson model for a started connection test: id is mapped from the id field, and message_id has no
 * annotation, so Gson maps it by its own field name.
 */
package com.galranix.cardiac.core.network.api.test_connection.model;

import com.google.gson.annotations.SerializedName;

public class StartConnectionData {

    @SerializedName("id")
    public long id;
    public String message_id;

    public long getId() {
        return id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }
}
