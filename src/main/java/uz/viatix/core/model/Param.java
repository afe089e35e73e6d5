/*
 * Mutable bean for one named input of an endpoint; the Header subclass reuses it unchanged for
 * request headers.
 */
package uz.viatix.core.model;

/**
 * A path variable or request parameter of an endpoint.
 */
public class Param {

    private String name;

    /**
     * False for a request parameter declared required = false; path variables come out required.
     */
    private boolean required;

    /**
     * Simple type name of the Java parameter, such as long. When it is null, the PDF shows only
     * the required flag.
     */
    private String type;

    private String description;

    private String example;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }
}
