/*
 * Extends the header container with named metadata fields and turns both into a list of name-value
 * pairs. Custom headers added through addHeader come first, lowercased, then each standard field
 * that has been set, under its header name; unset fields are left out. Date fields pass through
 * DateUtil.format before being emitted.
 */
package com.obvivia.client.model;

import android.util.Pair;

import com.obvivia.client.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ObjectMetadata extends HeaderContainer {
    /**
     * Every field starts null, which toHeaderList reads as not set.
     */
    private String cacheControl = null;
    private String contentDisposition = null;
    private String contentEncoding = null;
    private String contentLanguage = null;
    private String contentType = null;
    private String contentMd5 = null;
    private String eTag = null;
    private Date expires = null;
    private Date lastModified = null;
    private String server = null;
    private Date date = null;

    /**
     * Returns raw BasicNameValuePair objects; a name given both through addHeader and a field
     * setter appears twice, e.g. addHeader("Content-Type", a) plus setContentType(b) yields
     * content-type then Content-Type.
     */
    public List toHeaderList() {
        List msgHeaders = new ArrayList();
        List<Pair> pairs = toPairList();
        // toPairList already lowercased each key, so a header added as X-Meta arrives here as
        // x-meta.
        for (Pair pair: pairs){
            msgHeaders.add(new BasicNameValuePair((String) pair.first, (String) pair.second));
        }
        // Field headers are appended in this fixed order regardless of the order their setters
        // were called.
        if (cacheControl != null)
            msgHeaders.add(new BasicNameValuePair("Cache-control", cacheControl));
        if (contentDisposition != null)
            msgHeaders.add(new BasicNameValuePair("Content-Disposition", contentDisposition));
        if (contentEncoding != null)
            msgHeaders.add(new BasicNameValuePair("Content-Encoding", contentEncoding));
        if (contentType != null)
            msgHeaders.add(new BasicNameValuePair("Content-Type", contentType));
        if (contentMd5 != null)
            msgHeaders.add(new BasicNameValuePair("Content-MD5", contentMd5));
        // Dates are held as Date objects and become strings only at this point, through
        // DateUtil.format.
        if (date != null)
            msgHeaders.add(new BasicNameValuePair("Date", DateUtil.format(date)));
        if (eTag != null)
            msgHeaders.add(new BasicNameValuePair("ETag", eTag));
        if (expires != null)
            msgHeaders.add(new BasicNameValuePair("Expires", DateUtil.format(expires)));
        if (lastModified != null)
            msgHeaders.add(new BasicNameValuePair("Last-Modified", DateUtil.format(lastModified)));
        if (server != null)
            msgHeaders.add(new BasicNameValuePair("Server", server));
        return msgHeaders;
    }

    public void setCacheControl(String cacheControl) {
        this.cacheControl = cacheControl;
    }

    public void setExpires(Date expires) {
        this.expires = expires;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentDisposition(String contentDisposition) {
        this.contentDisposition = contentDisposition;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setContentEncoding(String contentEncoding) {
        this.contentEncoding = contentEncoding;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setContentLanguage(String contentLanguage) {
        this.contentLanguage = contentLanguage;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
