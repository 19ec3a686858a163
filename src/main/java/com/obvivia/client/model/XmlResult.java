/*
 * Mutable holder for a parsed XML document with the status code, request id, host id and location
 * that accompany it; every field is null or zero until its setter runs.
 */
package com.obvivia.client.model;

import org.w3c.dom.Document;

public class XmlResult {
    private String requestId;
    private String hostId;
    private String location;
    private Document document;
    private int code;
    public String getRequestId() {
        return requestId;
    }

    public void setCode(int code) {
        this.code = code;
    }
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public int getCode() {
        return code;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
