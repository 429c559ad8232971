/*
 * Holds one chat's data as a plain mutable bean: id, group flag, name and image, member lists,
 * unread flag, last message and update time, creator and a ChatDisplay. Every getter and setter
 * reads or writes its field directly, so lists are shared with the caller by reference, not
 * copied, and object fields stay null until set.
 */
package es.solnobex.chatripp.entitites;

import es.solnobex.chatripp.ui.chat.chat_entities.ChatDisplay;
import es.solnobex.chatripp.ui.chat.chat_entities.User;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a Chat succeeds only if the Profile, User and ChatDisplay objects it holds
 * are serializable too.
 */
public class Chat implements Serializable {
    private String id;
    private boolean is_group;
    private String chat_image;
    private String chat_name;
    private List<Profile> users;
    /**
     * Unlike users, which holds Profile objects, these two lists hold User objects, and nothing
     * here keeps them in step with users or with each other.
     */
    private List<User> active_users, pending_users;
    private boolean not_read;
    /**
     * Both are kept as plain strings; no format is checked or parsed here.
     */
    private String last_message, last_updated;
    private User creator;
    private ChatDisplay display;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Profile> getUsers() {
        return users;
    }

    public void setUsers(List<Profile> users) {
        this.users = users;
    }

    public boolean isNot_read() {
        return not_read;
    }

    public void setNot_read(boolean not_read) {
        this.not_read = not_read;
    }

    public String getLast_message() {
        return last_message;
    }

    public void setLast_message(String last_message) {
        this.last_message = last_message;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(String last_updated) {
        this.last_updated = last_updated;
    }

    public List<User> getActive_users() {
        return active_users;
    }

    public void setActive_users(List<User> active_users) {
        this.active_users = active_users;
    }

    public List<User> getPending_users() {
        return pending_users;
    }

    public void setPending_users(List<User> pending_users) {
        this.pending_users = pending_users;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public ChatDisplay getDisplay() {
        return display;
    }

    public void setDisplay(ChatDisplay display) {
        this.display = display;
    }

    public boolean isGroup() {
        return is_group;
    }

    public void setIs_group(boolean is_group) {
        this.is_group = is_group;
    }

    public String getChat_name() {
        return chat_name;
    }

    public void setChat_name(String chat_name) {
        this.chat_name = chat_name;
    }

    /**
     * Returns the same is_group flag as isGroup, and setIs_group sets it for both names.
     */
    public boolean isIs_group() {
        return is_group;
    }

    public String getChat_image() {
        return chat_image;
    }

    public void setChat_image(String chat_image) {
        this.chat_image = chat_image;
    }
}
