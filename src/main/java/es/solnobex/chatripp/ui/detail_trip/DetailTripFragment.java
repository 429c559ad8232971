/*
 * Shows one trip's destination and dates, and the list of people attending it, with a filter panel
 * that narrows the attendants by gender, nationality and age range. onCreateView reads the trip
 * from the arguments, wires the listeners, loads the nationality picker, asks for the first page
 * of attendants and fills the header. The filter panel, the nationality picker and the profile
 * list share one screen area, and the listeners switch which of them is visible. Filter choices
 * build up in fields and become query parameters only when the apply-filter button is pressed,
 * which restarts paging at page one; later pages are appended as the user scrolls.
 */
package es.solnobex.chatripp.ui.detail_trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import es.solnobex.chatripp.MainActivity;
import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.NationalitiesFilterAdapter;
import es.solnobex.chatripp.adapters.ProfilesAdapter;
import es.solnobex.chatripp.api.DataStrategy;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.api.Pager;
import es.solnobex.chatripp.entitites.Chat;
import es.solnobex.chatripp.entitites.City;
import es.solnobex.chatripp.entitites.Nationality;
import es.solnobex.chatripp.entitites.Profile;
import es.solnobex.chatripp.entitites.Trip;
import es.solnobex.chatripp.ui.new_trip.NewTripActivity;
import es.solnobex.chatripp.utils.RequestCodes;
import es.solnobex.chatripp.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DetailTripFragment extends Fragment {

    @BindView(R.id.image_background) ImageView imageBackground;
    @BindView(R.id.button_back) ImageView buttonBack;
    @BindView(R.id.text_country) TextView textCountry;
    @BindView(R.id.text_city) TextView textCity;
    @BindView(R.id.button_filter) ImageView buttonFilter;
    @BindView(R.id.button_close) ImageView buttonClose;
    @BindView(R.id.recycler_profiles) RecyclerView recyclerProfiles;
    @BindView(R.id.layout_profiles) LinearLayout layoutProfiles;
    @BindView(R.id.recycler_nationalities) RecyclerView recyclerNationalities;
    @BindView(R.id.layout_nationalities) RelativeLayout layoutNationalities;
    @BindView(R.id.linear_dates) LinearLayout linearDates;
    @BindView(R.id.text_start) TextView textStart;
    @BindView(R.id.text_end) TextView textEnd;
    @BindView(R.id.button_copy) Button buttonCopy;
    @BindView(R.id.layout_filter) NestedScrollView layoutFilter;
    @BindView(R.id.button_female) RelativeLayout buttonFemale;
    @BindView(R.id.button_male) RelativeLayout buttonMale;
    @BindView(R.id.layout_search) RelativeLayout layoutSearch;
    @BindView(R.id.layout_edit_search) TextInputLayout layoutEditSearch;
    @BindView(R.id.text_male) TextView textMale;
    @BindView(R.id.text_female) TextView textFemale;
    @BindView(R.id.button_nationality) RelativeLayout buttonNationality;
    @BindView(R.id.text_nationality) TextView textNationality;
    @BindView(R.id.text_age) TextView textAge;
    @BindView(R.id.check_nationality_edit) ImageView checkNationalityEdit;
    @BindView(R.id.button_clear_nationalities) ImageView buttonClearNationalities;
    @BindView(R.id.button_apply_filter) Button buttonApplyFilter;
    @BindView(R.id.button_apply) Button buttonApply;
    @BindView(R.id.edit_search) TextInputEditText editSearch;
    @BindView(R.id.btn_remove) ImageButton btnRemove;
    @BindView(R.id.rangeSeekbar) CrystalRangeSeekbar rangeSeekbar;
    @BindView(R.id.check_female) ImageView checkFemale;
    @BindView(R.id.check_male) ImageView checkMale;

    /**
     * Set from getActivity() when the view is created; listeners cast it to MainActivity to
     * navigate back, open a profile or open a chat.
     */
    Context context;
    /**
     * getProfiles replaces this list and updateData appends to it. The profiles adapter is built
     * around whichever list object is current when initProfiles runs, so appends reach the
     * adapter.
     */
    List<Profile> profilesList = new ArrayList<>();
    /**
     * Full nationality list, which carries the selected flags that the apply buttons scan.
     */
    List<Nationality> nationalityList = new ArrayList<>();
    /**
     * Holds the same Nationality objects as nationalityList, limited by the search text, and is
     * the list the picker adapter displays. Because the objects are shared, the apply loops see a
     * selection whatever the search text.
     */
    List<Nationality> auxNationalityList = new ArrayList<>();
    ProfilesAdapter profilesAdapter;
    NationalitiesFilterAdapter nationalitiesFilterAdapter;
    /**
     * Query values for getTripAttendants. Before any filter is applied they are empty strings and
     * zero ages.
     */
    String filterGender = "";
    String filterCountry = "";
    int filterFromAge = 0;
    int filterToAge = 0;
    Trip trip;
    /**
     * Set when another profile is opened, so the attendant list reloads when this fragment is
     * shown again.
     */
    boolean isRefresh = false;

    Unbinder unbinder;
    /**
     * True while updateData has a request out, so scrolling does not start a second one.
     */
    private boolean refreshing = false;
    /**
     * Next page to request: 1 before the first load, then advanced after each response, and 0 once
     * the server reports no more.
     */
    private int page = 1;
    /**
     * Total attendant count from the last first-page response; 20 only until that response
     * arrives.
     */
    private int maxCount = 20;
    /**
     * Gender toggle states, changed by the two gender buttons and read only when the filter is
     * applied.
     */
    boolean male = false;
    boolean female = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_detail, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        context = getActivity();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // getProfiles calls trip.getId(), so the fragment needs a Trip under the "trip" key;
            // without it trip stays null.
            trip = (Trip) bundle.getSerializable("trip");
        }

        // Listeners are registered first, but the ones that use nationalitiesFilterAdapter only
        // run on a click, after getNationalities has created it.
        initListeners();

        getNationalities();
        // The attendants arrive asynchronously, while setData fills the header straight away.
        getProfiles();
        setData();

        return view;
    }

    /**
     * Returns a fragment with no arguments; the "trip" argument has to be set before the view is
     * created.
     */
    public static Fragment newInstance() {
        return new DetailTripFragment();
    }

    private void initListeners() {
        this.buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).onBackPressed();
            }
        });
        this.buttonCopy.setOnClickListener((view) -> {
            // Builds a City from the trip's destination fields and passes it as a Parcelable next
            // to the trip, so the new-trip screen opens prefilled for the same place.
            Intent intent = new Intent(context, NewTripActivity.class);
            City city = new City();
            city.setId(trip.getDestination().getId());
            city.setCountry(trip.getDestination().getCountry());
            city.setName(trip.getDestination().getName());
            city.setMedias(trip.getDestination().getMedias());
            intent.putExtra("trip", trip);
            intent.putExtra("city", (Parcelable) city);
            // Request code 100 identifies the new-trip screen when its result comes back.
            startActivityForResult(intent, RequestCodes.NEW_TRIP_REQUEST_CODE);
        });

        // Shows only the filter panel; current filter values stay as they are.
        this.buttonFilter.setOnClickListener(view -> {
            layoutNationalities.setVisibility(View.GONE);
            layoutProfiles.setVisibility(View.GONE);
            layoutFilter.setVisibility(View.VISIBLE);
        });

        // Returns to the profile list without applying anything chosen in the panel.
        this.buttonClose.setOnClickListener(view -> {
            layoutNationalities.setVisibility(View.GONE);
            layoutProfiles.setVisibility(View.VISIBLE);
            layoutFilter.setVisibility(View.GONE);
        });

        this.buttonApply.setOnClickListener(view -> {
            // Counts the selected nationalities over the full list. With one selected, the label
            // shows that country's name; with three, it shows the formatted string built with "3";
            // with none, it falls back to the all-nationalities text.
            int counter = 0;
            String countryChecked = "";
            for(Nationality nationality: nationalityList){
                if(nationality.isSelected()){
                    counter += 1;
                    countryChecked = nationality.getEn_short_name();
                }
            }

            if(counter >0) {
                if(counter == 1) {
                    textNationality.setText(countryChecked);
                }else {
                    textNationality.setText(getString(R.string.CountrySelector_SelectedNationalities,String.valueOf(counter)));
                }

                textNationality.setTextColor(getResources().getColor(R.color.colorPrimary));
                buttonNationality.setBackgroundResource(R.drawable.edit_selected);
                checkNationalityEdit.setVisibility(View.VISIBLE);
                buttonClearNationalities.setVisibility(View.VISIBLE);
            } else{
                textNationality.setText(R.string.Filter_AllNationalities);
                textNationality.setTextColor(getResources().getColor(R.color.grey_text));
                buttonNationality.setBackgroundResource(R.drawable.edit_unselected);
                checkNationalityEdit.setVisibility(View.INVISIBLE);
                buttonClearNationalities.setVisibility(View.INVISIBLE);
            }

            // Goes back to the filter panel rather than the list, because nationalities take
            // effect only on apply-filter.
            layoutNationalities.setVisibility(View.GONE);
            layoutProfiles.setVisibility(View.GONE);
            layoutFilter.setVisibility(View.VISIBLE);

            // Clearing the search runs the text watcher, which refills the picker with every
            // nationality for the next visit.
            editSearch.setText("");
            editSearch.clearFocus();
        });

        this.buttonApplyFilter.setOnClickListener(view -> {
            layoutNationalities.setVisibility(View.GONE);
            layoutProfiles.setVisibility(View.VISIBLE);
            layoutFilter.setVisibility(View.GONE);
            // Exactly one toggle gives "M" or "F". Both or neither give an empty string, so no
            // gender is sent.
            if(male & !female){
                filterGender = "M";
            }else if(!male & female){
                filterGender = "F";
            }else{
                filterGender = "";
            }
            filterCountry = "";
            // Joins the alpha-2 codes with a trailing comma, so choosing two countries gives two
            // codes each followed by ","; with none selected the value is empty.
            StringBuilder alpha2Codes = new StringBuilder();
            for(Nationality nationality: nationalityList) {
                if (nationality.isSelected()) {
                    alpha2Codes.append(nationality.getAlpha_2_code());
                    alpha2Codes.append(",");
                }
            }
            filterCountry = alpha2Codes.toString();
            // The seekbar values are boxed as Long here and narrowed to int ages.
            filterFromAge = (int) ((Long) rangeSeekbar.getSelectedMinValue()).longValue();
            filterToAge = (int) ((Long) rangeSeekbar.getSelectedMaxValue()).longValue();
            // Reloads from page one with the new filter values.
            getProfiles();
        });

        this.buttonNationality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutNationalities.setVisibility(View.VISIBLE);
                layoutProfiles.setVisibility(View.GONE);
                layoutFilter.setVisibility(View.GONE);
            }
        });

        this.buttonClearNationalities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag on every nationality, not only those matching the search.
                // filterCountry keeps its old value until apply-filter is pressed.
                for(Nationality nationality: nationalityList){
                    nationality.setSelected(false);
                }
                textNationality.setText(R.string.Filter_AllNationalities);
                textNationality.setTextColor(getResources().getColor(R.color.grey_text));
                buttonNationality.setBackgroundResource(R.drawable.edit_unselected);
                checkNationalityEdit.setVisibility(View.INVISIBLE);
                buttonClearNationalities.setVisibility(View.INVISIBLE);
                nationalitiesFilterAdapter.notifyDataSetChanged();
            }
        });

        this.buttonMale.setOnClickListener(view -> {
            // Each press flips the flag and restyles the button to match; the female button below
            // works the same way.
            if(male) {
                male = false;
                textMale.setTextColor(context.getResources().getColor(R.color.grey_text));
                buttonMale.setBackgroundResource(R.drawable.edit_unselected);
                checkMale.setVisibility(View.GONE);
            }else {
                male = true;
                textMale.setTextColor(context.getResources().getColor(R.color.text_semiblack));
                buttonMale.setBackgroundResource(R.drawable.edit_selected);
                checkMale.setVisibility(View.VISIBLE);
            }
        });

        this.buttonFemale.setOnClickListener(view -> {
            if(female) {
                female = false;
                textFemale.setTextColor(context.getResources().getColor(R.color.grey_text));
                buttonFemale.setBackgroundResource(R.drawable.edit_unselected);
                checkFemale.setVisibility(View.GONE);
            } else {
                female = true;
                textFemale.setTextColor(context.getResources().getColor(R.color.text_semiblack));
                buttonFemale.setBackgroundResource(R.drawable.edit_selected);
                checkFemale.setVisibility(View.VISIBLE);
            }
        });

        this.rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue ) {
                // Only updates the label while dragging; the ages are read from the seekbar when
                // the filter is applied.
                textAge.setText(getString(R.string.Filter_AgeRange, minValue, maxValue));
            }
        });

        this.editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trim is used only for the blank check; the match uses the raw text,
                // case-insensitive, as a substring of the English short name. Whitespace-only text
                // counts as blank and shows every nationality.
                if(!s.toString().trim().equals("")){
                    btnRemove.setVisibility(View.VISIBLE);
                    auxNationalityList.clear();
                    for(Nationality nationality: nationalityList) {
                        if (nationality.getEn_short_name().toLowerCase().contains(s.toString().toLowerCase())) {
                            auxNationalityList.add(nationality);
                        }
                    }
                } else {
                    btnRemove.setVisibility(View.GONE);
                    auxNationalityList.clear();
                    auxNationalityList.addAll(nationalityList);
                }
                // Both branches refill auxNationalityList in place, so the adapter built over it
                // only needs a refresh.
                nationalitiesFilterAdapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {	}

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        this.btnRemove.setOnClickListener((view) -> {
            // Setting empty text goes through the watcher, which restores the full list.
            editSearch.setText("");
            btnRemove.setVisibility(View.GONE);
        });
    }

    private void initProfiles(){
        // Called after each successful first-page response; it builds a new adapter over the
        // current profilesList.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        profilesAdapter = new ProfilesAdapter(context, profilesList, new ProfilesAdapter.InterfaceProfilesAdapter() {
            @Override
            public void selectProfile(Profile profile) {
                // Marks the list for reload when this fragment is shown again after the other
                // profile.
                isRefresh = true;
                ((MainActivity)context).openOtherProfile(profile.getId());
            }

            @Override
            public void sendChatRequest(String profileId) {
                DataWebService dataWebService = new DataWebService();
                dataWebService.sendChatRequest(profileId, null, null, null, (code, data) -> {
                    // Responses other than 200 are ignored. A chat with no pending users opens at
                    // once; otherwise the user only sees a toast that the request was sent.
                    if(code == 200){
                        Chat chat = (Chat) data;
                        if(chat.getPending_users().size() < 1) {
                            ((MainActivity) context).openChat(chat);
                        }else{
                            Toast.makeText(context, getString(R.string.Chat_RequestSent), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        // The response can arrive after the view was unbound, so both the adapter setup and the
        // scroll listener check for it.
        if(recyclerProfiles != null){
            recyclerProfiles.setLayoutManager(layoutManager);
            recyclerProfiles.setAdapter(profilesAdapter);
        }

        if (recyclerProfiles != null) recyclerProfiles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastPosition = layoutManager.findLastVisibleItemPosition();

                // Load the next page shortly before reaching the end of the list
                if (lastPosition == profilesList.size() - 5 && !refreshing) {
                    // The position check is an exact match: with 20 profiles loaded, the next page
                    // loads when position 15 becomes the last visible row, and only while fewer
                    // than maxCount rows are loaded.
                    if(profilesList.size() < maxCount) {
                        updateData();
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initNationalities() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // The adapter displays auxNationalityList, so search filtering works by changing that
        // list.
        nationalitiesFilterAdapter = new NationalitiesFilterAdapter(context, auxNationalityList, new NationalitiesFilterAdapter.InterfaceNationalitiesAdapter() {
            @Override
            public void selectNationality(Nationality nationality) {

            }
        });

        if(recyclerNationalities != null){
            recyclerNationalities.setLayoutManager(layoutManager);
            recyclerNationalities.setAdapter(nationalitiesFilterAdapter);
        }
    }

    private void getNationalities() {
        // The list comes from Utils rather than the web service, so the picker is ready before any
        // network reply.
        nationalityList = Utils.getNationalityList();

        // The picker starts unfiltered, showing every nationality.
        for (Nationality nationality: nationalityList) {
            auxNationalityList.add(nationality);
        }

        initNationalities();
    }

    private void getProfiles() {
        // Resets the list and page before the request so a new filter starts from the first page.
        profilesList = new ArrayList<>();
        page = 1;
        DataWebService dataWebService = new DataWebService();
        dataWebService.getTripAttendants(trip.getId(), filterGender, filterCountry, filterFromAge, filterToAge, page, new DataStrategy.InteractDispatcherPager() {
            @Override
            public void response(int code, Pager data) {
                if (code == 200) {
                    // On 200 the results replace the list and the server count becomes maxCount.
                    // Page moves from 1 to 2 when a next link exists, otherwise to 0, and
                    // initProfiles rebuilds the adapter around the new list.
                    profilesList = data.getResults();
                    maxCount = data.getCount();
                    if (data.getNext() != null) {
                        page = page + 1;
                    } else {
                        page = 0;
                    }

                    initProfiles();
                    refreshing = false;
                }
            }
        });
    }

    private void updateData(){
        // Set before the request so scrolling does not start another load while this one is
        // pending.
        refreshing = true;
        DataWebService dataWebService = new DataWebService();
        dataWebService.getTripAttendants(trip.getId(), filterGender, filterCountry, filterFromAge, filterToAge, page, new DataStrategy.InteractDispatcherPager() {
            @Override
            public void response(int code, Pager data) {
                if (code == 200 && data != null && data.getResults() != null) {
                    int start = profilesList.size();
                    profilesList.addAll(data.getResults());
                    // The RecyclerView is told about the whole page of rows appended.
                    profilesAdapter.notifyItemRangeInserted(start, data.getResults().size());
                    // Paging uses the loaded size against the total. With 20 loaded and a total of
                    // 45, page 2 brings it to 40 and page becomes 3; page 3 brings it to 45 and
                    // page becomes 0.
                    if(profilesList.size() < maxCount) {
                        page = page + 1;
                    }else {
                        page = 0;
                    }
                    refreshing = false;
                }
                // Cleared for any response code, so a failed load lets scrolling try again.
                refreshing = false;
            }
        });
    }

    private void setData(){
        // The header stays empty when no trip was passed.
        if(trip != null) {
            if (trip.getDestination().getMedias() != null) {
                Utils.loadGlideCrop(context, trip.getDestination().getMedias().getMidsize(), imageBackground);
            }

            textCity.setText(trip.getDestination().getName());
            textCountry.setText(trip.getDestination().getCountry().getName());

            Date start = new Date();
            Date end = new Date();
            Date now = new Date();

            // If either date fails to parse, it keeps the current time set just above.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                start = sdf.parse(trip.getStart_date());
                end = sdf.parse(trip.getEnd_date());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            textStart.setText(Utils.getStringFromDate("dd MMM", start));
            textEnd.setText(Utils.getStringFromDate("dd MMM", end));

            // A parsed date is midnight at the start of that day in the default time zone. On the
            // end date itself, end is already before now, so the copy button appears only for
            // trips ending on a later day; otherwise its visibility is left as the layout sets it.
            if(end.getTime() > now.getTime()){
                buttonCopy.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again after a profile was opened, the list reloads
        // from page one with the current filters.
        if(!hidden) {
            if (isRefresh) {
                getProfiles();
                isRefresh = false;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is why the asynchronous initProfiles
        // checks the recyclers before using them.
        unbinder.unbind();
    }
}
