package com.jalsania.apigetway.response;

/** Gateway answer envelope: code (0 is success), message and payload. */
public class BaseResponse<T> {
    private int code = -1;
    private String msg;
    private T data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
