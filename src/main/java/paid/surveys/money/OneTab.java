/*
 * Shows two tabbed offer lists, a task list grouped into blocks and a premium survey list, and
 * opens a details dialog when an offer row is tapped. onActivityCreated wires the tab switchers
 * and row listeners and starts the task fetch. getTasks and getPremiumTasks ask Server for an XML
 * reply, split it with XML.parseElements into parallel string lists per block, and hand those
 * lists to the adapters. The row listeners map a tapped position back to a list index by fixed
 * position ranges, so they depend on the adapters laying out rows in that same order. Tapping OK
 * in the details dialog reports the click through sendClick and then opens the offer link; the
 * other launch methods show simple info dialogs built the same way.
 */
package paid.surveys.money;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Offer data is held in parallel lists. For each block, index i of the titles, offer ids, links,
 * photos, actions, payouts and network lists describes the same offer, so the seven lists of a
 * block must have equal lengths for the row listeners' get calls to succeed.
 */
public class OneTab extends Fragment {
    /**
     * Built only after a premium reply with a non-empty DESCRIPTION is parsed; until then
     * listPremium has no adapter.
     */
    PremiumSurveyAdapter premiumSurveyAdapter;
    /**
     * Stays null until a premium reply is parsed successfully; the surveys tab handler tests it
     * for null to decide whether to fetch.
     */
    ArrayList<String> premTitles;
    ArrayList<String> premOfferIds;
    ArrayList<String> premLinks;
    ArrayList<String> premPhotos;
    ArrayList<String> premActions;
    ArrayList<String> premPayouts;
    ArrayList<String> premNetwork;

    SurveyAdapter surveysAdapter;
    /**
     * Created in onActivityCreated before any fetch starts; getTasks, getPremiumTasks and
     * sendClick all need it to be set.
     */
    Server srv;
    /**
     * Row count read from the ROWSNEEDED element and passed to SurveyAdapter with the block lists.
     */
    int rowCounter;

    ListView listPremium;
    ListView list;

    ProgressBar progressBar;

    TextView version;

    ArrayList<String> oneTitles;
    ArrayList<String> oneOfferIds;
    ArrayList<String> oneLinks;
    ArrayList<String> onePhotos;
    ArrayList<String> oneActions;
    ArrayList<String> onePayouts;
    ArrayList<String> oneNetwork;

    /**
     * Hot block, shown at list positions 2 to 7. Null until a task reply is parsed, which the tab
     * handler and onActivityCreated use as the signal to fetch.
     */
    ArrayList<String> hotTitles;
    ArrayList<String> hotOfferIds;
    ArrayList<String> hotLinks;
    ArrayList<String> hotPhotos;
    ArrayList<String> hotActions;
    ArrayList<String> hotPayouts;
    ArrayList<String> hotNetwork;

    /**
     * Easy block, shown at list positions 9 to 14.
     */
    ArrayList<String> easyTitles;
    ArrayList<String> easyOfferIds;
    ArrayList<String> easyLinks;
    ArrayList<String> easyPhotos;
    ArrayList<String> easyActions;
    ArrayList<String> easyPayouts;
    ArrayList<String> easyNetwork;

    /**
     * High block, shown at list positions 16 to 21.
     */
    ArrayList<String> highTitles;
    ArrayList<String> highOfferIds;
    ArrayList<String> highLinks;
    ArrayList<String> highPhotos;
    ArrayList<String> highActions;
    ArrayList<String> highPayouts;
    ArrayList<String> highNetwork;

    /**
     * Cool block, shown at list positions 30 to 35, after the nw block.
     */
    ArrayList<String> coolTitles;
    ArrayList<String> coolOfferIds;
    ArrayList<String> coolLinks;
    ArrayList<String> coolPhotos;
    ArrayList<String> coolActions;
    ArrayList<String> coolPayouts;
    ArrayList<String> coolNetwork;

    /**
     * Nw block, shown at list positions 23 to 28, before the cool block.
     */
    ArrayList<String> nwTitles;
    ArrayList<String> nwOfferIds;
    ArrayList<String> nwLinks;
    ArrayList<String> nwPhotos;
    ArrayList<String> nwActions;
    ArrayList<String> nwPayouts;
    ArrayList<String> nwNetwork;

    ArrayList<String> amounts;
    ArrayList<String> types;
    ArrayList<String> times;

    LinearLayout help;
    LinearLayout how;
    LinearLayout privacy;
    LinearLayout terms;
    LinearLayout tour;

    /**
     * The cast means this fragment can only be hosted by MainActivity, whose top area is shown
     * before the view is built. attachToRoot is false because the fragment manager adds the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((MainActivity) getActivity()).showTop();

        return inflater.inflate(R.layout.surveys, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sets up the server, one-time dialogs, list listeners and tab switchers in that order,
        // then starts the first task fetch; srv must be created before getTasks runs at the end.
        super.onActivityCreated(savedInstanceState);

        srv = new Server(getActivity());

        if (Cache.getStoredBoolean(getActivity(), "showWelcome")) {
            // The flag is cleared before the dialog is shown, so the welcome dialog appears only
            // once per stored flag.
            Cache.storeBoolean(getActivity(), "showWelcome", false);
            launchWelcomeAlert();
        }

        // Only accounts with more than 399 credits, that is 400 or more, and a REFERRED value
        // equal to YES in any letter case trigger the activity's referral check; an account with
        // 399 credits skips it.
        if (Account.get(getActivity()).getCredits() > 399) {

            if (Cache.getStoredString(getActivity(), "REFERRED").equalsIgnoreCase("YES")) {
                ((MainActivity) getActivity()).checkReferral();
            }
        }

        // These views are looked up through the activity's view hierarchy rather than the fragment
        // view, so their ids must be unique across the activity.
        list = getActivity().findViewById(R.id.list);
        progressBar = getActivity().findViewById(R.id.spin_kit);
        // Replaces the progress bar's default indeterminate drawable with the SpinKit
        // double-bounce animation.
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions follow a fixed layout: 0 is check-in, 1 is a header, then blocks of
                // six offers separated by rows 8, 15, 22 and 29. For example, position 11 lies in
                // 9 to 14, so it opens easy index 11 - 9 = 2, the third easy offer. Position 36
                // and above matches no branch and does nothing.
                if (position == 0) {
                    // check in
                    ((MainActivity) getActivity()).makeChechIn();
                } else if (position == 1) {
                    // not clickable
                } else if (position == 8 || position == 15 || position == 22 || position == 29) {
                    // separator

                } else if (position > 1 && position < 8) {
//                    (start at 2 so need to deduct because array 0)
                    launchSurveyAlert(hotTitles.get(position - 2),
                            hotOfferIds.get(position - 2),
                            hotLinks.get(position - 2),
                            hotPhotos.get(position - 2),
                            hotActions.get(position - 2),
                            hotPayouts.get(position - 2),
                            hotNetwork.get(position - 2));
                } else if (position > 8 && position < 15) {
//                    (start at 9 so need to deduct because array 0)
                    launchSurveyAlert(easyTitles.get(position - 9),
                            easyOfferIds.get(position - 9),
                            easyLinks.get(position - 9),
                            easyPhotos.get(position - 9),
                            easyActions.get(position - 9),
                            easyPayouts.get(position - 9),
                            easyNetwork.get(position - 9));

                } else if (position > 15 && position < 22) {
//                    (start at 16 so need to deduct because array 0)
                    launchSurveyAlert(highTitles.get(position - 16),
                            highOfferIds.get(position - 16),
                            highLinks.get(position - 16),
                            highPhotos.get(position - 16),
                            highActions.get(position - 16),
                            highPayouts.get(position - 16),
                            highNetwork.get(position - 16));

                } else if (position > 22 && position < 29) {
//                    (start at 23 so need to deduct because array 0)
                    launchSurveyAlert(nwTitles.get(position - 23),
                            nwOfferIds.get(position - 23),
                            nwLinks.get(position - 23),
                            nwPhotos.get(position - 23),
                            nwActions.get(position - 23),
                            nwPayouts.get(position - 23),
                            nwNetwork.get(position - 23));
                } else if (position > 29 && position < 36) {
//                    (start at 30 so need to deduct because array 0)
                    launchSurveyAlert(coolTitles.get(position - 30),
                            coolOfferIds.get(position - 30),
                            coolLinks.get(position - 30),
                            coolPhotos.get(position - 30),
                            coolActions.get(position - 30),
                            coolPayouts.get(position - 30),
                            coolNetwork.get(position - 30));
                }
            }

        });

        listPremium = getActivity().findViewById(R.id.listPremium);

        listPremium.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Premium rows start after the check-in row and the header; tapping position 5
                // opens premium index 5 - 2 = 3.
                if (position == 0) {
                    // check in
                    ((MainActivity) getActivity()).makeChechIn();
                } else if (position == 1) {
                    // not clickable

                } else {
//                    (start at 2 so need to deduct because array 0)
                    launchSurveyAlert(premTitles.get(position - 2),
                            premOfferIds.get(position - 2),
                            premLinks.get(position - 2),
                            premPhotos.get(position - 2),
                            premActions.get(position - 2),
                            premPayouts.get(position - 2),
                            premNetwork.get(position - 2));

                }
            }

        });

        // Declared final because the two tab click handlers below use them.
        final TextView surveylabel = getActivity().findViewById(R.id.surveylabel);
        final TextView tasklabel = getActivity().findViewById(R.id.tasklabel);
        final View taskline = getActivity().findViewById(R.id.taskline);
        final View surveyline = getActivity().findViewById(R.id.surveyline);

        LinearLayout tasksOption = getActivity().findViewById(R.id.tasksoption);

        tasksOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves which tab was last picked; nothing in this method reads the value back.
                Cache.storeBoolean(getActivity(), "surveysShow", false);
                taskline.setVisibility(View.VISIBLE);
                surveyline.setVisibility(View.INVISIBLE);

                surveylabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.MOBU_GREY));
                tasklabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.MOBU_BLUE));

                // Only one list is visible at a time: GONE on the other list also removes it from
                // the layout.
                list.setVisibility(View.VISIBLE);
                listPremium.setVisibility(View.GONE);

                // Lists are fetched only when no task reply has been parsed yet. A failed or
                // rejected fetch leaves hotTitles null, so the next tap on this tab tries again.
                if (hotTitles == null) {
                    getTasks();
                }

            }
        });

        LinearLayout surveysOption = getActivity().findViewById(R.id.surveysoption);

        surveysOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the tasks handler with the opposite flag value, underline, label colors
                // and list visibility.
                Cache.storeBoolean(getActivity(), "surveysShow", true);
                surveyline.setVisibility(View.VISIBLE);
                taskline.setVisibility(View.INVISIBLE);

                tasklabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.MOBU_GREY));
                surveylabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.MOBU_BLUE));

                listPremium.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
                // Premium surveys are fetched lazily on the first switch to this tab, and again on
                // later switches only while no premium reply has been parsed.
                if (premTitles == null) {
                    getPremiumTasks();
                }
            }
        });

        // Starts the task fetch at creation. Which list is visible first is left to the layout,
        // because neither tab handler runs here.
        if (hotTitles == null) {
            getTasks();
        }
    }

    /**
     * Fetches premium surveys and fills the premium list. It counts the attempt, shows the
     * spinner, and parses the reply in the callback; the fields change only when the reply is
     * accepted.
     */
    private void getPremiumTasks() {


        // Counts fetch attempts in Cache, with a separate counter depending on whether the
        // activity reports a VPN connection. Each call adds one, so a stored 4 becomes 5.
        if (((MainActivity) getActivity()).isConnectedVpn()) {
            int counter = Cache.getStoredInt(getActivity(), "COUNTERVPN");
            counter = counter + 1;
            Cache.storeInt(getActivity(), "COUNTERVPN", counter);
        } else {
            int counter = Cache.getStoredInt(getActivity(), "COUNTERNOVPN");
            counter = counter + 1;
            Cache.storeInt(getActivity(), "COUNTERNOVPN", counter);
        }

        // Stays visible until onFail or onSuccess hides it.
        progressBar.setVisibility(View.VISIBLE);

        srv.getPremiumSurveys(Account.get(getActivity()), new Server.ServerResponseHandler() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFail() {
                // On failure nothing else changes, so premTitles stays as it was and a later tab
                // switch can retry.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String xmlString) {

                // Hidden before parsing so the spinner disappears even when the reply is null or
                // rejected.
                progressBar.setVisibility(View.GONE);

                if (xmlString != null) {
                    try {

                        // An empty DESCRIPTION means the reply is treated as carrying no offers,
                        // and the fields and adapter are left as they were.
                        if (!XML.parseElement("DESCRIPTION", xmlString).equalsIgnoreCase("")) {

                            // Tags PREM1 to PREM7 hold title, offer id, link, photo, action,
                            // payout and network, in the order the adapter and launchSurveyAlert
                            // expect.
                            premTitles = XML.parseElements("PREM1", xmlString);
                            premOfferIds = XML.parseElements("PREM2", xmlString);
                            premLinks = XML.parseElements("PREM3", xmlString);
                            premPhotos = XML.parseElements("PREM4", xmlString);
                            premActions = XML.parseElements("PREM5", xmlString);
                            premPayouts = XML.parseElements("PREM6", xmlString);
                            premNetwork = XML.parseElements("PREM7", xmlString);
                            premiumSurveyAdapter = new PremiumSurveyAdapter(getActivity(),
                                    R.layout.balancerow,
                                    premTitles,
                                    premOfferIds,
                                    premLinks,
                                    premPhotos,
                                    premActions,
                                    premPayouts,
                                    premNetwork);

                            // Attaching the adapter shows the rows; the premium row listener reads
                            // the same prem lists by position.
                            listPremium.setAdapter(premiumSurveyAdapter);
                        }

                    } catch (Exception e) {
                        // Any parse error is only logged. Lists assigned before the error keep
                        // their new values.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fetches the task blocks and fills the main list. It follows the same counting, spinner and
     * acceptance steps as getPremiumTasks, but it also reads a row count and five blocks of seven
     * tags each.
     */
    private void getTasks() {


        // Same per-VPN-state attempt counters as the premium fetch, so both fetches add to the
        // same two counts.
        if (((MainActivity) getActivity()).isConnectedVpn()) {
            int counter = Cache.getStoredInt(getActivity(), "COUNTERVPN");
            counter = counter + 1;
            Cache.storeInt(getActivity(), "COUNTERVPN", counter);
        } else {
            int counter = Cache.getStoredInt(getActivity(), "COUNTERNOVPN");
            counter = counter + 1;
            Cache.storeInt(getActivity(), "COUNTERNOVPN", counter);
        }

        progressBar.setVisibility(View.VISIBLE);

        srv.getNews(Account.get(getActivity()), new Server.ServerResponseHandler() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFail() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String xmlString) {

                // Hidden first so the spinner goes away even when the reply is null or rejected.
                progressBar.setVisibility(View.GONE);

                if (xmlString != null) {
                    try {

                        if (!XML.parseElement("DESCRIPTION", xmlString).equalsIgnoreCase("")) {

                            // Parsed before any list is assigned. If ROWSNEEDED is not an integer,
                            // parseInt throws into the catch below, hotTitles stays null, and the
                            // next tap on the tasks tab fetches again.
                            rowCounter = Integer.parseInt(XML.parseElement("ROWSNEEDED", xmlString));

                            // for news and tasks
                            hotTitles = XML.parseElements("HOT1", xmlString);
                            // Within each block, suffixes 1 to 7 hold title, offer id, link,
                            // photo, action, payout and network. For example, EASY3 gives the
                            // links read for list positions 9 to 14.
                            hotOfferIds = XML.parseElements("HOT2", xmlString);
                            hotLinks = XML.parseElements("HOT3", xmlString);
                            hotPhotos = XML.parseElements("HOT4", xmlString);
                            hotActions = XML.parseElements("HOT5", xmlString);
                            hotPayouts = XML.parseElements("HOT6", xmlString);
                            hotNetwork = XML.parseElements("HOT7", xmlString);

                            easyTitles = XML.parseElements("EASY1", xmlString);
                            easyOfferIds = XML.parseElements("EASY2", xmlString);
                            easyLinks = XML.parseElements("EASY3", xmlString);
                            easyPhotos = XML.parseElements("EASY4", xmlString);
                            easyActions = XML.parseElements("EASY5", xmlString);
                            easyPayouts = XML.parseElements("EASY6", xmlString);
                            easyNetwork = XML.parseElements("EASY7", xmlString);

                            highTitles = XML.parseElements("HIGH1", xmlString);
                            highOfferIds = XML.parseElements("HIGH2", xmlString);
                            highLinks = XML.parseElements("HIGH3", xmlString);
                            highPhotos = XML.parseElements("HIGH4", xmlString);
                            highActions = XML.parseElements("HIGH5", xmlString);
                            highPayouts = XML.parseElements("HIGH6", xmlString);
                            highNetwork = XML.parseElements("HIGH7", xmlString);

                            nwTitles = XML.parseElements("NW1", xmlString);
                            nwOfferIds = XML.parseElements("NW2", xmlString);
                            nwLinks = XML.parseElements("NW3", xmlString);
                            nwPhotos = XML.parseElements("NW4", xmlString);
                            nwActions = XML.parseElements("NW5", xmlString);
                            nwPayouts = XML.parseElements("NW6", xmlString);
                            nwNetwork = XML.parseElements("NW7", xmlString);

                            // Cool is parsed last, but its rows sit after the nw block in the
                            // list, at positions 30 to 35.
                            coolTitles = XML.parseElements("COOL1", xmlString);
                            coolOfferIds = XML.parseElements("COOL2", xmlString);
                            coolLinks = XML.parseElements("COOL3", xmlString);
                            coolPhotos = XML.parseElements("COOL4", xmlString);
                            coolActions = XML.parseElements("COOL5", xmlString);
                            coolPayouts = XML.parseElements("COOL6", xmlString);
                            coolNetwork = XML.parseElements("COOL7", xmlString);

                            // set adapter now
                            surveysAdapter = new SurveyAdapter(getActivity(),
                                    R.layout.balancerow,
                                    rowCounter,
                                    oneTitles,
                                    oneOfferIds,
                                    oneLinks,
                                    onePhotos,
                                    oneActions,
                                    onePayouts,
                                    oneNetwork,
                                    hotTitles,
                                    hotOfferIds,
                                    hotLinks,
                                    hotPhotos,
                                    hotActions,
                                    hotPayouts,
                                    hotNetwork,
                                    easyTitles,
                                    easyOfferIds,
                                    easyLinks,
                                    easyPhotos,
                                    easyActions,
                                    easyPayouts,
                                    easyNetwork,
                                    highTitles,
                                    highOfferIds,
                                    highLinks,
                                    highPhotos,
                                    highActions,
                                    highPayouts,
                                    highNetwork,
                                    nwTitles,
                                    nwOfferIds,
                                    nwLinks,
                                    nwPhotos,
                                    nwActions,
                                    nwPayouts,
                                    nwNetwork,
                                    coolTitles,
                                    coolOfferIds,
                                    coolLinks,
                                    coolPhotos,
                                    coolActions,
                                    coolPayouts,
                                    coolNetwork);

                            // Once set, the list's rows line up with the fixed position ranges
                            // used by the item click listener.
                            list.setAdapter(surveysAdapter);
                        }

                    } catch (Exception e) {
                        // Parse errors are only logged; lists assigned before the failure keep
                        // their new values.
                        e.printStackTrace();
                    }
                }
            }
        });
    }



    /**
     * Reports an offer click to the server as fire-and-forget: every callback is empty, so the
     * outcome, including a failure, is ignored and the caller never waits.
     */
    public void sendClick(String offerId, String title, String network, String payout) {

        srv.sendClick(Account.get(getActivity()), offerId, title, network, payout, new Server.ServerResponseHandler() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess(String xmlString) {

            }
        });
    }

    /**
     * Shows the offer details dialog. The close handlers dismiss this dialog, even when a later
     * one, such as from a double tap, is showing.
     */
    public void launchSurveyAlert(String title, String offerId,  String link, String photo, String action, String amount, String network) {
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_survey);

        // The transparent window background lets the dialog layout's own shape show.
        // FLAG_BLUR_BEHIND and MATCH_PARENT width with WRAP_CONTENT height set how the dialog sits
        // over the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);


        TextView title1 = dialog.findViewById(R.id.surveyTitle);
        title1.setText(title);

        TextView action1 = dialog.findViewById(R.id.surveyAction);
        action1.setText(action);

        TextView payout = dialog.findViewById(R.id.surveyPayout);
        // For example, amount "150" shows as "+150 " followed by the credits string resource.
        payout.setText("+" + amount + " " + getString(R.string.credits));

        ImageView surveyImage = dialog.findViewById(R.id.surveyImage);

        // Spaces are encoded as %20 so the image address can be loaded as a URL.
        String photoUrl = photo.replace(" ", "%20");

        // Addresses of 10 characters or fewer are skipped, and the image view keeps whatever its
        // layout defines.
        if ((photoUrl != null) && (photoUrl.length() > 10) && (surveyImage != null)) {

            // Rounds the corners with radius 10 and margin 0; if loading fails, the check-in
            // drawable is shown instead.
            Picasso.get().load(photoUrl).transform(new RoundedCornersTransformation(10, 0))
                    .error(R.drawable.hscheckin)
                    .into(surveyImage);
        }




        LinearLayout close = dialog.findViewById(R.id.viewClose);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without reporting a click or opening the link.
                dialog.dismiss();
            }
        });

        final Button okButton = dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // The dialog is dismissed first, so it is already closing while the click is sent
                // and the link is opened.
                dialog.dismiss();

                // The link is parsed as-is, unlike the photo address, which has its spaces
                // encoded.
                Uri uri = Uri.parse(link);

                // The click is reported before the link is opened, so it is sent even when no app
                // can open the link.
                sendClick(offerId,  title,  network, amount);

                try {
                    // ACTION_VIEW lets the system pick an app for the link, such as a browser for
                    // web addresses.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no installed app handles the link, the ActivityNotFoundException is
                    // caught and ignored, and the user sees no message.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {

                }

            }
        });

        // Shown only after every listener is attached, so the controls work from the first frame.
        dialog.show();



    }


    /**
     * Shows the check-in completed dialog with the same window setup as the details dialog. The
     * close area, the close icon and OK only dismiss it.
     */
    public void launchCheckinCompletedAlert() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_checkincompleted);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // This info dialog uses the closeView and imageClose ids, unlike the viewClose id in the
        // details dialog layout.
        LinearLayout close = dialog.findViewById(R.id.closeView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ImageView close1 = dialog.findViewById(R.id.imageClose);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final Button okButton = dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the credits dialog with the same window setup; all three controls just dismiss it.
     */
    public void launchCreditsAlert() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_credits);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout close = dialog.findViewById(R.id.closeView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ImageView close1 = dialog.findViewById(R.id.imageClose);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final Button okButton = dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the welcome dialog that onActivityCreated opens once while the showWelcome flag is
     * set; all three controls just dismiss it.
     */
    public void launchWelcomeAlert() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_welcome);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout close = dialog.findViewById(R.id.closeView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        ImageView close1 = dialog.findViewById(R.id.imageClose);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final Button okButton = dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {


                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the check-in video dialog with the same window setup; all three controls just dismiss
     * it.
     */
    public void launchCheckinvideoAlert() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_checkinvideo);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout close = dialog.findViewById(R.id.closeView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ImageView close1 = dialog.findViewById(R.id.imageClose);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final Button okButton = dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {


                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the dialog_whops layout with the same window setup; all three controls just dismiss
     * it.
     */
    public void launchInsuAlert() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_whops);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout close = dialog.findViewById(R.id.closeView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ImageView close1 = dialog.findViewById(R.id.imageClose);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final Button okButton = dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {


                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the success dialog with the same window setup; all three controls just dismiss it.
     */
    public void launchSuccessAlert() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout close = dialog.findViewById(R.id.closeView);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ImageView close1 = dialog.findViewById(R.id.imageClose);
        close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final Button okButton = dialog.findViewById(R.id.okbutton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {


                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // helper for images
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The target view set by the constructor; onPostExecute writes the downloaded bitmap into
         * it.
         */
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Runs on a background thread and decodes only the first URL given. Any error, including a
         * bad address or unreadable data, is logged and results in null.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        /**
         * Runs on the main thread, where views may be changed. A null result clears the image
         * instead of keeping an old one.
         */
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }


}
