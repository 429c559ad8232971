/*
 * Lets the user pick arriving and leaving dates for a trip to the city passed in the intent, then
 * posts the trip and hands the created trip back to the caller as the activity result. onCreate
 * fills the city header, using the city's media URL for the background or a Places photo when the
 * city has no media, then wires the click listeners and sets up the calendars, optionally
 * pre-filling them from a trip extra. Calendar selection writes the shared fields dateArriving and
 * dateLeaving. The add button validates those fields before sendTrip builds the request. Two arrow
 * images and a pair of slide animations mark which of the two date fields is active.
 */
package es.solnobex.chatripp.ui.new_trip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.FetchPhotoRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.api.DataStrategy;
import es.solnobex.chatripp.api.DataWebService;
import es.solnobex.chatripp.entitites.City;
import es.solnobex.chatripp.entitites.Trip;
import es.solnobex.chatripp.entitites.TripSent;
import es.solnobex.chatripp.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewTripActivity extends AppCompatActivity {

    @BindView(R.id.image_background)
    ImageView imageBackground;
    @BindView(R.id.button_back)
    ImageView buttonBack;
    @BindView(R.id.text_city)
    TextView textCity;
    @BindView(R.id.text_country)
    TextView textCountry;
    @BindView(R.id.calendar_trip)
    CalendarView calendarTrip;
    @BindView(R.id.linear_arriving)
    LinearLayout linearArriving;
    @BindView(R.id.next_arrow)
    ImageView nextArrow;
    @BindView(R.id.linear_leaving)
    LinearLayout linearLeaving;
    @BindView(R.id.button_add_trip)
    Button buttonAddTrip;
    @BindView(R.id.arrow_arriving)
    ImageView arrowArriving;
    @BindView(R.id.arrow_leaving)
    ImageView arrowLeaving;
    @BindView(R.id.image_arriving)
    ImageView imageArriving;
    @BindView(R.id.text_arriving)
    TextView textArriving;
    @BindView(R.id.image_leaving)
    ImageView imageLeaving;
    @BindView(R.id.text_leaving)
    TextView textLeaving;
    @BindView(R.id.frame_calendartrip)
    FrameLayout frameCalendartrip;
    @BindView(R.id.calendar_trip2)
    CalendarView calendarTrip2;
    @BindView(R.id.frame_calendartrip2)
    FrameLayout frameCalendartrip2;
    @BindView(R.id.calendar_arriving)
    MaterialCalendarView calendarArriving;
    @BindView(R.id.calendar_leaving)
    MaterialCalendarView calendarLeaving;

    /**
     * Created only when the city has no media, and used for one photo fetch.
     */
    PlacesClient placesClient;
    /**
     * Both dates stay null until chosen. The add button needs both of them, with arriving strictly
     * earlier than leaving.
     */
    Date dateArriving;
    Date dateLeaving;
    /**
     * Loaded once in onCreate and reused by the listeners. The end handler on slideUp drives the
     * swap between the two arrows.
     */
    Animation shake;
    Animation slideUp;
    Animation slideDown;
    /**
     * The destination read from the intent. sendTrip reads its id, so a city extra must be present
     * before a trip can be sent.
     */
    City city;
    /**
     * The activity itself, kept so the anonymous listeners and async callbacks can use it.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_trip);
        // Binding has to follow setContentView, because the views must exist before they can be
        // looked up.
        ButterKnife.bind(this);

        context = this;
        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        // When the slide-up ends, whichever arrow was showing is hidden, and the other arrow is
        // shown and slides down into place.
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Move the selection arrow to the other field once it has slid out
                if (arrowLeaving.getVisibility() == View.VISIBLE) {
                    arrowLeaving.setVisibility(View.GONE);
                    arrowArriving.setVisibility(View.VISIBLE);
                    arrowArriving.startAnimation(slideDown);
                } else if (arrowArriving.getVisibility() == View.VISIBLE) {
                    arrowArriving.setVisibility(View.GONE);
                    arrowLeaving.startAnimation(slideDown);
                    arrowLeaving.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Without a city extra, the header text and background keep whatever the layout sets.
        if (getIntent().getSerializableExtra("city") != null) {
            city = getIntent().getParcelableExtra("city");
            // The city's midsize media URL is used first. Only a city with no media falls back to
            // a Places photo request.
            if (city.getMedias() != null) {
                Utils.loadGlideCrop(context, city.getMedias().getMidsize(), imageBackground);
            } else {
                initPlaces();
            }
            textCity.setText(city.getName());
            textCountry.setText(city.getCountry().getName());
        }

        initListeners();
        initCalendars();
    }

    /**
     * Initializes the Places SDK once per process with the key from resources, then requests the
     * city's photo using its photo metadata. On success the bitmap is loaded into the background
     * with a center crop, and on failure the background is left unchanged.
     */
    private void initPlaces() {
        if (!Places.isInitialized()) {
            Places.initialize(context, context.getString(R.string.maps_apikey));
        }
        placesClient = Places.createClient(context);

        FetchPhotoRequest photoRequest = FetchPhotoRequest.builder(city.getPhotoMetadata()).build();

        placesClient.fetchPhoto(photoRequest).addOnSuccessListener((fetchPhotoResponse) -> {
            Bitmap bitmap = fetchPhotoResponse.getBitmap();
            RequestOptions options = new RequestOptions().centerCrop();
            Glide.with(context)
                    .applyDefaultRequestOptions(options)
                    .load(bitmap)
                    .into(imageBackground);
        }).addOnFailureListener((exception) -> {
            if (exception instanceof ApiException) {
                ApiException apiException = (ApiException) exception;
                apiException.getStatusCode();
            }
        });
    }

    /**
     * Sets up the back button, the two date fields that switch which one is active, and the add
     * button with its validation.
     */
    private void initListeners() {
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Marks arriving as active by making its text and icon dark and turning the leaving ones
        // grey. If the arrow currently sits under leaving, the end handler on slideUp moves it
        // across to arriving.
        linearArriving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrowLeaving.getVisibility() == View.VISIBLE)
                    arrowLeaving.startAnimation(slideUp);
                textArriving.setTextColor(getResources().getColor(R.color.text_semiblack));
                imageArriving.setColorFilter(ContextCompat.getColor(context, R.color.text_semiblack), PorterDuff.Mode.SRC_IN);
                textLeaving.setTextColor(getResources().getColor(R.color.grey_text));
                imageLeaving.setColorFilter(ContextCompat.getColor(context, R.color.grey_text), PorterDuff.Mode.SRC_IN);
            }
        });

        // The mirror of the arriving handler. It makes leaving dark, turns arriving grey, and
        // moves the arrow across to leaving.
        linearLeaving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrowArriving.getVisibility() == View.VISIBLE)
                    arrowArriving.startAnimation(slideUp);
                textArriving.setTextColor(getResources().getColor(R.color.grey_text));
                imageArriving.setColorFilter(ContextCompat.getColor(context, R.color.grey_text), PorterDuff.Mode.SRC_IN);
                textLeaving.setTextColor(getResources().getColor(R.color.text_semiblack));
                imageLeaving.setColorFilter(ContextCompat.getColor(context, R.color.text_semiblack), PorterDuff.Mode.SRC_IN);
            }
        });

        buttonAddTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before validation so a second tap cannot post a duplicate trip. Each
                // branch that does not send re-enables it, and a failed response in sendTrip
                // re-enables it too.
                buttonAddTrip.setEnabled(false);
                if (fieldsChecked()) {
                    // The comparison is strict. A trip that arrives and leaves on the same day has
                    // two equal midnight timestamps, so it gets the toast.
                    if (dateArriving.getTime() < dateLeaving.getTime()) {
                        sendTrip();
                    } else {
                        Toast.makeText(context, "Arriving date must be before the leaving date", Toast.LENGTH_LONG).show();
                        buttonAddTrip.setEnabled(true);
                    }
                } else {
                    buttonAddTrip.setEnabled(true);
                }
            }
        });
    }

    /**
     * Limits both calendars to today or later and attaches selection listeners to the arriving
     * calendar only. If a trip extra is present, its dates are then replayed into the calendar and
     * into the date fields.
     */
    private void initCalendars() {

        calendarArriving.state().edit().setMinimumDate(CalendarDay.today()).commit();
        // Only this calendar allows range selection. The leaving calendar just gets the same
        // minimum date.
        calendarArriving.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
        calendarLeaving.state().edit().setMinimumDate(CalendarDay.today()).commit();

        // The list holds every day of the chosen range in order, so its first element is the
        // arrival and its last element is the departure.
        calendarArriving.setOnRangeSelectedListener(new OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(@NonNull MaterialCalendarView widget, @NonNull List<CalendarDay> dates) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                try {
                    // The date string adds 1 to getMonth, which treats that value as zero-based.
                    // For example, month 4 and day 9 give "Y-5-9", and the parser accepts the
                    // single digits. The parsed Date is local midnight.
                    dateArriving = simpleDateFormat.parse(dates.get(0).getYear() + "-" + (dates.get(0).getMonth() + 1) + "-" + dates.get(0).getDay());
                    dateLeaving = simpleDateFormat.parse(dates.get(dates.size() - 1).getYear() + "-" + (dates.get(dates.size() - 1).getMonth() + 1) + "-" + dates.get(dates.size() - 1).getDay());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // "dd MMM" gives the day and the short month name in the default locale.
                textArriving.setText(Utils.getStringFromDate("dd MMM", dateArriving));
                textLeaving.setText(Utils.getStringFromDate("dd MMM", dateLeaving));
            }
        });

        // This listener fires for single taps. Selecting a day starts over from that day, clears
        // leaving and moves the marker on to leaving. Deselecting clears both dates and sends the
        // marker back to arriving.
        calendarArriving.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                if (selected){
                    dateLeaving = null;
                    textLeaving.setText(R.string.CreateTrip_Leaving);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    try {
                        dateArriving = simpleDateFormat.parse(date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    textArriving.setText(Utils.getStringFromDate("dd MMM", dateArriving));
                    // performClick runs the click listener on linearLeaving, so the fields are
                    // recolored and the arrow animates as if the user had tapped it.
                    linearLeaving.performClick();
                }else{
                    dateArriving = null;
                    dateLeaving = null;
                    textArriving.setText(R.string.CreateTrip_Arriving);
                    textLeaving.setText(R.string.CreateTrip_Leaving);
                    linearArriving.performClick();
                }
            }
        });


        // Pre-fills the form from an existing trip whose stored dates use the yyyy-MM-dd format.
        if (getIntent().getSerializableExtra("trip") != null) {
            Trip trip = (Trip) getIntent().getSerializableExtra("trip");


            Date startDate = Utils.getDateFromString("yyyy-MM-dd", trip.getStart_date());
            Date endDate = Utils.getDateFromString("yyyy-MM-dd", trip.getEnd_date());

            // Days are selected only while the trip has not ended. The loop steps one calendar day
            // at a time and includes the end day, so a start on the 3rd and an end on the 5th
            // selects three days.
            if (endDate.getTime() > CalendarDay.today().getDate().getTime()) {

                Date calendarDate = new Date();
                calendarDate.setTime(startDate.getTime());

                while (calendarDate.getTime() <= endDate.getTime()) {
                    calendarArriving.setDateSelected(calendarDate, true);
                    Calendar c = Calendar.getInstance();
                    c.setTime(calendarDate);
                    c.add(Calendar.DATE, 1);
                    calendarDate.setTime(c.getTimeInMillis());
                }

            }

            // For a trip already under way, the arrival is set to today, because the calendar
            // refuses earlier days.
            if (startDate.getTime() < CalendarDay.today().getDate().getTime() & endDate.getTime() > CalendarDay.today().getDate().getTime()) {
                dateArriving = CalendarDay.today().getCalendar().getTime();
                textArriving.setText(Utils.getStringFromDate("dd MMM", dateArriving));
            }

            // For a trip entirely in the future, the stored start is kept as the arrival.
            if (startDate.getTime() > CalendarDay.today().getDate().getTime() & endDate.getTime() > CalendarDay.today().getDate().getTime()) {
                dateArriving = startDate;
                textArriving.setText(Utils.getStringFromDate("dd MMM", dateArriving));
            }

            // Leaving is set only when the end is after today. Otherwise it stays null, and the
            // add button asks for it.
            if (endDate.getTime() > CalendarDay.today().getDate().getTime()) {
                dateLeaving = endDate;
                textLeaving.setText(Utils.getStringFromDate("dd MMM", dateLeaving));
            }
        }
    }

    /**
     * Checks each date on its own, shaking the missing field and coloring its text and icon with
     * the logo color. Both are checked before returning, so both errors show at once.
     */
    private boolean fieldsChecked() {
        boolean checked = true;

        if (dateArriving == null) {
            linearArriving.startAnimation(shake);
            textArriving.setTextColor(getResources().getColor(R.color.color_logo));
            imageArriving.setColorFilter(getResources().getColor(R.color.color_logo));
            checked = false;
        }

        if (dateLeaving == null) {
            linearLeaving.startAnimation(shake);
            textLeaving.setTextColor(getResources().getColor(R.color.color_logo));
            imageLeaving.setColorFilter(getResources().getColor(R.color.color_logo));
            checked = false;
        }

        return checked;
    }

    /**
     * Formats both dates as yyyy-MM-dd in the default locale and posts them together with the city
     * id. The response arrives through the dispatcher callback.
     */
    private void sendTrip() {
        if (dateLeaving != null && dateArriving != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            String start = simpleDateFormat.format(dateArriving);
            String end = simpleDateFormat.format(dateLeaving);

            TripSent trip = new TripSent();
            trip.setDestination(city.getId());
            trip.setStart_date(start);
            trip.setEnd_date(end);

            new DataWebService().postTrip(trip, new DataStrategy.InteractDispatcherObject() {
                @Override
                public void response(int code, Object responseObject) {
                    // Only 201 counts as success. Any other code, such as 200 or 400, shows the
                    // error toast and re-enables the button so the user can retry.
                    if (code == 201) {
                        Trip trip = (Trip) responseObject;

                        // The caller receives both the created trip and its id as extras, along
                        // with RESULT_OK, and the activity then closes.
                        Intent data = new Intent();
                        data.putExtra("trip", trip);
                        data.putExtra("idTrip", trip.getId());

                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        Toast.makeText(context, "Error creating trip", Toast.LENGTH_SHORT).show();
                        buttonAddTrip.setEnabled(true);
                    }
                }
            });
        }
    }
}
