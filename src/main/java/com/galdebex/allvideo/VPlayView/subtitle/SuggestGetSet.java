package com.galdebex.allvideo.VPlayView.subtitle;

/**
 * A movie suggestion: the site's movie id and "name (year)".
 */
public class SuggestGetSet {

    private final String id;
    private final String name;

    public SuggestGetSet(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
