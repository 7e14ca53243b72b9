package com.galdebex.allvideo.VPlayView.subtitle;

import java.io.Serializable;

/**
 * One row of a subtitle page: a subtitle (name, download link, download count, type) or an
 * episode (name and link to its page).
 */
public class ItemDetails implements Serializable {

    private String name;
    private String actualName;
    private String downloadLink;
    private String count;
    private String type;
    private String numOfCds;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActualName(String actualName) {
        this.actualName = actualName;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNumOfCds(String numOfCds) {
        this.numOfCds = numOfCds;
    }
}
