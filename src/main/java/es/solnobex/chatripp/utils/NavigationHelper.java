package es.solnobex.chatripp.utils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import es.solnobex.chatripp.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Manages fragments in R.id.main_content by hiding and showing them, keeping weak references to
 * hidden detail screens for back navigation.
 */
public class NavigationHelper {

    public static final String F_CHATLIST = "F_CHATLIST";
    public static final String F_DESTINATIONS = "F_DESTINATIONS";
    public static final String F_DETAILTRIP = "F_DETAILTRIP";
    public static final String F_NOTIFICATIONS = "F_NOTIFICATIONS";
    public static final String F_PROFILE = "F_PROFILE";
    public static final String F_MY_PROFILE = "F_MY_PROFILE";
    public static final String F_EXPLORE = "F_EXPLORE";

    private List<WeakReference<Fragment>> stack = new ArrayList<>();

    public Fragment showFragment(AppCompatActivity activity, Fragment currentFragment, Fragment newFragment, final String tag) {

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // These tags are top-level sections: switching to one empties the back stack, removing
        // its detail screens, and reuses an existing instance with that tag if present.
        if (isSection(tag)) {
            clearStack(fm, ft);
            // The detail screen on top is removed too, not hidden; a section is only hidden below.
            if (currentFragment != null && !isSection(currentFragment.getTag())) {
                ft.remove(currentFragment);
                currentFragment = null;
            }

            if (fm.findFragmentByTag(tag) != null) {

                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }

                // When the tag already exists, newFragment is not added: the shown instance is
                // the return value.
                newFragment = Objects.requireNonNull(fm.findFragmentByTag(tag));
                ft.show(newFragment);
            } else {
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }

                ft.add(R.id.main_content, newFragment, tag);
            }
        } else {
            // Other tags are pushed as detail screens; currentFragment must not be null here,
            // since hide requires a fragment.
            ft.hide(currentFragment);

            // Weak references do not keep hidden fragments alive by themselves; the
            // FragmentManager still holds the added ones.
            stack.add(new WeakReference<>(currentFragment));

            ft.add(R.id.main_content, newFragment, tag);
        }

        ft.commit();
        return newFragment;
    }

    public Fragment backStackFragment(AppCompatActivity activity, Fragment currentFragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        Fragment newFragment;
        // An empty stack means a top-level screen is showing, so back closes the activity and
        // returns null.
        if (stack.isEmpty()) {
            activity.finish();
            return null;
        } else {
            // Looks the previous fragment up again by tag; a collected reference or a null tag
            // throws here.
            newFragment = fm.findFragmentByTag(stack.get(stack.size() - 1).get().getTag());

            ft.remove(currentFragment);
            ft.show(Objects.requireNonNull(newFragment));

            ft.commit();

            // Popped only after the transaction is queued, so the list follows the visible order.
            stack.remove(stack.size() - 1);
            return newFragment;
        }
    }

    private void clearStack(FragmentManager fm, FragmentTransaction ft) {
        for (Iterator<WeakReference<Fragment>> it = stack.iterator(); it.hasNext(); ) {
            WeakReference<Fragment> mWr = it.next();
            Fragment mFragment = mWr.get();
            // Entries whose fragment is already collected or has no tag are kept; only live tagged
            // ones are removed, and the detail screens among them leave the manager too; an entry
            // left by an earlier activity belongs to that activity's manager and stays there.
            if (mFragment != null && mFragment.getTag() != null) {
                if (!isSection(mFragment.getTag()) && fm.getFragments().contains(mFragment)) {
                    ft.remove(mFragment);
                }
                it.remove();
            }
        }
    }

    private static boolean isSection(String tag) {
        return tag.equals(F_DESTINATIONS) || tag.equals(F_CHATLIST) || tag.equals(F_EXPLORE) || tag.equals(F_MY_PROFILE) || tag.equals(F_NOTIFICATIONS);
    }
}
