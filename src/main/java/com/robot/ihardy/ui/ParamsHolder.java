package com.robot.ihardy.ui;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries the bank payment form fields to JhpayActivity as the extra "params".
 */
public class ParamsHolder implements Serializable {

    /**
     * The map itself must be serializable for the extra to be written, as HashMap is.
     */
    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
