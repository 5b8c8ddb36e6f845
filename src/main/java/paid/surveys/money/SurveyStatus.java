/*
 * Shows the user's missing-credit records in a list. On create, the activity sets its layout and
 * status bar colour and asks Server for the records of the current account. When the response
 * arrives, its XML is parsed into seven parallel lists that feed a SurveyStatusAdapter. Tapping a
 * row checks that row's network name, and for one of the three names tested it opens a support
 * page. Until a response with a non-empty DESCRIPTION element arrives, the list has no adapter and
 * shows nothing.
 */
package paid.surveys.money;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class SurveyStatus extends AppCompatActivity {

    ListView list;
    SurveyStatusAdapter surveyStatusAdapter;
    /**
     * Parallel lists parsed from the response. Index i in each list describes the same record and
     * is shown as row i.
     */
    ArrayList<String> originals;
    ArrayList<String> times;
    ArrayList<String> amounts;
    ArrayList<String> names;
    ArrayList<String> networks;
    ArrayList<String> offerids;
    ArrayList<String> completions;
    Server srv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_status);

        // setStatusBarColor exists only from API 21, hence the version check. The flag lets the
        // window draw the status bar background in that colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.parseColor("#007ef2"));
        }

        list = findViewById(R.id.listView);
        LinearLayout back = findViewById(R.id.back);
        // The back control finishes the activity, returning to the screen that started it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        srv = new Server(this);
        // The list is filled only from onSuccess. The request uses the account returned by
        // Account.get for this activity.
        srv.getMissingCredits(Account.get(this), new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String message_) {
                try {
                    // The records are used only for a non-null response whose DESCRIPTION element
                    // is not empty. An exception while parsing or binding is printed, and the list
                    // stays empty.
                    if (message_ != null && !XML.parseElement("DESCRIPTION", message_).equalsIgnoreCase("")) {
                        originals = XML.parseElements("ORIGINAL", message_);
                        times = XML.parseElements("TIME", message_);
                        amounts = XML.parseElements("AMOUNT", message_);
                        names = XML.parseElements("NAME", message_);
                        networks = XML.parseElements("NETWORK", message_);
                        offerids = XML.parseElements("OFFERID", message_);
                        completions = XML.parseElements("COMPLETED", message_);

                        // Rows use the supportrow layout. The click handler relies on list
                        // position i matching index i of each parsed list.
                        surveyStatusAdapter = new SurveyStatusAdapter(SurveyStatus.this, R.layout.supportrow, originals, times, amounts, names, networks,
                                offerids, completions);
                        list.setAdapter(surveyStatusAdapter);

                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // Network names are compared ignoring case. Only the first name
                                // tested leads to an action: a support URL carrying the stored
                                // CUSTOMER_ID as uid. The other two names tested, and any other
                                // name, do nothing.
                                if (networks.get(position).equalsIgnoreCase("Fyber")) {
                                    Uri uri = Uri.parse("http://offer.fyber.com/mobile/support?appid=YOUR_FYBER_APP_ID" + "&client=api&uid="
                                            + Cache.getStoredString(SurveyStatus.this, "CUSTOMER_ID"));

                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        // If no app can open the URL, ActivityNotFoundException is
                                        // caught and the tap has no effect.
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                    }
                                } else if (networks.get(position).equalsIgnoreCase("NativeX")) {

                                } else if (networks.get(position).equalsIgnoreCase("Adxmi")) {

                                }
                            }
                        });
                    }
                } catch (Exception e) {e.printStackTrace();}
            }

            // A failed request leaves the screen with an empty list, and progress updates are
            // ignored.
            @Override
            public void onFail() {}

            @Override
            public void onProgress(int progress_) {}
        });
    }
}
