/*
 * Pairs a scene name with a url string; VRAdapter shows the name on a row's first line and the url
 * on its second.
 */
package com.mimemex.stone.PO;

/**
 * VR scene of the current project.
 */
public class VRPO {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
