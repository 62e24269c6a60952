package com.example.mysdk.requestBean;

import java.util.Set;

/**
 * Tags to add to the bound user.
 */
public class SetTagBean {
    private Set<String> tags;

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }
}
