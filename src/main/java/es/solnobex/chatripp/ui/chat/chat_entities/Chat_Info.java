/*
 * Plain mutable holder for two strings, the selected chat and a user name, each read and replaced
 * through its getter and setter with no validation.
 */
package es.solnobex.chatripp.ui.chat.chat_entities;

public class Chat_Info {

    private String chatSelected;
    private String userName;

    public String getChatSelected() {
        return chatSelected;
    }

    public void setChatSelected(String chatSelected) {
        this.chatSelected = chatSelected;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
