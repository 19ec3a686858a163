/*
 * Implementations combine the six request parts passed to sign into one signature string.
 */
package com.obvivia.client.model;

public abstract class Signer {
    public abstract String sign(
            String httpVerb,String contentMD5,String contentType,
            String date,String canonicalizedOssHeaders,String
            canonicalizedResource);
}
