/*
 * Serializable value object for a training item with a title, a description, a video string and an
 * integer videoImage, filled through the constructor or the setters. toBundle copies it into an
 * Android Bundle under fixed FORMATION_ keys so it can be passed through Android APIs that take a
 * Bundle.
 */
package com.galranix.cardiac.core.network.api.training.model;

import android.os.Bundle;

import java.io.Serializable;

import unnamed.UiUtils;

public class EFormation implements Serializable {

    public String title;
    public String desc;
    public String video;
    public int videoImage;


    public EFormation(String title, String desc, String video, int videoImage) {
        this.title = title;
        this.desc = desc;
        this.video = video;
        this.videoImage = videoImage;
    }


    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getVideo() {
        return video;
    }

    public int getVideoImage() {
        return videoImage;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideoImage(int videoDrawable) {
        this.videoImage = videoDrawable;
    }

    /**
     * Copies only the three strings, under FORMATION_TITLE, FORMATION_DESC and FORMATION_VIDEO, so
     * a reader of the bundle gets no videoImage value. The bundle is logged under TEST_EFORM_OBJ
     * before it is returned.
     */
    public Bundle toBundle() {
        Bundle businessBundle = new Bundle();
        businessBundle.putString("FORMATION_TITLE", this.getTitle());
        businessBundle.putString("FORMATION_DESC", this.getDesc());
        businessBundle.putString("FORMATION_VIDEO", this.getVideo());
        UiUtils.logBundle(businessBundle, "TEST_EFORM_OBJ");
        return businessBundle;
    }


}
