/*
 * Mutable bean for one documentation module: a name, descriptive text, tags and the endpoints of
 * every controller that shares that name. It has no logic of its own.
 */
package uz.viatix.core.model;

import java.util.List;
import java.util.Set;

/**
 * A group of endpoints, built from one or more controllers with the same module name.
 */
public class Module {

    private String name;

    private String purpose;

    private String note;

    /**
     * Held as a set, so a tag can appear at most once per module.
     */
    private Set<String> tags;

    /**
     * Endpoints from all controllers merged under this name, such as both Orders controllers in
     * the tests.
     */
    private List<Endpoint> endpoints;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    public List<Endpoint> getEndpoints() {
        return endpoints;
    }

    public void setEndpoints(List<Endpoint> endpoints) {
        this.endpoints = endpoints;
    }
}
