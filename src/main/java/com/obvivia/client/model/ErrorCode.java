/*
 * Serializable pair of an integer code and a message describing an error; the constructor sets
 * both through the setters, and either can be changed later.
 */
package com.obvivia.client.model;

import java.io.Serializable;

public class ErrorCode implements Serializable {
    private int code;
    private String message;

    public ErrorCode(int code, String message) {
        setCode(code);
        setMessage(message);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
