package com.obvivia.client.listener;

/**
 * Adds a failure callback so callers can tell a failed transfer from a result.
 */
public abstract class ErrorTransferListener extends TransferListener {
    public abstract void onFailure(String objectKey);
}
