/*
 * Fluent holder of a request's URL and tag; build wraps it in a RequestCall, which reads them when
 * it creates the call.
 */
package net.jalvovia.builder;

import net.jalvovia.request.RequestCall;

/**
 * Builds a GET request of the app's own HTTP client (see net.jalvovia.HttpClient).
 */
public class RequestBuilder {
    protected String url;
    protected Object tag;
    /**
     * No method here assigns id, so getId returns 0 unless a subclass sets it.
     */
    protected int id;

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public int getId() {
        return id;
    }

    public RequestCall build() {
        return new RequestCall(this);
    }
}
