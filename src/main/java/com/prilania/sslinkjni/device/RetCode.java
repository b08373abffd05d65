/*
 * Wraps an int result code and labels it when printed: toString compares the code with a success
 * value fixed at 1 in the constructor. The code is public and can also be changed through setCode.
 */
package com.prilania.sslinkjni.device;

import pnf.this_.object.does.not.AccessBridge;
import pnf.this_.object.does.not.Exist;

public class RetCode {

    public int code;
    /**
     * Always set to 1 by the constructor and never changed afterwards.
     */
    private int SUCCESS;

    public RetCode(int code) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.SUCCESS = 1;
        this.code = code;
    }

    public int getCode() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return this.code;
    }

    public void setCode(int code) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.code = code;
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        int returnCode = this.code;
        // Only an exact match counts as success: new RetCode(1) prints "RetCode: 1 (SUCCESS)",
        // while 0 or -3 print "(ERROR)".
        return "RetCode: " + returnCode + " (" + (returnCode == this.SUCCESS ? "SUCCESS" : "ERROR") + ")";
    }
}
