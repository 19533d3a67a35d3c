/*
 * Gson model for the around-me reply, holding the trainingCenters list and a lookup by id.
 */
package com.galranix.cardiac.core.network.api.training.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrainingResponse {

    @SerializedName("trainingCenters")
    @Expose
    public List<TrainingCenter> trainingCenters = null;

    /**
     * Linear search that compares int values, so it returns the first center with an equal id, or
     * null when none matches.
     */
    public TrainingCenter getDataById(Integer id) {
        for (TrainingCenter trainingCenter : trainingCenters) {
            if (trainingCenter.getId().intValue() == id.intValue()) {
                return trainingCenter;
            }
        }
        return null;
    }

    public List<TrainingCenter> getTrainingCenters() {
        return trainingCenters;
    }

}
