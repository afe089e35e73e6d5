/*
 * Mutable bean for one route of a handler: its path and HTTP method, documentation text, media
 * types, parameters, body and responses. It holds no logic; a scanner fills it through the
 * setters, and readers such as the PDF generator use the getters and treat each null list as
 * empty.
 */
package uz.viatix.core.model;

import java.util.List;

/**
 * One path and HTTP method pair of a handler method; empty lists are stored as null.
 */
public class Endpoint {

    /**
     * Full path including the controller's base path, such as /users/{id}, or /users/ for an empty
     * method path.
     */
    private String path;

    /**
     * HTTP method name, or ALL when the mapping names none, as the ping route shows.
     */
    private String method;

    private String name;

    private String purpose;

    private String note;

    private boolean deprecated;

    private List<String> tags;

    private List<String> consumes;

    private List<String> produces;

    /**
     * Path variables, query parameters and headers are kept apart so each is rendered under its
     * own label.
     */
    private List<Param> pathParams;

    private List<Param> queryParams;

    private List<Header> headers;

    /**
     * Null when the handler reads no body; otherwise it carries the body's simple type name, such
     * as String.
     */
    private RequestBody requestBody;

    private List<Response> responses;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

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

    public boolean isDeprecated() {
        return deprecated;
    }

    public void setDeprecated(boolean deprecated) {
        this.deprecated = deprecated;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getConsumes() {
        return consumes;
    }

    public void setConsumes(List<String> consumes) {
        this.consumes = consumes;
    }

    public List<String> getProduces() {
        return produces;
    }

    public void setProduces(List<String> produces) {
        this.produces = produces;
    }

    public List<Param> getPathParams() {
        return pathParams;
    }

    public void setPathParams(List<Param> pathParams) {
        this.pathParams = pathParams;
    }

    public List<Param> getQueryParams() {
        return queryParams;
    }

    public void setQueryParams(List<Param> queryParams) {
        this.queryParams = queryParams;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public void setHeaders(List<Header> headers) {
        this.headers = headers;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public List<Response> getResponses() {
        return responses;
    }

    public void setResponses(List<Response> responses) {
        this.responses = responses;
    }
}
