package com.obvivia.client.listener;

/**
 * Adds the success callback; a failed transfer is reported through onFailure.
 */
public abstract class UploadTransferListener extends TransferListener {
    /**
     * Called on the upload's own thread, with the key this file was created with.
     */
    public abstract void onSuccess(String objectKey);
}
