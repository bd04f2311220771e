/*
 * Holds one push message with the same fields as a tbl_fcm_message row in MySQLiteHelper: id,
 * date_time, message, title, icon and sender. Values are stored as given; the id has a setter but
 * no getter, so it is never read back from this object.
 */
package com.cyretra.pay2.model;

public class FcmMessage {
    private int id;
    private String dateTime,message,title,icon,sender;

    public void setId(int id) {
        this.id = id;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
