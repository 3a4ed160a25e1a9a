package com.cyvoria.cgg.office.net.model;

/**
 * The office server's common reply: a status ("success" or "fail"), a message telling why a call
 * failed (for example "noSuchEmployee"), and the data of a successful call.
 */
public class HttpResponse<T> {

    private String status;
    private String message;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
