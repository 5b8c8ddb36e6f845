/*
 * Shows a list of offers that arrive as parallel string lists in the launching Intent, under a
 * header text passed the same way. Rows are drawn by SeeAllAdapter; tapping one opens a dialog
 * with that offer's title, action, payout and image. Its OK button closes the dialog, reports the
 * click to the server, then hands the offer link to whatever app can view it.
 */
package paid.surveys.money;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class SeeAllActivity extends AppCompatActivity {

    ArrayList<String> amounts;
    ArrayList<String> times;
    ArrayList<String> types;
    /**
     * Parallel lists from the Intent: index i of each list describes the same offer, so every list
     * needs at least as many entries as bunchTitles, whose size sets the row count.
     */
    ArrayList<String> bunchTitles;
    ArrayList<String> bunchOfferIds;
    ArrayList<String> bunchLinks;
    ArrayList<String> bunchPhotos;
    ArrayList<String> bunchActions;
    ArrayList<String> bunchPayouts;
    ArrayList<String> bunchNetwork;
    Server srv;
    SeeAllAdapter seeallAdapter;
    ListView list;
    String forTheTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_all);

        Intent i = getIntent();
        bunchTitles = i.getStringArrayListExtra("bunchTitles");
        bunchOfferIds = i.getStringArrayListExtra("bunchOfferIds");
        bunchLinks = i.getStringArrayListExtra("bunchLinks");
        bunchPhotos = i.getStringArrayListExtra("bunchPhotos");
        bunchActions = i.getStringArrayListExtra("bunchActions");
        bunchPayouts = i.getStringArrayListExtra("bunchPayouts");
        bunchNetwork = i.getStringArrayListExtra("bunchNetwork");
        forTheTop = i.getExtras().getString("forTheTop");

        LinearLayout backView = findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView topTitle = findViewById(R.id.textView2);
        topTitle.setText(forTheTop);

        srv = new Server(this);
        list = findViewById(R.id.list);
        seeallAdapter = new SeeAllAdapter(this, R.layout.surveyrowfinal,
                bunchTitles, bunchOfferIds,
                bunchLinks, bunchPhotos, bunchActions, bunchPayouts, bunchNetwork);
        list.setAdapter(seeallAdapter);
        // The tapped position indexes each list directly, so the dialog gets the values of that
        // one offer.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                launchSurveyAlert(bunchTitles.get(position), bunchOfferIds.get(position),
                        bunchLinks.get(position), bunchPhotos.get(position), bunchActions.get(position),
                        bunchPayouts.get(position),
                        bunchNetwork.get(position));
            }
        });
    }

    /**
     * A new dialog is built on every tap; photo and action are read only while building it, so
     * only the values used inside the listeners are final.
     */
    public void launchSurveyAlert(final String title, final String offerId,
                                  final String link, String photo, String action, final String payout,
                                  final String network) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_survey);
        // A transparent window background lets the layout's own shape show; the dialog spans the
        // screen width and is as tall as its content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        TextView sstitle = dialog.findViewById(R.id.surveyTitle);
        sstitle.setText(title);
        TextView ssaction = dialog.findViewById(R.id.surveyAction);
        ssaction.setText(action);
        TextView sspayout = dialog.findViewById(R.id.surveyPayout);
        // Example: payout "50" is shown as "+50 " followed by the credits string.
        sspayout.setText("+" + payout + " " + getString(R.string.credits));
        ImageView ssimage = dialog.findViewById(R.id.surveyImage);
        // Spaces are encoded as %20, so "a b.png" becomes "a%20b.png"; a string of 10 characters
        // or fewer skips the load and keeps the layout's image, and a failed load shows hscheckin.
        String photoUrl = photo.replace(" ", "%20");
        if (photoUrl != null && photoUrl.length() > 10 && ssimage != null) {
            Picasso.get()
                    .load(photoUrl)
                    .transform(new RoundedCornersTransformation(10, 0))
                    .error(R.drawable.hscheckin)
                    .into(ssimage);
        }

        LinearLayout viewClose = dialog.findViewById(R.id.viewClose);
        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button okbutton = dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is dismiss, report, then open: the click report is sent even when no
                // app can open the link, since that failure is caught and ignored.
                dialog.dismiss();
                Uri webpage = Uri.parse(link);
                sendClick(offerId, title, network, payout);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    startActivity(intent);
                } catch (ActivityNotFoundException _e) {
                }
            }
        });

        dialog.show();
    }

    /**
     * Reports the chosen offer with the user's account; all three callbacks are empty, so the
     * result is not checked and nothing is retried.
     */
    public void sendClick(String offerId, String offName, String network, String payout) {
        srv.sendClick(Account.get(SeeAllActivity.this), offerId, offName, network, payout, new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFail() {

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }
}
