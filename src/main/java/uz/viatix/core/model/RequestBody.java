package uz.viatix.core.model;

/**
 * The body an endpoint reads, by its type's simple name.
 */
public class RequestBody {

    private String type;

    private String example;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }
}
