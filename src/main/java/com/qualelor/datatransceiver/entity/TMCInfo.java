/*
 * Route traffic progress: total, finished and remaining distance, a list of light bar items and an
 * offline flag. Setting either the finished or the remaining distance clamps it to [0,
 * totalDistance] and derives the other, so the two always add up to the total in force at that
 * moment. setTotalDistance does not recompute them, so the total should be set first, as the
 * three-argument constructor does.
 */
package com.qualelor.datatransceiver.entity;

import java.util.ArrayList;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

public final class TMCInfo {
    private int totalDistance;// 总路程
    private int finishDistance;// 完成里程
    private int remainDistance;// 剩余路程
    /**
     * The list is kept by reference in both the constructor and the setter, and the getter returns
     * that same list, so changes made by a caller show up here.
     */
    private ArrayList<LightBarItem> lightBarItems;// 实时路况
    /**
     * Defaults to false; neither constructor sets it.
     */
    private boolean tmcOffline;

    public TMCInfo() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    /**
     * The total is set before the remaining distance so that the clamp and the derived
     * finishDistance use the given total. For example, (10000, 3000, items) yields a finished
     * distance of 7000.
     */
    public TMCInfo(int totalDistance, int remainDistance, ArrayList<LightBarItem> lightBarItems) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        setTotalDistance(totalDistance);
        setRemainDistance(remainDistance);
        this.lightBarItems = lightBarItems;
    }

    public int getFinishDistance() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return finishDistance;
    }

    public ArrayList<LightBarItem> getLightBarItems() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return lightBarItems;
    }

    public int getRemainDistance() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return remainDistance;
    }

    public int getTotalDistance() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return totalDistance;
    }

    public boolean isTmcOffline() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return tmcOffline;
    }

    /**
     * Clamps and then derives the remaining distance. With a total of 10000, an input of 12000
     * gives finished 10000 and remaining 0, and an input of -5 gives finished 0 and remaining
     * 10000.
     */
    public void setFinishDistance(int finishDistance) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();

        if (finishDistance > totalDistance) {
            this.finishDistance = totalDistance;
        } else {
            this.finishDistance = Math.max(finishDistance, 0);
        }
        remainDistance = totalDistance-this.finishDistance;
    }

    public void setLightBarItems(ArrayList<LightBarItem> lightBarItems) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.lightBarItems = lightBarItems;
    }

    /**
     * This setter mirrors setFinishDistance: the remaining distance is clamped to [0, total], and
     * finishDistance becomes total minus remaining. With a total of 10000, an input of 2500 gives
     * a finished distance of 7500.
     */
    public void setRemainDistance(int remainDistance) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();

        if (remainDistance > totalDistance) {
            this.remainDistance = totalDistance;
        } else {
            this.remainDistance = Math.max(remainDistance,0);
        }
        finishDistance = totalDistance-this.remainDistance;
    }

    public void setTmcOffline(boolean tmcOffline) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.tmcOffline = tmcOffline;
    }

    /**
     * Negative inputs become 0. The finished and remaining distances are left as they were, so
     * after this call they may no longer add up to the new total.
     */
    public void setTotalDistance(int totalDistance) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        if (totalDistance < 0){
            this.totalDistance = 0;
        }else {
            this.totalDistance = totalDistance;
        }
    }

    @Override
    public String toString() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        final StringBuffer sb = new StringBuffer("TMCInfo{");
        sb.append("totalDistance=").append(totalDistance);
        sb.append(", finishDistance=").append(finishDistance);
        sb.append(", remainDistance=").append(remainDistance);
        // The items are appended with ArrayList.toString, which prints each element's toString
        // inside brackets.
        sb.append(", lightBarItems=").append(lightBarItems);
        sb.append('}');
        return sb.toString();
    }
}
