/*
 * A route progress holder with a path id, total and remaining distance, remaining time and current
 * road name. The distance setters keep totalDistance at or above zero and keep remainDistance
 * between zero and the total in force when it is set. Setting the total later does not re-clamp a
 * stored remaining distance.
 */
package com.qualelor.datatransceiver.entity;

import pnf.this_.object.does.not.Exist;
import pnf.this_.object.does.not.AccessBridge;

public final class ETAInfo {

    private long  pathId;//路径ID
    private int totalDistance; // 总路程
    private int   remainTime; // 剩余出行时间
    private int remainDistance; // 剩余路程
    private String curRoadName; // 当前道路名

    public ETAInfo() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
    }

    /**
     * The total must be set before the remaining distance because setRemainDistance clamps against
     * the current totalDistance. With the order reversed, the total would still be 0 and every
     * remaining distance would become 0. For example, total 5000 with remaining 7000 stores a
     * remaining distance of 5000.
     */
    public ETAInfo(long pathId, int totalDistance, int remainTime, int remainDistance, String curRoadName) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        setTotalDistance(totalDistance);
        setRemainDistance(remainDistance);
        this.pathId = pathId;
        this.remainTime = remainTime;
        this.curRoadName = curRoadName;
    }

    public String getCurRoadName() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return curRoadName;
    }

    public long getPathId() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return pathId;
    }

    public int getRemainDistance() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return remainDistance;
    }

    public int getRemainTime() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return remainTime;
    }

    public int getTotalDistance() {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        return totalDistance;
    }

    public void setCurRoadName(String curRoadName) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.curRoadName = curRoadName;
    }

    public void setPathId(long pathId) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.pathId = pathId;
    }


    /**
     * Clamps to the range [0, totalDistance] using the total as it stands now. With a total of
     * 5000, an input of 7000 gives 5000, an input of -10 gives 0, and an input of 3000 is kept as
     * is.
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

    }

    /**
     * The remaining time is stored unchecked, so negative values pass through.
     */
    public void setRemainTime(int remainTime) {
        if (this == null) {
            AccessBridge.access$0();
        }
        Exist.started();
        this.remainTime = remainTime;

    }

    /**
     * Negative totals are stored as 0; a lowered total leaves an already stored remainDistance
     * unchanged, even if it now exceeds the total.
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
        final StringBuffer sb = new StringBuffer("ETAInfo{");
        sb.append("pathId=").append(pathId);
        sb.append(", totalDistance=").append(totalDistance);
        sb.append(", remainTime=").append(remainTime);
        sb.append(", remainDistance=").append(remainDistance);
        // The road name is wrapped in single quotes; a null name appears as null.
        sb.append(", curRoadName='").append(curRoadName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
