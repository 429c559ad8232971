/*
 * Tests the trip screens against a fresh backend, with each test signing up its own users. The
 * first test pages the city list, picks a city through the Places autocomplete activity and makes
 * it a trip in NewTripActivity, whose result opens the trip's detail. The second pages the
 * upcoming trips on the profile and in Destinations, deletes trips by swiping, and checks the
 * count kept on the profile tab. The third pages a trip's travellers, filters them by gender, age
 * and nationality, sends a chat request, and leaves another trip's detail before its travellers
 * load. Trips are posted straight through DataWebService by postTrip, and the screens are then
 * read through their RecyclerViews and tagged fragments.
 */
package es.solnobex.chatripp.ui.destinations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.TestSupport;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.entitites.Trip;
import es.solnobex.chatripp.entitites.TripSent;
import es.solnobex.chatripp.ui.new_trip.NewTripActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripsTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Only resets the backend. Each test chooses its own users, and the third signs up
        // travellers before Ana.
        TestSupport.freshBackend();
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void citiesPagedThenAPlacesCityBecomesATripWhoseDetailOpens() throws Exception {
        TestSupport.signUp("Ana", "ana@example.com", "ES");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_destinations).performClick();
        TestSupport.idle();
        RecyclerView cities = main.findViewById(R.id.recycler_new_trips);
        // The city list shows a first page of ten, and scrolling its scroll view, two parents up,
        // loads the last two.
        TestSupport.waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() == 10);
        List<String> inserted = TestSupport.insertions(cities);
        NestedScrollView scroll = (NestedScrollView) cities.getParent().getParent();
        scrollToBottom(scroll);
        TestSupport.waitUntil(() -> cities.getAdapter().getItemCount() == 12);
        assertEquals("[10+2]", inserted.toString());

        main.findViewById(R.id.search_trip).performClick();
        ShadowActivity shadowMain = shadowOf(main);
        Intent pick = shadowMain.getNextStartedActivityForResult().intent;
        // Builds the autocomplete activity from the intent MainActivity started, with a "query"
        // extra of Lisbon added. Its result intent is handed back to MainActivity.
        Activity places = Robolectric.buildActivity(AutocompleteActivity.class,
                new Intent(pick).putExtra("query", "Lisbon")).setup().get();
        shadowMain.receiveResult(pick, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        // The picked city makes MainActivity start NewTripActivity for a result, which is the
        // intent taken next.
        TestSupport.waitUntil(() -> shadowMain.peekNextStartedActivityForResult() != null);
        Intent open = shadowMain.getNextStartedActivityForResult().intent;

        NewTripActivity newTrip = Robolectric.buildActivity(NewTripActivity.class, open).setup().get();
        assertEquals("Lisbon", ((TextView) newTrip.findViewById(R.id.text_city)).getText().toString());
        ViewGroup calendar = newTrip.findViewById(R.id.calendar_arriving);
        // Picks tomorrow and four days ahead on the arriving calendar as the trip's range, and the
        // result trip must carry exactly these dates.
        clickDay(calendar, 1);
        clickDay(calendar, 4);
        newTrip.findViewById(R.id.button_add_trip).performClick();
        TestSupport.waitUntil(newTrip::isFinishing);
        Intent result = shadowOf(newTrip).getResultIntent();
        Trip trip = (Trip) result.getSerializableExtra("trip");
        assertEquals(day(1) + " " + day(4), trip.getStart_date() + " " + trip.getEnd_date());
        // Returning the trip to MainActivity opens its detail fragment, tagged with the trip id.
        shadowMain.receiveResult(open, Activity.RESULT_OK, result);
        TestSupport.idle();

        Fragment detail = main.getSupportFragmentManager().findFragmentByTag("F_DETAILTRIP" + trip.getId());
        assertNotNull(detail);
        assertEquals("Lisbon", ((TextView) detail.getView().findViewById(R.id.text_city)).getText().toString());
    }

    @Test
    public void upcomingTripsPagedOpenedAndSwipedAwayWithTheProfileCountKept() throws Exception {
        TestSupport.signUp("Ana", "ana@example.com", "ES");
        List<Trip> posted = new ArrayList<>();
        // Twelve trips, to cities 1 to 12, all dated day(1) to day(3).
        for (int city = 1; city <= 12; city++) {
            posted.add(postTrip(city));
        }
        // A thirteenth, so that each list's second page has several trips.
        posted.add(postTrip(1));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_profile).performClick();
        TestSupport.idle();
        View profile = fragment("F_MY_PROFILE").getView();
        TabLayout profileTabs = profile.findViewById(R.id.tabs_profile);
        // The profile's second tab shows the number of upcoming trips, thirteen here.
        TestSupport.waitUntil(() -> profileTabs.getTabCount() == 3 && "13 Trips".equals(String.valueOf(profileTabs.getTabAt(1).getText())));
        RecyclerView profileTrips = profile.findViewById(R.id.recycler_upcoming_trips);
        TestSupport.waitUntil(() -> profileTrips.getAdapter() != null && profileTrips.getAdapter().getItemCount() == 10);
        List<String> inserted = TestSupport.insertions(profileTrips);
        scrollToBottom((View) profileTrips.getParent().getParent());
        TestSupport.waitUntil(() -> profileTrips.getAdapter().getItemCount() == 13);
        // Ten rows on the first page, then the three left on the second.
        assertEquals("[10+3]", inserted.toString());
        // A delete on the profile, with the Destinations tab never opened.
        swipeLeft(profileTrips, 0);
        assertEquals("12 Trips", String.valueOf(profileTabs.getTabAt(1).getText()));
        TestSupport.waitUntil(() -> upcomingCount() == 12);

        main.findViewById(R.id.navigation_destinations).performClick();
        TestSupport.idle();
        View destinations = fragment("F_DESTINATIONS").getView();
        ((TabLayout) destinations.findViewById(R.id.tabs_destinations)).getTabAt(1).select();
        RecyclerView upcoming = destinations.findViewById(R.id.recycler_upcoming_trips);
        TestSupport.waitUntil(() -> upcoming.getAdapter() != null && upcoming.getAdapter().getItemCount() == 10);
        inserted = TestSupport.insertions(upcoming);
        scrollToBottom((View) upcoming.getParent().getParent());
        TestSupport.waitUntil(() -> upcoming.getAdapter().getItemCount() == 12);
        // After the profile's delete the server holds twelve trips: ten, then two.
        assertEquals("[10+2]", inserted.toString());
        // The first trip is deleted elsewhere, so the swipe's delete is answered 404 and no reload follows.
        AtomicReference<Integer> gone = new AtomicReference<>();
        new DataWebService().deleteUpcomingTrip(posted.get(1).getId(), (code, response) -> gone.set(code));
        TestSupport.waitUntil(() -> gone.get() != null);
        swipeLeft(upcoming, 0);
        TestSupport.idle();
        // Row 0 is removed from the list anyway, and the profile tab's count drops to 11 as well,
        // even though this screen shows Destinations.
        assertEquals(11, upcoming.getAdapter().getItemCount());
        assertEquals("11 Trips", String.valueOf(profileTabs.getTabAt(1).getText()));

        // Position 1 must now open posted trip 3's detail, so the list is expected to follow
        // posting order, with trips 0 and 1 gone.
        upcoming.getLayoutManager().findViewByPosition(1).findViewById(R.id.button_item).performClick();
        TestSupport.idle();
        assertTrue(fragment("F_DETAILTRIP" + posted.get(3).getId()).isVisible());
    }

    @Test
    public void travellersFilteredPagedOpenedAndAskedToChat() throws Exception {
        // Bea keeps the default profile. Carl and Dan are male, French and Spanish, born 1990 and
        // 2001. Nine more travellers keep the defaults. Each one posts a trip to city 2, so twelve
        // travellers share Ana's destination.
        Profile bea = traveller("Bea", null, null, null);
        traveller("Carl", "M", "FR", "1990-1-1");
        traveller("Dan", "M", "ES", "2001-1-1");
        for (int i = 0; i < 9; i++) {
            traveller("Fil" + i, null, null, null);
        }
        TestSupport.signUp("Ana", "ana@example.com", "ES");
        Trip trip = postTrip(2);
        // Starts MainActivity the way a new_coincidence intent would, carrying the trip id and the
        // trip, and this opens the trip's detail directly.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", "new_coincidence")
                .putExtra("tripId", trip.getId()).putExtra("trip", trip)).setup().get();
        TestSupport.idle();
        View detail = fragment("F_DETAILTRIP" + trip.getId()).getView();
        assertEquals("Barcelona", ((TextView) detail.findViewById(R.id.text_city)).getText().toString());
        RecyclerView people = detail.findViewById(R.id.recycler_profiles);
        TestSupport.waitUntil(() -> people.getAdapter() != null && people.getAdapter().getItemCount() == 10);
        List<String> inserted = TestSupport.insertions(people);
        // Scrolls the travellers list by 20 pixels at a time, for at most 100 steps, until the
        // second page starts loading.
        for (int i = 0; i < 100 && people.getAdapter().getItemCount() == 10; i++) {
            people.scrollBy(0, 20);
            TestSupport.idle();
        }
        TestSupport.waitUntil(() -> people.getAdapter().getItemCount() == 12);
        assertEquals("[10+2]", inserted.toString());

        detail.findViewById(R.id.button_filter).performClick();
        detail.findViewById(R.id.button_male).performClick();
        // Filtering for males leaves Carl and Dan, with Carl listed first.
        assertEquals("2 Carl", applyFilter(detail));
        detail.findViewById(R.id.button_filter).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Sets the age bar at 30, which leaves Carl and drops Dan, who was born in 2001.
        tapAge(detail.findViewById(R.id.rangeSeekbar), 30);
        assertEquals("1 Carl", applyFilter(detail));
        detail.findViewById(R.id.button_filter).performClick();
        // The second male tap turns that filter off. Nationality is then set to Spain, the first
        // match for the search.
        detail.findViewById(R.id.button_male).performClick();
        detail.findViewById(R.id.button_nationality).performClick();
        ((TextView) detail.findViewById(R.id.edit_search)).setText("Spain");
        RecyclerView nationalities = detail.findViewById(R.id.recycler_nationalities);
        TestSupport.idle();
        nationalities.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_nationality).performClick();
        detail.findViewById(R.id.button_apply).performClick();
        assertEquals("Spain", ((TextView) detail.findViewById(R.id.text_nationality)).getText().toString());
        // Ten are left: Bea and the nine defaults are Spanish. Carl is French, and Dan is still
        // cut by the age bar, which is still set.
        assertEquals("10 Bea", applyFilter(detail));

        // The chat button on Bea's row sends a request, and tapping her row opens her profile.
        people.getLayoutManager().findViewByPosition(0).findViewById(R.id.button_chat).performClick();
        TestSupport.waitUntil(() -> "Request sent".equals(ShadowToast.getTextOfLatestToast()));
        people.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_profile).performClick();
        TestSupport.idle();
        assertTrue(fragment("F_PROFILE" + bea.getId()).isVisible());

        // Another trip's detail, left before its travellers arrive.
        Trip other = postTrip(3);
        Bundle arguments = new Bundle();
        arguments.putSerializable("trip", other);
        // Opens a second trip's detail with the trip passed as an argument, and runs the
        // transaction at once so the fragment can be read.
        main.openTripDetail(other.getId(), null, arguments);
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment left = fragment("F_DETAILTRIP" + other.getId());
        // Keeps profilesList as it is before the travellers load, so that the later load can be
        // detected as a change.
        Object none = ReflectionHelpers.getField(left, "profilesList");
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertNull(left.getView());
        // The travellers still arrive after the view is gone. Meanwhile Bea's profile stays the
        // visible fragment.
        TestSupport.waitUntil(() -> ReflectionHelpers.getField(left, "profilesList") != none);
        assertTrue(fragment("F_PROFILE" + bea.getId()).isVisible());
    }

    /** Applies the filter panel and returns how many travellers are then listed and the first one's name. */
    private static String applyFilter(View detail) throws Exception {
        RecyclerView people = detail.findViewById(R.id.recycler_profiles);
        RecyclerView.Adapter<?> before = people.getAdapter();
        detail.findViewById(R.id.button_apply_filter).performClick();
        // Applying the filter replaces the adapter, so a new adapter instance marks the result.
        // 100 ms of looper time then lets the first row be laid out.
        TestSupport.waitUntil(() -> people.getAdapter() != before);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View first = people.getLayoutManager().findViewByPosition(0);
        return people.getAdapter().getItemCount() + " " + ((TextView) first.findViewById(R.id.text_name)).getText();
    }

    /** Taps the age bar at a value, which moves the nearer thumb there. */
    private static void tapAge(View bar, int age) {
        // The thumbs are taken to sit 10 dp in from each padded edge, and ages 18 to 99 are spread
        // over that track, a span of 81. For example, age 30 gives start + track * 12 / 81, about
        // 15% of the way along.
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        float start = bar.getPaddingLeft() + radius;
        float x = start + (bar.getWidth() - bar.getPaddingRight() - radius - start) * (age - 18) / 81f;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same x, 10 ms apart, with no move in between.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** Signs up a traveller (female, Spanish, born 1990 unless told otherwise) with a trip to Barcelona. */
    private static Profile traveller(String name, String gender, String country, String birth) throws Exception {
        Profile me = TestSupport.signUp(name, name + "@example.com", "ES");
        // Gender, country and birth date are only patched together, and only when a gender is
        // given. The patch goes to the new user's own id.
        if (gender != null) {
            Profile patch = new Profile();
            patch.setGender(gender);
            patch.setCountry(country);
            patch.setBirth_date(birth);
            AtomicReference<Integer> done = new AtomicReference<>();
            new DataWebService().patchProfile(patch, me.getId(), (code, response) -> done.set(code));
            TestSupport.waitUntil(() -> done.get() != null);
        }
        // Every traveller posts a trip to city 2, so all of them coincide with Ana's trip there.
        postTrip(2);
        return me;
    }

    private Fragment fragment(String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static Trip postTrip(int city) throws Exception {
        TripSent sent = new TripSent();
        sent.setDestination(city);
        // Trips run from one to three days after today, so they count as upcoming.
        sent.setStart_date(day(1));
        sent.setEnd_date(day(3));
        AtomicReference<Trip> trip = new AtomicReference<>();
        // Waits for a non-null trip in the response, which is why the status code is not checked.
        new DataWebService().postTrip(sent, (code, response) -> trip.set((Trip) response));
        TestSupport.waitUntil(() -> trip.get() != null);
        return trip.get();
    }

    /** The date the given number of days after today, as the server writes it. */
    private static String day(int ahead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, ahead);
        // Locale.ROOT keeps ASCII digits whatever the default locale. For example, with today
        // being 2024-03-31, day(1) gives "2024-04-01", because Calendar rolls into the next month.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime());
    }

    private static int upcomingCount() throws Exception {
        AtomicReference<Integer> count = new AtomicReference<>();
        // Reads page 1 of the upcoming trips and returns the pager's total count, not the number
        // of items on the page.
        new DataWebService().getUpcomingTrips(true, 1, (code, pager) -> count.set(pager.getCount()));
        TestSupport.waitUntil(() -> count.get() != null);
        return count.get();
    }

    /** Drags the row at the position to the left across most of the list, as a finger would. */
    private static void swipeLeft(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Drags along the row's vertical centre.
        float y = row.getTop() + row.getHeight() / 2f;
        float width = list.getWidth();
        long time = SystemClock.uptimeMillis();
        // Starts at 90% of the width and moves in eight steps of 10 ms, 10% each, then lifts at
        // 10%. With a width of 1000, that is 900, 800, ..., 100.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, width * (0.9f - 0.1f * i), y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 90, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        // Lets a second of main-looper time pass so the swipe's follow-up work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolls to the end; the frame that would follow tells the scroll listeners. */
    private static void scrollToBottom(View scroll) throws Exception {
        // 100000 stands for any offset past the content. NestedScrollView clamps it to the bottom.
        scroll.scrollTo(0, 100000);
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        // Fires the scroll-changed listeners through the hidden dispatchOnScrollChanged without
        // idling afterwards. The callers then wait for the next page.
        dispatch.invoke(scroll.getViewTreeObserver());
    }

    /** Clicks the calendar's day that lies the given number of days after today. */
    private static void clickDay(ViewGroup calendar, int daysAhead) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        // Fails the test if no enabled day view for that date is found.
        assertTrue(clickDay(calendar, CalendarDay.from(day)));
    }

    private static boolean clickDay(ViewGroup group, CalendarDay day) throws Exception {
        // Searches the calendar's views depth first, stopping at the first match.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                if (clickDay((ViewGroup) child, day)) {
                    return true;
                }
            } else if (child.getClass().getSimpleName().equals("DayView") && child.isEnabled()) {
                Method getDate = child.getClass().getMethod("getDate");
                getDate.setAccessible(true);
                if (day.equals(getDate.invoke(child))) {
                    // Returns what performClick returns, so a day with no click listener still
                    // counts as not clicked.
                    return child.performClick();
                }
            }
        }
        return false;
    }
}
