/*
 * Holds one server response envelope: a numeric code, two message strings, a payload of the
 * caller-chosen type Data, and four paging counters. Each field is written only through its setter
 * and read back unchanged through its getter. toString joins all eight fields into one text for
 * logging.
 */
package com.prilania.fed.sdk.track.network.res;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

/**
 * Data is the payload type. It is fixed by whoever creates or deserializes the response, and
 * getData hands it back without any cast or conversion.
 */
public class FedBaseResponse<Data> {
    /**
     * Kept as given. Nothing in this class interprets the value, and it reads 0 until setCode is
     * called.
     */
    private int code;
    private String msg;
    private String descs;
    private Data data;
    /**
     * The four paging values are stored independently and no relation among them is computed here.
     * A pageSize of 20 and a totalCount of 45 leave pageCount at whatever was set, not 3.
     */
    private int pageNo;
    private int pageSize;
    private int pageCount;
    private int totalCount;

    /**
     * The no-argument constructor leaves msg, descs and data null and every int at 0, so an
     * instance can be built first and filled through the setters afterwards.
     */
    public FedBaseResponse() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    public int getCode() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return code;
    }

    public String getMsg() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return msg;
    }

    public String getDescs() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return descs;
    }

    /**
     * Returns the held payload reference itself, or null if setData was never called or was called
     * with null.
     */
    public Data getData() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return data;
    }

    public int getPageNo() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return pageNo;
    }

    public int getPageSize() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return pageSize;
    }

    public int getPageCount() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return pageCount;
    }

    public int getTotalCount() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return totalCount;
    }

    public void setCode(int code) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.code = code;
    }

    public void setMsg(String msg) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.msg = msg;
    }

    public void setDescs(String descs) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.descs = descs;
    }

    public void setData(Data data) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.data = data;
    }

    public void setPageNo(int pageNo) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.pageSize = pageSize;
    }

    public void setPageCount(int pageCount) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.pageCount = pageCount;
    }

    public void setTotalCount(int totalCount) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        // msg and descs are wrapped in single quotes, so an unset value prints as 'null'. data is
        // rendered through its own toString, and a null payload prints as null.
        return "FedBaseResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", descs='" + descs + '\'' +
                ", data=" + data +
                ", pageNo=" + pageNo +
                ", pageSize=" + pageSize +
                ", pageCount=" + pageCount +
                ", totalCount=" + totalCount +
                '}';
    }
}
