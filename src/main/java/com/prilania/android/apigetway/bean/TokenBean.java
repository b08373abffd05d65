package com.prilania.android.apigetway.bean;

/** Posted with tag "TOKEN_LOSE" when the session token is lost. */
public class TokenBean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
