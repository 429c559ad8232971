/*
 * Lists cities in pages fetched from DataWebService and lets the user start a new trip from one.
 * getCities loads page 1, replaces the list and rebuilds the adapter. It also installs a scroll
 * listener that calls updateData to append the next page once the bottom is reached, and
 * pull-to-refresh runs getCities again. Tapping the search field opens full-screen Places
 * autocomplete limited to cities; the chosen place is resolved to a City on the server and opened
 * in NewTripActivity. A successful new trip makes the host MainActivity reload its trip lists and
 * open the trip's detail. Both loaders and the scroll listener share page and refreshing to decide
 * when another page may be fetched.
 */
package es.solnobex.chatripp.ui.destinations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.CitiesAdapter;
import es.solnobex.chatripp.adapters.TripsAdapter;
import es.solnobex.chatripp.api.DataStrategy;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Pager;
import es.solnobex.chatripp.entitites.City;
import es.solnobex.chatripp.entitites.TripSent;
import es.solnobex.chatripp.ui.new_trip.NewTripActivity;
import es.solnobex.chatripp.utils.RequestCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewTripsFragment extends Fragment {

    @BindView(R.id.search_trip)
    EditText searchTrip;
    @BindView(R.id.recycler_new_trips)
    RecyclerView recyclerNewTrips;
    @BindView(R.id.progress_bar_bottom)
    ProgressBar progressBarBottom;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.tripBar)
    LottieAnimationView tripBar;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    private Unbinder unbinder;
    private TripsAdapter tripsAdapter;
    private CitiesAdapter citiesAdapter;
    private List<TripSent> tripSentList = new ArrayList<>();


    private List<City> cityList = new ArrayList<>();

    private Context context;
    /**
     * Next page to request; getCities resets it to 1, each response with a next link adds one, and
     * 0 marks that no further pages exist.
     */
    private int page = 1;
    /**
     * True while a request is in flight, so the scroll listener does not start a second load.
     */
    private boolean refreshing = false;
    private String search = "";
    /**
     * Kept so the listener can be removed on the next successful refresh and in onDestroyView.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    PlacesClient placesClient;

    List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
            Place.Field.ADDRESS, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS, Place.Field.PHOTO_METADATAS);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_newtrip, container, false);

        unbinder = ButterKnife.bind(this, view);

        context = getActivity();
        initPlaces();
        initListeners();
        // Places is initialized before any autocomplete intent can be built, and the first page
        // loads as soon as the views are bound.
        getCities();

        return view;
    }


    public static Fragment newInstance() {
        return new NewTripsFragment();
    }


    private void initPlaces() {
        // Places initialization is process-wide, so a later fragment instance skips it.
        if (!Places.isInitialized()) {
            Places.initialize(context, context.getString(R.string.maps_apikey));
        }
    }

    private void initListeners() {

        searchTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findCities();
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCities();
            }
        });

    }

    private void findCities() {
        placesClient = Places.createClient(context);

        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields).setTypeFilter(TypeFilter.CITIES).build(context);
        // The chosen place comes back to onActivityResult under FIND_CITY_REQUEST_CODE.
        startActivityForResult(intent, RequestCodes.FIND_CITY_REQUEST_CODE);
    }

    private void initCities() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);

        // Each call builds a fresh adapter over the current cityList, so a refresh replaces the
        // old adapter instead of updating it.
        citiesAdapter = new CitiesAdapter(context, cityList, new CitiesAdapter.InterfaceCitiesAdapter() {
            @Override
            public void selectCity(City city) {
                Intent intent = new Intent(context, NewTripActivity.class);
                // The cast needs the City instance to be Parcelable at runtime, otherwise it
                // throws ClassCastException.
                intent.putExtra("city", (Parcelable) city);
                startActivityForResult(intent, RequestCodes.NEW_TRIP_REQUEST_CODE);
            }
        });
        // The response can arrive after onDestroyView has nulled the bound views, hence the check.
        if (recyclerNewTrips != null) {
            recyclerNewTrips.setLayoutManager(mLayoutManager);
            recyclerNewTrips.setAdapter(citiesAdapter);
        }
    }

    private void getCities() {
        // A full reload always starts from the first page, whatever page the scroll loader had
        // reached.
        page = 1;
        tripBar.setVisibility(View.VISIBLE);
        refreshing = true;
        new DataWebService().getCities(search,page, new DataStrategy.InteractDispatcherPager() {
            @Override
            public void response(int code, Pager pager) {
                // progressBarBottom is null once unbind has run, so UI work is skipped when the
                // views are gone; swipeRefresh is checked separately below.
                if (progressBarBottom != null) {
                    tripBar.setVisibility(View.GONE);
                    refreshing = false;
                    if (pager != null) {
                        // Example: requesting page 1 and getting a next link leaves page at 2 for
                        // the scroll loader; a last page sets 0, which stops further loads.
                        if (pager.getNext() != null) {
                            page++;
                        } else {
                            page = 0;
                        }
                        if (pager.getResults() != null) {
                            // The list is replaced by the returned results, and later appends from
                            // updateData go into this same list object.
                            cityList = pager.getResults();
                            initCities();
                            // Every successful refresh replaces the previous refresh's scroll
                            // listener; onDestroyView removes the last one.
                            scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                            // The listener is only installed after results arrive and initCities
                            // has run, so updateData never runs before citiesAdapter exists.
                            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                                @Override
                                public void onScrollChanged() {
                                    if (scrollView != null) {
                                        View view = scrollView.getChildAt(0);
                                        // Load the next page once the bottom of the content is visible
                                        int bottomDetector = view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
                                        // Example: child bottom 3000, view height 1200 and scroll
                                        // 1800 give 0, so a load starts; at scroll 1700 the value
                                        // is 100 and nothing happens.
                                        if (bottomDetector <= 0) {
                                            // Skipped while a load is running or after the last
                                            // page (page 0).
                                            if (!refreshing && page != 0) {
                                                updateData();
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
                // Runs whether or not the request succeeded, so the pull-to-refresh spinner always
                // stops.
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Appends the next page; unlike getCities it keeps the current page number as its starting
     * point and leaves the swipe spinner alone.
     */
    private void updateData() {
        refreshing = true;
        tripBar.setVisibility(View.VISIBLE);
        new DataWebService().getCities(search,page, new DataStrategy.InteractDispatcherPager() {
            @Override
            public void response(int code, Pager pager) {
                if (progressBarBottom != null) {
                    tripBar.setVisibility(View.GONE);
                    refreshing = false;
                    // Without a pager, page stays unchanged, so the next scroll to the bottom
                    // requests the same page again.
                    if (pager != null) {
                        if (pager.getNext() != null) {
                            page++;
                        } else {
                            page = 0;
                        }
                        if (pager.getResults() != null) {
                            // New results are appended, and the adapter is told the whole range.
                            int start = cityList.size();
                            cityList.addAll(pager.getResults());
                            // Example: 20 cities shown and 10 returned give start 20 and count 10,
                            // inserted into the list first handed to the adapter in initCities.
                            citiesAdapter.notifyItemRangeInserted(start, pager.getResults().size());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                // Needs a host MainActivity and a returned intent that carries the trip and its
                // id; the upcoming and profile lists are reloaded before the detail screen opens.
                case RequestCodes.NEW_TRIP_REQUEST_CODE:
                    ((MainActivity)context).reloadUpcomingTrips();
                    ((MainActivity)context).reloadProfileTrips();
                    FragmentTransaction fragmentTransaction = ((MainActivity)context).getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("trip", data.getSerializableExtra("trip"));
                    ((MainActivity)context).openTripDetail(data.getStringExtra("idTrip"), fragmentTransaction, bundle);
                    break;
                case RequestCodes.FIND_CITY_REQUEST_CODE:
                    // The autocomplete result is read from the returned intent, so data must be
                    // non-null here.
                    Place place = Autocomplete.getPlaceFromIntent(data);
                    // The Places id is turned into a City on the server before the new trip screen
                    // opens with it; a lookup that returns no city opens nothing.
                    new DataWebService().getCityByPlaceId(place.getId(),(code, result) -> {
                        City city = (City) result;
                        if (city == null) return;
                        Intent intent = new Intent(context, NewTripActivity.class);
                        intent.putExtra("city",(Parcelable) city);
                        // Started from this fragment, so its result comes back here as
                        // NEW_TRIP_REQUEST_CODE.
                        startActivityForResult(intent, RequestCodes.NEW_TRIP_REQUEST_CODE);
                    });
                    break;
            }

        }

    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed before unbind, since unbind sets scrollView to null.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        unbinder.unbind();
    }

}
