package es.solnobex.chatripp.adapters;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import es.solnobex.chatripp.ui.chat.ActiveChatsFragment;
import es.solnobex.chatripp.ui.chat.PendingChatsFragment;

/**
 * Two-tab pager of the chat list: position 0 is active chats and 1 is pending chat requests. Any
 * other position returns null, so numPages must not be more than 2.
 */
public class ChatsAdapter extends FragmentStatePagerAdapter {

    /**
     * The same Bundle instance is set as the arguments of every tab, so both fragments share it.
     */
    private final Bundle fragmentBundle;
    /**
     * Null until getItem builds position 0. A fragment brought back from saved state without
     * getItem leaves it null, and reloadChats then skips that tab.
     */
    private ActiveChatsFragment tab_activeChats;
    private PendingChatsFragment tab_pendingChats;
    private int numPages;

    public ChatsAdapter(FragmentManager fm, int numPages, Bundle fragmentBundle) {
        super(fm);
        this.numPages = numPages;
        this.fragmentBundle = fragmentBundle;
    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for any position other than 0 or 1.
        Fragment fragment = null;
        switch (position) {
            case 0:
                tab_activeChats = new ActiveChatsFragment();
                tab_activeChats.setArguments(fragmentBundle);
                fragment = tab_activeChats;
                break;
            case 1:
                tab_pendingChats = new PendingChatsFragment();
                tab_pendingChats.setArguments(fragmentBundle);
                fragment = tab_pendingChats;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return numPages;
    }

    /**
     * Reloads both lists; a tab not built yet, or whose view is gone, is skipped because both
     * fragments touch their bound views.
     */
    public void reloadChats() {
        if (tab_activeChats != null && tab_activeChats.getView() != null) {
            tab_activeChats.getChatList();
        }
        if (tab_pendingChats != null && tab_pendingChats.getView() != null) {
            tab_pendingChats.getPendingChatList();
        }
    }

    @Override
    public Parcelable saveState() {
        // The superclass returns a Bundle, or null when there is nothing to save.
        Bundle state = (Bundle) super.saveState();
        if (state != null) {
            // Drops the saved fragment states so the tabs are recreated without them.
            state.putParcelableArray("states", null);
        }
        return state;
    }
}
