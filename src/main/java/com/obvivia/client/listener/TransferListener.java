package com.obvivia.client.listener;

import com.obvivia.client.model.TransferResult;

/**
 * Callback pair for one transfer; onProgress may be called many times before onFailure (or
 * UploadTransferListener.onSuccess).
 */
public abstract class TransferListener {
    public abstract void onFailure(String objectKey, TransferResult result);
    public abstract void onProgress(String objectKey, int progress, int totalSize);
}
