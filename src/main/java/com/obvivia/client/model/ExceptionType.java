/*
 * Distinguishes the two exception kinds, LOCAL_EXCEPTION and OSS_EXCEPTION.
 */
package com.obvivia.client.model;

public enum ExceptionType {
    LOCAL_EXCEPTION,
    OSS_EXCEPTION
}
