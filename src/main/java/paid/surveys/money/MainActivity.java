/*
 * Hosts the app's main screen. On launch it sends users not yet registered to FirstPage; otherwise
 * it sends the Firebase token to the server when it is new or a refresh was flagged, starts the ad
 * and tracking SDKs, and builds a four-tab bottom navigation whose selection swaps a container
 * fragment. State is shared with other code through Cache flags such as UPDATE_BALANCE,
 * REFRESHTOKEN, showCongratulations and REFERRED, and through Account. Every server call goes
 * through the Server field srv, with a handler whose onSuccess stores parsed XML name/value pairs
 * in Cache or picks the next step. A check-in chains into a reminder alarm, a balance sync and a
 * rewarded-video prompt.
 */
package paid.surveys.money;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuView;
import androidx.fragment.app.FragmentActivity;

import com.applovin.sdk.AppLovinSdk;
import com.fyber.FairBid;
import com.fyber.fairbid.ads.ImpressionData;
import com.fyber.fairbid.ads.Rewarded;
import com.fyber.fairbid.ads.rewarded.RewardedListener;
import com.fyber.fairbid.user.UserInfo;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.onesignal.OneSignal;
import com.tune.ITune;
import com.tune.Tune;
import com.tune.TuneEvent;

import java.io.IOException;
import java.util.Calendar;

/**
 * Extends FragmentActivity so getSupportFragmentManager can swap the tab containers into
 * realtabcontent.
 */
public class MainActivity extends FragmentActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    ImageView videoshowicon;
    TextView titleviewFragment;
    /**
     * Assigned only in InitView. The navigation listener and menuIconColor use it, so neither may
     * run before InitView, and it stays null on the unregistered path.
     */
    BottomNavigationViewEx bottomNav;
    /**
     * The shared Server used by makeReview, syncBalance, makeChechIn and checkReferral.
     * sendRegistrationToServer replaces it with a new instance before sending.
     */
    Server srv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the registration branch, so srv is set whichever branch runs.
        srv = new Server(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Raised on every creation and before the registration check, so the flag is set even when
        // the activity closes at once. makeReview raises it too.
        Cache.storeBoolean(this, "UPDATE_BALANCE", true);
        // Unregistered users get FirstPage, and this activity skips setContentView, the SDK setup
        // and InitView and closes, so back on FirstPage does not return to it. Nothing below may
        // assume those views exist unless the flag is true.
        if (!Cache.getStoredBoolean(this, "isAlreadyRegistered")) {
            Intent i=new Intent(this,FirstPage.class);
            startActivity(i);
            finish();
        }
        else{
            //Отправляем firebase token
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            // A pending refresh flag set by MyFirebaseInstanceIDService.onTokenRefresh wins. The
            // flag is cleared before the send, and the token is sent without comparing it to the
            // one on record.
            boolean refresh = Cache.getStoredBoolean(this,"REFRESHTOKEN");
            if (refresh){
                Cache.storeBoolean(getApplicationContext(), "REFRESHTOKEN", false);
                sendRegistrationToServer(refreshedToken);
            }
            else {
                // Without that flag, the token is stored and sent only if it is non-empty and
                // either Account has no token yet or the stored token differs ignoring case. An
                // unchanged token causes no request.
                if (refreshedToken != null && refreshedToken.length() > 0) {
                    if (Account.get(this).firebaseToken == null) {
                        Cache.storeString(getApplicationContext(), "FIREBASETOKEN", refreshedToken);
                        sendRegistrationToServer(refreshedToken);
                    } else {
                        if (!refreshedToken.equalsIgnoreCase(Account.get(this).firebaseToken)) {
                            Cache.storeString(getApplicationContext(), "FIREBASETOKEN", refreshedToken);
                            sendRegistrationToServer(refreshedToken);
                        }
                    }
                }

            }
            // The layout is set only in this branch. InitView, hideTop and showTop all look up
            // views from activity_main, so they depend on this line having run.
            setContentView(R.layout.activity_main);
            AppLovinSdk.initializeSdk(getApplicationContext());
            //Получение рекламного идентификатора
            GetAdvertisingIdTask getAdvertisingIdTask = new GetAdvertisingIdTask();
            // The advertising id is fetched on a background thread and lands in Cache later, so
            // code that runs right after onCreate may not see ADVERTISINGID yet.
            getAdvertisingIdTask.execute();
            //Проверка на пригласительную
            if (Account.get(this).getCredits()>30 && Cache.getStoredString(this,"REFERRED").equalsIgnoreCase("YES")) {
                // Runs only above 30 credits while REFERRED reads YES. For example, 31 credits
                // sends the check and 30 does not. A YES answer turns REFERRED into ALREADY, so
                // the request stops after the server confirms.
                checkReferral();
            }
            // Tune is initialised here before the Tune.getInstance calls below use it.
            Tune.init(this,"YOUR_TUNE_ADVERTISER_ID","YOUR_TUNE_CONVERSION_KEY");

            //spent many credits
            if (Account.get(this).getCredits()>=1000 && !Cache.getStoredBoolean(this,"first1000")&& Cache.getStoredBoolean(this,"give1000credits")){
                // Reported once. first1000 blocks repeats and give1000credits is cleared, so the
                // event needs give1000credits to have been set and a balance of at least 1000. For
                // example, 1000 credits qualifies and 999 does not.
                Cache.storeBoolean(this,"first1000",true);
                Cache.storeBoolean(this,"give1000credits",false);
                TuneEvent event = new TuneEvent("spent_credits").withQuantity(1000);
                Tune.getInstance().measureEvent(event);
            }

            // makeTune picks whether this launch is logged as a login of an existing user or as a
            // registration. Nothing here clears it, so registration is logged on each launch for
            // as long as it stays true.
            if (!Cache.getStoredBoolean(this,"makeTune")){
                ITune tune = Tune.getInstance();
                tune.setExistingUser(true);
                tune.measureEvent("login");
            } else {
                Tune.getInstance().measureEvent("registration");
            }

            String userId = Account.get(this).customerid;
            // FairBid is started before the user id and the rewarded listener are set. The user id
            // given to it is the customer id from Account.
            FairBid.start("YOUR_FAIRBID_APP_ID", this);
            UserInfo.setUserId(userId);
            // Every callback below is empty, so nothing in this class reacts to ad availability,
            // display, failure or completion.
            Rewarded.setRewardedListener(new RewardedListener() {
                @Override
                public void onAvailable(String s) {
                }

                @Override
                public void onUnavailable(String s) {
                }

                @Override
                public void onRequestStart(String s) {
                }

                @Override
                public void onShow(String s, ImpressionData impressionData) {
                }

                @Override
                public void onShowFailure(String s, ImpressionData impressionData) {
                }

                @Override
                public void onHide(String s) {
                }

                @Override
                public void onClick(String s) {
                }

                @Override
                public void onCompletion(String s, boolean b) {
                }
            });

            // Runs last because it needs the views inflated by setContentView above.
            InitView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // GETNEWS is raised each time the activity becomes visible.
        Cache.storeBoolean(this,"GETNEWS", true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a rewarded ad on each resume so launchVideo can show it once it has loaded. The
        // guard matches onCreate, which starts FairBid only for registered users.
        if (Cache.getStoredBoolean(this,"isAlreadyRegistered")) {
            Rewarded.request("265281");

        }
        // showCongratulations is a one-shot flag, cleared before the dialog shows so it appears
        // once. The balance sync is asynchronous, so the dialog's amount comes from
        // showCongratulationsAmount, not from the sync.
        if (Cache.getStoredBoolean(this,"showCongratulations")) {
            syncBalance();
            Cache.storeBoolean(this,"showCongratulations",false);
            launchCreditsAlert();
        }

    }

    /**
     * Returns true if any current network carries the VPN transport. Below API 21 it always
     * returns false, because the capability query is skipped there.
     */
    public boolean isConnectedVpn() {
        boolean vpnInUse = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                // getNetworkCapabilities can return null for a network that has just disconnected;
                // such a network is skipped.
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
                    vpnInUse = true;
            }
        }
        return vpnInUse;
    }

    /**
     * Raises UPDATE_BALANCE and then asks the server to record a review. Any non-null reply sets
     * REVIEWTASK, and a failure leaves it unchanged.
     */
    public void makeReview() {
        Cache.storeBoolean(this, "UPDATE_BALANCE", true);
        srv.makeReview(Account.get(this), new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String s) {
                if (s != null) {
                    Cache.storeBoolean(MainActivity.this, "REVIEWTASK", true);
                }
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * Builds a new Server, stores it in srv and sends the token through Account. The reply,
     * failure and progress callbacks are all ignored.
     */
    private void sendRegistrationToServer(String token) {
        srv = new Server(MainActivity.this);
        srv.sendFirebaseToken(Account.get(this), new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String s) {
            }
            @Override
            public void onFail() {
            }
            @Override
            public void onProgress(int i) {
            }
        });
    }

    /**
     * Schedules one reminder 24 hours from now as an RTC_WAKEUP alarm. The fixed request code
     * together with FLAG_UPDATE_CURRENT gives the same PendingIntent each time, so a later call
     * replaces the pending reminder instead of adding a second one.
     */
    public void setCheckInAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, 24);
        int alarmrequestcode = 192837;
        //notification text
        Intent myIntent = new Intent(MainActivity.this, AlarmReceiver.class);
        String smile = "\u272e";
        // The message is the smile symbol followed by two spaces and both reminder strings
        // separated by a blank line. It reaches AlarmReceiver as the alarm_message extra.
        String notifationText = "  "+getString(R.string.REMINDERONE)+"\r\n\r\n"+getString(R.string.REMINDERTWO);
        String strAlarmMessage = smile+notifationText;

        myIntent.putExtra("alarm_message", strAlarmMessage);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, alarmrequestcode,  myIntent,  PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Fetches the balance and stores every returned name/value pair in Cache. It then reads the
     * credit count through Account and sends it to OneSignal as the balance tag. A null reply or a
     * failure changes nothing.
     */
    public void syncBalance() {
        Server.ServerResponseHandler rh = new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String response) {
                if (response != null) {
                    Cache.storeNameValues(MainActivity.this, XML.parseXMLNameValues(response));
                    OneSignal.sendTag("balance", String.valueOf(Account.get(MainActivity.this).getCredits()));
                }
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onProgress(int percent) {

            }
        };
        srv.getBalance(Account.get(this), rh);
    }

    /**
     * Shows the rewarded ad if one is loaded. Otherwise it requests one and tells the user it is
     * not ready, so a later tap can succeed once loading ends.
     */
    public void launchVideo(){


        if (Rewarded.isAvailable("265281")) {
            Rewarded.show("265281",MainActivity.this);
        }
        else{
            Rewarded.request("265281");
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
            alertDialogBuilder.setMessage(getString(R.string.VIDEONOTLOADED));
            alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            alertDialogBuilder.create().show();
        }
    }


    /**
     * Sends a check-in. The name/value pairs are cached first, whatever the result. Then the
     * DESCRIPTION element decides the next step: Good schedules the next reminder, syncs the
     * balance and offers a video; Limited shows the limit dialog; any other text shows the
     * already-completed dialog.
     */
    public void makeChechIn(){

        Server.ServerResponseHandler rh = new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String response) {
                if(response != null) {
                    Cache.storeNameValues(MainActivity.this, XML.parseXMLNameValues(response));
                    try {
                        String message = XML.parseElement("DESCRIPTION",response);
                        if (message.equalsIgnoreCase("Good")){
                            setCheckInAlarm();
                            syncBalance();
                            launchCheckinvideoAlert();
                        }
                        else if (message.equalsIgnoreCase("Limited")){
                            launchLimited();
                        }
                        else{
                            launchCheckinCompletedAlert();
                        }
                    }
                    catch (Exception e){
                        // Any exception from parsing or from building a dialog is logged here, and
                        // the steps after it in that branch do not run.
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public void onFail() {

            }
            @Override
            public void onProgress(int percent) {

            }
        };
        srv.makeCheckIn(Account.get(this), rh);
    }
    //**dialog for checkin try
    public void launchCheckinvideoAlert(){
        // Each launch* method keeps its dialog in a local, so its close handlers dismiss that
        // dialog even when a later one is showing.
        final Dialog dialog = new Dialog(MainActivity.this);
        // The title feature must be requested before setContentView, because the window cannot
        // change features after its content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_checkinvideo);


        // The transparent background lets the layout's own shape show. The window fills the width
        // and wraps its content's height.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView creditsamount = dialog.findViewById(R.id.creditsamount);
        // The amount shown is always 30; it is not taken from the server reply.
        creditsamount.setText("30 " + getString(R.string.crtwo));

        final LinearLayout closebuttnon = dialog.findViewById(R.id.closeView);
        closebuttnon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView closeimage = dialog.findViewById(R.id.imageClose);
        closeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button okbutton = dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses first, then calls launchVideo, which either shows the ad or opens the
                // not-loaded AlertDialog.
                launchVideo();
            }
        });

        dialog.show();
    }
    //**dialog for completed checkin
    public void launchCheckinCompletedAlert(){
        // Set up the same way as the check-in dialog. Its OK button also goes on to launchVideo,
        // while both close controls only dismiss.
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_checkincompleted);


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final LinearLayout closebuttnon = dialog.findViewById(R.id.closeView);
        closebuttnon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView closeimage = dialog.findViewById(R.id.imageClose);
        closeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button okbutton = dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                launchVideo();
            }
        });

        dialog.show();

    }
    //**dialog for limited
    public void launchLimited(){
        // Unlike the other two check-in dialogs, OK here only dismisses and offers no video.
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_limited);


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final LinearLayout closebuttnon = dialog.findViewById(R.id.closeView);
        closebuttnon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView closeimage = dialog.findViewById(R.id.imageClose);
        closeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button okbutton = dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Hides a bottom-navigation item's text label. It removes the item's child view groups and
     * sets the top padding to half of the current top padding plus the removed height. For
     * example, a top padding of 8 and a 20-high label gives 14. Before layout, getHeight is 0, so
     * the top padding just halves.
     */
    private void removeTextLabel(BottomNavigationView view, int menuItemId) {

        // Part 1: Finding the menu item
        View iconView = view.findViewById(menuItemId);
        // Returns without change when the id is not found or the view is not a menu item view.
        if (iconView == null)
            return;

        if (iconView instanceof MenuView.ItemView) {

            // Part 2: Removing the Text label
            ViewGroup menuItemView = (ViewGroup)iconView;
            int newTopPadding = 0;

            // Removes each child view group of the item view,
            // remembering its height.
            for (int i = 0; i < menuItemView.getChildCount(); i++) {
                View childView = menuItemView.getChildAt(i);

                if (childView instanceof ViewGroup) {
                    // If more than one child group is removed, the last one's height is the one
                    // used.
                    newTopPadding = childView.getHeight();
                    menuItemView.removeViewAt(i);
                }
            }

            // Part 3: Updating the padding
            menuItemView.setPadding(iconView.getPaddingLeft(),
                    (menuItemView.getPaddingTop() + newTopPadding) / 2, iconView.getPaddingRight(),
                    iconView.getPaddingBottom());
        }
    }
    //**
    private void InitView(){

        //Добавляем событие
        BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
                = new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each case marks its own tab's icon active and the other three inactive, then
                // builds a new container fragment for realtabcontent.
                BaseContainerFragment selectedFragment = null;
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        bottomNav.getIconAt(0).setImageResource(R.drawable.onetabactive);
                        bottomNav.getIconAt(1).setImageResource(R.drawable.twotabinactive);
                        bottomNav.getIconAt(2).setImageResource(R.drawable.threetabinactive);
                        bottomNav.getIconAt(3).setImageResource(R.drawable.fourtabinactive);
                        selectedFragment = new Tab1Container();
                        break;
                    case R.id.nav_favorites:
                        bottomNav.getIconAt(0).setImageResource(R.drawable.onetabinactive);
                        bottomNav.getIconAt(1).setImageResource(R.drawable.twotabactive);
                        bottomNav.getIconAt(2).setImageResource(R.drawable.threetabinactive);
                        bottomNav.getIconAt(3).setImageResource(R.drawable.fourtabinactive);
                        selectedFragment = new Tab2Container();
                        break;
                    case R.id.nav_search:
                        bottomNav.getIconAt(0).setImageResource(R.drawable.onetabinactive);
                        bottomNav.getIconAt(1).setImageResource(R.drawable.twotabinactive);
                        bottomNav.getIconAt(2).setImageResource(R.drawable.threetabactive);
                        bottomNav.getIconAt(3).setImageResource(R.drawable.fourtabinactive);
                        selectedFragment = new Tab3Container();
                        break;
                    case R.id.nav_settings:
                        bottomNav.getIconAt(0).setImageResource(R.drawable.onetabinactive);
                        bottomNav.getIconAt(1).setImageResource(R.drawable.twotabinactive);
                        bottomNav.getIconAt(2).setImageResource(R.drawable.threetabinactive);
                        bottomNav.getIconAt(3).setImageResource(R.drawable.fourtabactive);
                        selectedFragment = new Tab4Container();
                        break;
                }
                // commit is asynchronous, so the new fragment is attached on a later pass of the
                // main thread, not before this method returns.
                getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, selectedFragment).commit();
                return true;
            }
        };
        //**video
        videoshowicon = findViewById(R.id.videoshowicon);
        videoshowicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchVideo();
            }
        });
        // The video shortcut shows only when SUSPENDED is "0". INVISIBLE still keeps its space in
        // the layout, unlike GONE.
        if (Cache.getStoredString(this,"SUSPENDED").equalsIgnoreCase("0")){
            videoshowicon.setVisibility(View.VISIBLE);
        } else {
            videoshowicon.setVisibility(View.INVISIBLE);
        }
        bottomNav = findViewById(R.id.bnve);
        // Animation and both shifting modes are turned off so the items keep fixed widths when the
        // selection changes.
        bottomNav.enableAnimation(false);
        bottomNav.enableShiftingMode(false);
        bottomNav.enableItemShiftingMode(false);
        int padding = 10;
        // Items taller than 90 get 36f icons with 20 padding above and below; otherwise icons are
        // 40f with 10. For example, an item height of 100 gives 36f icons padded by 20.
        if (bottomNav.getItemHeight()>90){
            bottomNav.setIconSize(36f, 36f);
            padding = 20;
        } else {
            bottomNav.setIconSize(40f, 40f);
        }
        bottomNav.getIconAt(0).setPadding(0,padding,0,padding);
        bottomNav.getIconAt(1).setPadding(0,padding,0,padding);
        bottomNav.getIconAt(2).setPadding(0,padding,0,padding);
        bottomNav.getIconAt(3).setPadding(0,padding,0,padding);
        // The listener is attached before setSelectedItemId, so selecting home runs it. That
        // paints the icons and loads Tab1Container on start.
        bottomNav.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        bottomNav.setSelectedItemId(R.id.nav_home);

    }
    //**
    public void menuIconColor(MenuItem item, int color, int pos){
        // mutate gives this icon its own drawable state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        Drawable drawable = item.getIcon();
        if (drawable != null){
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        // Walks exactly four menu items and gives the title at index pos one colour span and every
        // other title another. This is separate from the icon tint above, which applies to item
        // only.
        for (int i = 0; i < 4; i++) {

            MenuItem menuItemId = bottomNav.getMenu().getItem(i);
            SpannableString s = new SpannableString(menuItemId.getTitle().toString());

            if (pos == i){
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#007ef2")), 0, s.length(), 0);
            } else {
                s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), 0);
            }
            menuItemId.setTitle(s);

        }

    }

    //** скрыть верхнее меню
    public void hideTop(){
        // Needs activity_main to be set. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added for
        // setStatusBarColor to take effect, and both calls need API 21, hence the version check.
        LinearLayout topLayout = findViewById(R.id.topthing);
        topLayout.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.parseColor("#F2F2F7"));
        }
    }

    //** показать верхнее меню
    public void showTop(){
        // Reverses hideTop: it shows the top bar again and turns the status bar white.
        LinearLayout topLayout = findViewById(R.id.topthing);
        topLayout.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor( Color.WHITE);
        }
    }


    //Проверка на пригласительную
    public void checkReferral() {
        Server.ServerResponseHandler rh2 = new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String response) {
                // Only an explicit YES in GOODREFERRAL changes state, setting REFERRED to ALREADY
                // so onCreate stops asking. An empty or different answer leaves REFERRED as it
                // was, so the check repeats on the next qualifying launch.
                if(response != null) {
                    try{
                        String goodreferral = XML.parseElement("GOODREFERRAL",response);
                        if (!goodreferral.equalsIgnoreCase("")){
                            if (goodreferral.equalsIgnoreCase("YES")){
                                Cache.storeString(MainActivity.this,"REFERRED","ALREADY");
                            }
                        }
                    }
                    catch (Exception ignored){
                        ignored.printStackTrace();
                    }

                }
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onProgress(int percent) {

            }
        };
        srv.checkReferral(Account.get(this), rh2);
    }
    //**credits dialog
    public void launchCreditsAlert(){
        // Same dialog setup as the check-in dialogs, but every control, OK included, only
        // dismisses.
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_credits);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView amountView = dialog.findViewById(R.id.amountText);
        // The amount text is read from Cache, not from the balance sync that onResume starts just
        // before this dialog.
        amountView.setText(Cache.getStoredString(this,"showCongratulationsAmount") + " " + getString(R.string.crtwo));

        final LinearLayout closebuttnon = dialog.findViewById(R.id.closeView);
        closebuttnon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ImageView closeimage = dialog.findViewById(R.id.imageClose);
        closeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button okbutton = dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    //получение uuid
    private class GetAdvertisingIdTask extends AsyncTask<String, Integer, AdvertisingIdClient.Info> {

        @Override
        protected AdvertisingIdClient.Info doInBackground(String... params) {
            // getAdvertisingIdInfo blocks, so it runs in doInBackground. Each of the three caught
            // failures is logged and leaves adInfo null.
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            }

            return adInfo;
        }
        @Override
        protected void onPostExecute(AdvertisingIdClient.Info info) {
            // onPostExecute runs on the main thread. On null nothing is stored, so earlier Cache
            // values for ADVERTISINGID and the limit-tracking flag stay as they were.
            if (info != null){
                String userIDAdvertising = info.getId();
                Cache.storeBoolean(getApplicationContext(),"AdvertisingIdLimitAdTrackingEnabled",info.isLimitAdTrackingEnabled());
                Cache.storeString(getApplicationContext(),"ADVERTISINGID",userIDAdvertising);
            }
        }

    }

}
