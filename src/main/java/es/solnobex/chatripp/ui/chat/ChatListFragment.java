/*
 * Hosts the chat list screen: two custom tabs, for active and pending chats, over a pager whose
 * pages come from ChatsAdapter. onCreateView binds the views, builds the tabs and pager, then
 * wires the new-chat button. Tab selection moves the pager and recolors labels, while pager moves
 * select the tab, keeping both in step. reloadChats passes a reload on to the adapter.
 */
package es.solnobex.chatripp.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import es.solnobex.chatripp.R;
import es.solnobex.chatripp.adapters.ChatsAdapter;
import es.solnobex.chatripp.utils.LockableViewPager;
import es.solnobex.chatripp.utils.RequestCodes;

public class ChatListFragment extends Fragment {

    //EL context de la fragment para poder compartirlo en metodos a los que no le pasamos el context.
    private Context context;

    //Instancia del adapter para poder usar metodos desde la Activity
    private ChatsAdapter chatsAdapter;

    private Unbinder unbinder;

    @BindView(R.id.tab_chats)
    TabLayout tabChats;
    @BindView(R.id.pagerChats)
    LockableViewPager pagerChats;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.tripBar)
    LottieAnimationView tripBar;

    @BindView(R.id.image_newchat)
    ImageView imageNewchat;


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chatlist, container, false);
        // Setup shared variables
        unbinder = ButterKnife.bind(this, view); //Instancio ButterKnife
        context = getActivity();                 //Recojo el context de la Activity

        startTabs();
        initListeners();

        return view;
    }

    private void initListeners(){
        imageNewchat.setOnClickListener(v -> {
            // startActivityForResult is called on the activity, not the fragment, so the result
            // with CHAT_REQUEST_CODE goes to the activity's onActivityResult rather than to this
            // fragment.
            Intent intent  = new Intent(context, NewChatActivity.class);
            ((Activity)context).startActivityForResult(intent, RequestCodes.CHAT_REQUEST_CODE);

        });
    }

    public static Fragment newInstance() {
        return new ChatListFragment();
    }

    public void startTabs() {
        String[] tabTitles = {getString(R.string.Chat_Actives), getString(R.string.Chat_Pendings)};
        tabChats.setTabGravity(TabLayout.GRAVITY_FILL);
        // Removing old tabs first keeps a repeat call from doubling them.
        if (tabChats.getTabCount() > 0) tabChats.removeAllTabs();
        for (int i = 0; i < tabTitles.length; i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.custom_chat_tab_layout, null);
            TextView tvTitle = v.findViewById(R.id.label_tab);

            TabLayout.Tab tab = tabChats.newTab();
            tab.setCustomView(v);
            tabChats.addTab(tab);
            tvTitle.setText(tabTitles[i]);
            tvTitle.setGravity(Gravity.START);
            // The first tab is drawn as selected from the start; later recoloring is done by the
            // listener in setDataTabs, which uses grey_text rather than black50 for unselected
            // tabs.
            if (i == 0){
                tvTitle.setTextColor(getResources().getColor(R.color.colorAccent));
            }else{
                tvTitle.setTextColor(getResources().getColor(R.color.black50));
            }

        }

        // Must run after the tabs exist, because the adapter's page count is taken from the tab
        // count.
        setDataTabs();

    }

    private void setDataTabs() {
        Bundle data = new Bundle();
        chatsAdapter = new ChatsAdapter(getChildFragmentManager(), tabChats.getTabCount(), data);

        pagerChats.setAdapter(chatsAdapter);
        // With two pages, a limit of 2 keeps both page fragments alive instead of recreating one
        // on each switch.
        pagerChats.setOffscreenPageLimit(2);
        pagerChats.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabChats));
        pagerChats.setSwipeable(false);

        tabChats.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Relies on every tab having the custom view set in startTabs; a tab without one
                // would make getCustomView return null.
                TextView textTab = tabChats.getTabAt(tab.getPosition()).getCustomView().findViewById(R.id.label_tab);
                textTab.setTextColor(getResources().getColor(R.color.colorAccent));
                pagerChats.setCurrentItem(tab.getPosition());
                // Position 1 is the second tab, so the new-chat button shows only while the first
                // tab is selected.
                if (tab.getPosition() == 1){
                    imageNewchat.setVisibility(View.GONE);
                } else {
                    imageNewchat.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textTab = tabChats.getTabAt(tab.getPosition()).getCustomView().findViewById(R.id.label_tab);
                textTab.setTextColor(getResources().getColor(R.color.grey_text));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


            }
        });

    }

    /**
     * chatsAdapter is set only in setDataTabs, so this must not be called before onCreateView has
     * run.
     */
    public void reloadChats(){
        chatsAdapter.reloadChats();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the bindings sets the bound views to null, so startTabs or listeners touching
        // them must not run after the view is destroyed.
        unbinder.unbind();
    }
}
