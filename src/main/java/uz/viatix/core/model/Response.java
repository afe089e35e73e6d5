package uz.viatix.core.model;

/**
 * A response an endpoint gives, with the simple name of its body's type.
 */
public class Response {

    private int status;

    private String description;

    private String body;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
