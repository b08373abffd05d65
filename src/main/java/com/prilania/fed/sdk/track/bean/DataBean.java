/*
 * A mutable holder for five tracking strings: page, event and user variables plus a current URL
 * and a referring URL. The three-argument constructor fills the variables and turns null or empty
 * input into "", while the setters store whatever they are given. toString renders only the three
 * variables, so the two URLs travel only through their getters and setters.
 */
package com.prilania.fed.sdk.track.bean;

import android.text.TextUtils;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

public class DataBean {
    /**
     * Every field starts as "", so a bean made with the no-argument constructor returns "" rather
     * than null from each getter until a setter stores something else.
     */
    private String page_variable = "";
    private String event_variable = "";
    private String user_variable = "";
    /**
     * current_url and refer_url are reached only through their getters and setters; neither the
     * three-argument constructor nor toString reads or writes them.
     */
    private String current_url = "";
    private String refer_url = "";

    public String getCurrent_url() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return current_url;
    }

    public String getEvent_variable() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return event_variable;
    }

    public String getPage_variable() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return page_variable;
    }

    public String getRefer_url() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return refer_url;
    }

    public String getUser_variable() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return user_variable;
    }

    /**
     * Setters store the argument unchanged, without the empty-to-"" step the three-argument
     * constructor applies, so a null passed here comes back as null from the getter.
     */
    public void setCurrent_url(String current_url) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.current_url = current_url;
    }

    public void setEvent_variable(String event_variable) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.event_variable = event_variable;
    }

    public void setPage_variable(String page_variable) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.page_variable = page_variable;
    }

    public void setRefer_url(String refer_url) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.refer_url = refer_url;
    }

    public void setUser_variable(String user_variable) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.user_variable = user_variable;
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // For page "home", event "" and user "u1" the result is page_variable='home',
        // event_variable='', user_variable='u1'; the URL fields are left out.
        StringBuilder sb = new StringBuilder();
        sb.append("page_variable='");
        sb.append(page_variable);
        sb.append("', ");

        sb.append("event_variable='");
        sb.append(event_variable);
        sb.append("', ");

        sb.append("user_variable='");
        sb.append(user_variable);
        sb.append("'");
        return sb.toString();
    }

    public DataBean() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    public DataBean(String pageVariable, String eventVariable, String userVariable) {
        super();
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();

        // TextUtils.isEmpty is true for both null and "", so either becomes "" and all three
        // fields set here end up non-null.
        page_variable = TextUtils.isEmpty(pageVariable) ? "" : pageVariable;
        event_variable = TextUtils.isEmpty(eventVariable) ? "" : eventVariable;
        user_variable = TextUtils.isEmpty(userVariable) ? "" : userVariable;

    }

}
