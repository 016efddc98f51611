/*
 * Serializable bean for one room: a name plus three measurements, all Strings stored and returned
 * unchanged.
 */
package com.mimemex.stone.PO;

import java.io.Serializable;

/**
 * Room of a design order; sizes are text as sent by the backend.
 */
public class DesignOrderRoomPO implements Serializable {
    private String roomName;
    /**
     * floorArea, floorCirc and levelHeight are text, so any arithmetic on them, e.g. multiplying
     * "12.4" by "2.8", needs parsing first and a null check.
     */
    private String floorArea;
    private String floorCirc;
    private String levelHeight;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getFloorArea() {
        return floorArea;
    }

    public void setFloorArea(String floorArea) {
        this.floorArea = floorArea;
    }

    public String getFloorCirc() {
        return floorCirc;
    }

    public void setFloorCirc(String floorCirc) {
        this.floorCirc = floorCirc;
    }

    public String getLevelHeight() {
        return levelHeight;
    }

    public void setLevelHeight(String levelHeight) {
        this.levelHeight = levelHeight;
    }
}
