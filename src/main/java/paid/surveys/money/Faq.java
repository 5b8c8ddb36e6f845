/*
 * Shows a FAQ screen on which tapping each question toggles its answer between hidden and shown,
 * with one Boolean field tracking each answer. A scroll listener reveals a title once the list
 * passes a fixed offset, and a back control finishes the activity. The contact button opens a mail
 * chooser through the static sendEmail. sendEmail needs only a Context and fills the message with
 * device details from Account, the app version and the stored referral code.
 */
package paid.surveys.money;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Faq extends AppCompatActivity {

    /**
     * Holds the open state per answer; every flag starts false. Each flag is read and flipped only
     * by its own question's listener and is never saved, so all answers count as closed again when
     * the activity is recreated.
     */
    Boolean oneOpen = false;
    Boolean twoOpen = false;
    Boolean threeOpen = false;
    Boolean fourOpen = false;
    Boolean fiveOpen = false;
    Boolean sixOpen = false;
    Boolean sevenOpen = false;
    Boolean eightOpen = false;
    Boolean nineOpen = false;
    Boolean tenOpen = false;
    Boolean elevenOpen = false;
    /**
     * This flag belongs to the twelfth question, despite the spelling.
     */
    Boolean twelveeOpen = false;
    Boolean thirteenOpen = false;
    Boolean fourteenOpen = false;
    Boolean fifteenOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each findViewById below needs activity_faq to define that id. A missing id returns null,
        // and the following setOnClickListener call then throws.
        setContentView(R.layout.activity_faq);


        // The back control is a LinearLayout with a click listener. finish returns to whichever
        // screen opened the FAQ.
        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both views are final so the anonymous scroll listener can capture them.
        final TextView titlebox = findViewById(R.id.textView2);
        final ScrollView scrollView = findViewById(R.id.scrollView1);
        // Runs on every scroll step. getScrollY is the vertical offset in pixels, so the title
        // shows from 120 pixels down. Above that it is INVISIBLE, which still keeps its layout
        // space.
        scrollView.getViewTreeObserver().
                addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                    @Override
                    public void onScrollChanged() {
                        int scrollY = scrollView.getScrollY(); // For ScrollView
                        if (scrollY > 119) {
                            titlebox.setVisibility(View.VISIBLE);
                        } else {
                            titlebox.setVisibility(View.INVISIBLE);
                        }
                    }
                });


        // Passes fifteen blank lines as the body. sendEmail places that body after its device
        // block and dashed rule.
        Button contactButton = findViewById(R.id.contactButton);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail(Faq.this, "support@helpdesk.example", "FAQ Android", "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

            }
        });



        final TextView oneQuestion = findViewById(R.id.oneques);
        final TextView oneans = findViewById(R.id.oneans);
        // Each question listener flips its flag and sets the answer to GONE or VISIBLE to match.
        // GONE removes the answer from layout, so the questions below move up. The same pattern
        // repeats for all fifteen questions.
        oneQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag, not the view's current visibility, picks the branch. If visibility
                // were changed elsewhere without updating the flag, the next tap would seem to do
                // nothing.
                if (oneOpen) {
                    oneOpen = false;
                    oneans.setVisibility(View.GONE);
                } else {
                    oneOpen = true;
                    oneans.setVisibility(View.VISIBLE);
                }


            }
        });

        final TextView twoQuestion = findViewById(R.id.twoques);
        final TextView twoans = findViewById(R.id.twoans);
        twoQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (twoOpen) {
                    twoOpen = false;
                    twoans.setVisibility(View.GONE);
                } else {
                    twoOpen = true;
                    twoans.setVisibility(View.VISIBLE);
                }


            }
        });

        final TextView threeQuestion = findViewById(R.id.threeques);
        final TextView threeans = findViewById(R.id.threeans);
        threeQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (threeOpen) {
                    threeOpen = false;
                    threeans.setVisibility(View.GONE);
                } else {
                    threeOpen = true;
                    threeans.setVisibility(View.VISIBLE);
                }


            }
        });


        final TextView fourQuestion = findViewById(R.id.fourques);
        final TextView fourans = findViewById(R.id.fourans);
        fourQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fourOpen) {
                    fourOpen = false;
                    fourans.setVisibility(View.GONE);
                } else {
                    fourOpen = true;
                    fourans.setVisibility(View.VISIBLE);
                }


            }
        });

        final TextView fiveQuestion = findViewById(R.id.fiveques);
        final TextView fiveans = findViewById(R.id.fiveans);
        fiveQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fiveOpen) {
                    fiveOpen = false;
                    fiveans.setVisibility(View.GONE);
                } else {
                    fiveOpen = true;
                    fiveans.setVisibility(View.VISIBLE);
                }


            }
        });

        final TextView sixQuestion = findViewById(R.id.sixques);
        final TextView sixans = findViewById(R.id.sixans);
        sixQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sixOpen) {
                    sixOpen = false;
                    sixans.setVisibility(View.GONE);
                } else {
                    sixOpen = true;
                    sixans.setVisibility(View.VISIBLE);
                }


            }
        });

        final TextView sevenQuestion = findViewById(R.id.sevenques);
        final TextView sevenans = findViewById(R.id.sevenans);
        sevenQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (sevenOpen) {
                    sevenOpen = false;
                    sevenans.setVisibility(View.GONE);
                } else {
                    sevenOpen = true;
                    sevenans.setVisibility(View.VISIBLE);
                }


            }
        });


        final TextView eightQuestion = findViewById(R.id.eightques);
        final TextView eightans = findViewById(R.id.eightans);
        eightQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (eightOpen) {
                    eightOpen = false;
                    eightans.setVisibility(View.GONE);
                } else {
                    eightOpen = true;
                    eightans.setVisibility(View.VISIBLE);
                }


            }
        });

        final TextView nineQuestion = findViewById(R.id.nineques);
        final TextView nineans = findViewById(R.id.nineans);
        nineQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (nineOpen) {
                    nineOpen = false;
                    nineans.setVisibility(View.GONE);
                } else {
                    nineOpen = true;
                    nineans.setVisibility(View.VISIBLE);
                }


            }
        });

        final TextView tenQuestion = findViewById(R.id.tenques);
        final TextView tenans = findViewById(R.id.tenans);
        tenQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tenOpen) {
                    tenOpen = false;
                    tenans.setVisibility(View.GONE);
                } else {
                    tenOpen = true;
                    tenans.setVisibility(View.VISIBLE);
                }


            }
        });

        final TextView elevenQuestion = findViewById(R.id.elevenques);
        final TextView elevenans = findViewById(R.id.elevenans);
        elevenQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (elevenOpen) {
                    elevenOpen = false;
                    elevenans.setVisibility(View.GONE);
                } else {
                    elevenOpen = true;
                    elevenans.setVisibility(View.VISIBLE);
                }


            }
        });

        final TextView twelveQuestion = findViewById(R.id.twelveques);
        final TextView twelveans = findViewById(R.id.twelveans);
        twelveQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (twelveeOpen) {
                    twelveeOpen = false;
                    twelveans.setVisibility(View.GONE);
                } else {
                    twelveeOpen = true;
                    twelveans.setVisibility(View.VISIBLE);
                }


            }
        });

        final TextView thirteenQuestion = findViewById(R.id.thirteenques);
        final TextView thirteenans = findViewById(R.id.thirteenans);
        thirteenQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (thirteenOpen) {
                    thirteenOpen = false;
                    thirteenans.setVisibility(View.GONE);
                } else {
                    thirteenOpen = true;
                    thirteenans.setVisibility(View.VISIBLE);
                }


            }
        });

        final TextView fourteenQuestion = findViewById(R.id.fourteenques);
        final TextView fourteenans = findViewById(R.id.fourteenans);
        fourteenQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fourteenOpen) {
                    fourteenOpen = false;
                    fourteenans.setVisibility(View.GONE);
                } else {
                    fourteenOpen = true;
                    fourteenans.setVisibility(View.VISIBLE);
                }


            }
        });

        // The last toggle controls fifteenans only. The extra answer view filled below is never
        // hidden or shown by it.
        final TextView fifteenQuestion = findViewById(R.id.fifteenques);
        final TextView fifteenans = findViewById(R.id.fifteenans);
        fifteenQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fifteenOpen) {
                    fifteenOpen = false;
                    fifteenans.setVisibility(View.GONE);
                } else {
                    fifteenOpen = true;
                    fifteenans.setVisibility(View.VISIBLE);
                }


            }
        });

        TextView answer = findViewById(R.id.fifteenansbis);
        // One grey span covers the whole resource text. SPAN_EXCLUSIVE_EXCLUSIVE means text
        // appended right after it does not take on the color.
        Spannable WordtoSpan = new SpannableString(getString(R.string.faqthirtyseven));
        WordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.MOBU_GREY)), 0, WordtoSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Set and append keep the span, so the answer shows in grey; joining it with a String
        // would drop the span.
        answer.setText(WordtoSpan);
        answer.append(" ");

        // The address gets its own blue span, so it stands apart from the grey answer text before
        // it.
        Spannable WordtoSpanTwo = new SpannableString("support@helpdesk.example");
        WordtoSpanTwo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.MOBU_BLUE)), 0, WordtoSpanTwo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        answer.append(WordtoSpanTwo);


    }

    /**
     * Puts device brand, model and OS version from Account, the app's versionName and the stored
     * referral code ahead of the caller's text. If the package lookup throws, appversion stays ""
     * and that body line is left blank.
     */
    public static void sendEmail(Context context, String to, String subject, String body) {
        Account acc = Account.get(context);
        String appversion = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            // versionName comes from the manifest and can be null if none is declared.
            // Concatenation would then write "null" into the body.
            appversion = info.versionName;

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        // ACTION_SEND expects EXTRA_EMAIL as a String array, so the single recipient is wrapped in
        // one.
        String[] TO = {to};
        // With type message/rfc822, the chooser lists only apps that declare they handle that MIME
        // type.
        Intent emailIntent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The body is laid out as fifteen newlines, then brand, model, OS version, app version and
        // referral code one per line, then a dashed rule, then body. An unset referral code gives
        // an empty line.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" + acc.brand + "\n" + acc.model + "\n" + acc.osVersion + "\n" + appversion + "\n" + Cache.getStoredString(context, Dictionary.REFERAL_CODE) + "\n----------" + body);

        try {
            // createChooser makes the user pick an app each time. If no app can handle the intent,
            // the ActivityNotFoundException is caught and a toast is shown instead.
            context.startActivity(Intent.createChooser(emailIntent, "Choose Email"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "No email client installed.", Toast.LENGTH_LONG).show();
        }
    }
}
