package com.obvivia.client.model;

/**
 * Why a transfer failed: on the device (code 0) or by the service (its HTTP status code).
 */
public class TransferResult {
    private ExceptionType type;
    /**
     * 0 for LOCAL_EXCEPTION; the HTTP status, e.g. 403, for OSS_EXCEPTION.
     */
    private int code;

    public TransferResult(ExceptionType type, int code) {
        this.type = type;
        this.code = code;
    }
}
