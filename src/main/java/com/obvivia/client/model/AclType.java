/*
 * Access levels a client can configure, from private to public read and write.
 */
package com.obvivia.client.model;

public enum AclType {
    PRIVATE,
    PUBLIC_READ,
    PUBLIC_READ_WRITE
}
