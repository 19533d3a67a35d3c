package com.galranix.cardiac.core.network.api.download;

/**
 * Progress of a download as DownloadServiceHelper measures it: sizes in megabytes and a percent.
 */
public class DownloadModel {

    public int totalFileSize;
    public int currentFileSize;
    public int progress;

    public void setTotalFileSize(int totalFileSize) { this.totalFileSize = totalFileSize; }

    public void setCurrentFileSize(int currentFileSize) { this.currentFileSize = currentFileSize; }

    public void setProgress(int progress) { this.progress = progress; }
}
