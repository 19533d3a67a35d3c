package com.galranix.cardiac.core.network.api.aed.model;

import java.util.List;

import unnamed.o52;
import unnamed.q52;

/**
 * times is untyped and stays null unless set. id has no getter or setter.
 */
public class OpenHours {
    @o52
    @q52("times")
    public List<Object> times = null;
    @o52
    @q52("alwaysOpened")
    public String alwaysOpened;

    public Long id;

    public String getAlwaysOpened() {
        return alwaysOpened;
    }

    public void setAlwaysOpened(String alwaysOpened) {
        this.alwaysOpened = alwaysOpened;
    }

    public List<Object> getTimes() {
        return times;
    }

    public void setTimes(List<Object> times) {
        this.times = times;
    }

}
