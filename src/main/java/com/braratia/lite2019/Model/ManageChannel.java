package com.braratia.lite2019.Model;

/**
 * One cell of the channel manager: a channel (type myChannelView or allChannelView) or a group
 * header (myChannelText or allChannelText, id -1); tag 1 shows the edit badge. The setters used
 * while building the list return this so they can be chained.
 */
public class ManageChannel {

    private String name;
    private int id;
    private String type;
    private String isHot;
    private int tag;

    public String getName() {
        return name;
    }

    public ManageChannel setName(String name) {
        this.name = name;
        return this;
    }

    public int getId() {
        return id;
    }

    public ManageChannel setId(int id) {
        this.id = id;
        return this;
    }

    public String getType() {
        return type;
    }

    public ManageChannel setType(String type) {
        this.type = type;
        return this;
    }

    public String getIsHot() {
        return isHot;
    }

    public ManageChannel setIsHot(String isHot) {
        this.isHot = isHot;
        return this;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
