/*
 * A plain holder that a chat screen fills field by field through setters. isMe and parsedDate are
 * display values set by the caller rather than derived here: parsedDate is not computed from date
 * inside this class.
 */
package es.solnobex.chatripp.ui.chat.chat_entities;

import es.solnobex.chatripp.entitites.Media;

/**
 * A chat message built from a realtime database entry. isMe is 0 (other), 1 (me), 3 (left the
 * chat) or 4 (date row); a missing date reads as 0.
 */
public class MessageChat {
    private String idMessage;
    private long date;
    private String sender;
    private String type;
    private String content;
    /**
     * Starts at 0, so a message whose sender was never classified shows as another member's.
     */
    private int isMe = 0;
    /**
     * Stored independently of date; changing date does not refresh it.
     */
    private String parsedDate;
    private Media imageObject;

    public void setIdMessage(String idMessage) {
        this.idMessage = idMessage;
    }

    public long getDate() {
        return date;
    }

    public void setDate(Long date) {
        // Guards the unboxing: a null Long would otherwise throw a NullPointerException here, so
        // an entry with no date sorts as time 0.
        this.date = date == null ? 0 : date;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsMe() {
        return isMe;
    }

    public void setIsMe(int isMe) {
        this.isMe = isMe;
    }

    public String getParsedDate() {
        return parsedDate;
    }

    public void setParsedDate(String parsedDate) {
        this.parsedDate = parsedDate;
    }

    public Media getImageObject() {
        return imageObject;
    }
}
