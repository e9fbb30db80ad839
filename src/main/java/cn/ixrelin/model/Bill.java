/*
 * Serializable bill for one task: a task number, start and end times held as long values, and an
 * untyped list of items, all reached through plain getters and setters.
 */
package cn.ixrelin.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Bill implements Serializable {
    private String taskNumber;
    private long startTime;
    private long endTime;
    /**
     * Raw list whose element type is whatever the caller of setItems stored; getItems returns the
     * stored reference itself.
     */
    private ArrayList items;

    public String getTaskNumber() {
        return taskNumber;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
