/*
 * Shows a payout screen for a given amount, collects an email address and, after the user confirms
 * it in a dialog, sends the payout request through Server.paypalReq. The starting activity passes
 * amount, credits and currency as intent extras; the currency only picks the symbol shown. A
 * boolean flag and the order button's enabled state are kept in step to stop repeat requests while
 * a dialog is built or a request is in flight. On a GOOD reply the balance is refreshed and a
 * success dialog offers to close the screen; any other reply shows an error dialog.
 */
package paid.surveys.money;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.onesignal.OneSignal;

public class Pay extends AppCompatActivity {
    Button order;
    EditText email;
    /**
     * Holds whichever dialog was built last (confirm, then success or error), and every listener
     * dismisses through this field at click time.
     */
    Dialog dialog;
    Server srv;
    String amount;
    String credits;
    String currencyValue;
    /**
     * True when a new order may start; false while the confirm dialog is being built and while the
     * server request runs.
     */
    boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#007ef2"));
        }

        order = findViewById(R.id.buttonNext);

        LinearLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The launching intent must carry all three string extras, since getExtras() is used here
        // and currencyValue is dereferenced just below.
        amount = getIntent().getExtras().getString("amount");
        credits = getIntent().getExtras().getString("credits");
        currencyValue = getIntent().getExtras().getString("currency");

        srv = new Server(Pay.this);

        email = findViewById(R.id.editTextTextEmailAddress);

        // GBP maps to £, EUR to €, and any other code, in any letter case, falls back to $; the
        // symbol follows the number, so amount "5" with EUR shows "5€".
        String theCurrency = "$";

        if(currencyValue.equalsIgnoreCase("GBP")){
            theCurrency = "£";
        }
        else if(currencyValue.equalsIgnoreCase("EUR")){
            theCurrency = "€";
        }

        TextView amountAmount = findViewById(R.id.amountAmount);
        amountAmount.setText(amount + theCurrency);

        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // flag and the disabled button together block double taps while the dialog is
                // being built. Both are reset once the dialog is shown, and set again by its
                // confirm button until the server replies.
                if(flag) {
                    flag = false;
                    order.setEnabled(false);

                    // On failure the else branch shows an alert and re-arms the button, so the
                    // user can correct the address.
                    if (Validator.isValidEmail(Pay.this, email.getText().toString())) {

                        dialog = new Dialog(Pay.this);

                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                        dialog.setContentView(R.layout.dialog_confirm);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                        TextView emailLabel = dialog.findViewById(R.id.confirmEmailText);
                        emailLabel.setText(email.getText().toString());

                        Button okbutton = dialog.findViewById(R.id.okbutton);
                        okbutton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Locks again after dismissing, because the outer click re-enabled
                                // the button once the dialog was shown; only the server callbacks
                                // unlock it.
                                dialog.dismiss();
                                flag = false;
                                order.setEnabled(false);
                                sendToserver();
                            }
                        });

                        Button notNow = dialog.findViewById(R.id.notnowbutton);
                        notNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling needs no reset, because the button was already
                                // re-enabled after show().
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                        // show() returns at once, so the button is usable again while the dialog
                        // is open; the dialog's own buttons decide what happens next.
                        order.setEnabled(true);
                        flag = true;


                    }
                    else {
                        String title = getString(R.string.InvalidEmail);
                        AlertDialog.Builder builder = new AlertDialog.Builder(Pay.this);
                        builder.setMessage(title);
                        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();

                        order.setEnabled(true);
                        flag = true;
                    }

                }
            }
        });

    }

    /**
     * Sends the payout request with the whitespace-free email and two counters read from Cache;
     * both callbacks re-enable the order button before anything else.
     */
    private void sendToserver(){

        String theEmail = email.getText().toString().replaceAll("\\s+","");

        srv.paypalReq(Account.get(Pay.this), credits, amount, theEmail, Cache.getStoredInt(Pay.this, "COUNTERVPN"), Cache.getStoredInt(Pay.this, "COUNTERNOVPN"), new Server.ServerResponseHandler() {
            @Override
            public void onProgress(int percentage) {
            }
            @Override
            public void onSuccess(String xmlResult) {
                flag = true;
                order.setEnabled(true);
                // A null result leaves the screen idle with no dialog.
                if(xmlResult != null) {
                    try {

                        String description = XML.parseElement("DESCRIPTION",xmlResult);
                        // Only a DESCRIPTION of GOOD, in any letter case, counts as success; any
                        // other value, empty included, shows the error dialog.
                        if(description.equalsIgnoreCase("GOOD")){
                            // UPDATE_BALANCE is stored before the refresh starts, so it is set
                            // whether or not syncBalance succeeds.
                            Cache.storeBoolean(Pay.this, "UPDATE_BALANCE", true);
                            syncBalance();
                            launchSuccessAlert();
                        }else{
                            launchInsuAlert();
                        }
                    } catch (Exception e) {
                        // A parse exception is only logged; the button was already re-enabled
                        // above.
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFail() {
                flag = true;
                order.setEnabled(true);
            }
        });
    }

    /**
     * Fetches the balance, saves every parsed name/value pair through Cache, then sets the
     * OneSignal balance tag from Account's credits; a failed request or null result changes
     * nothing.
     */
    public void syncBalance() {

        srv.getBalance(Account.get(Pay.this), new Server.ServerResponseHandler() {
            @Override
            public void onProgress(int percentage) {
            }

            @Override
            public void onSuccess(String xmlResult) {

                if(xmlResult != null) {
                    Cache.storeNameValues(Pay.this, XML.parseXMLNameValues(xmlResult));

                    OneSignal.sendTag("balance", String.valueOf(Account.get(Pay.this).getCredits()));
                }

            }
            @Override
            public void onFail() {
            }
        });
    }

    /**
     * Error dialog: all three controls only dismiss it, leaving the user on the form to try again.
     */
    public void launchInsuAlert() {
        dialog = new Dialog(Pay.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_whops);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout closeView = dialog.findViewById(R.id.closeView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ImageView imageClose = dialog.findViewById(R.id.imageClose);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button okbutton = dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Success dialog: the close icon and the OK button also finish the activity, while tapping
     * closeView only dismisses it and stays on this screen.
     */
    public void launchSuccessAlert() {
        dialog = new Dialog(Pay.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_success);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout closeView = dialog.findViewById(R.id.closeView);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        ImageView imageClose = dialog.findViewById(R.id.imageClose);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        Button okbutton = dialog.findViewById(R.id.okbutton);
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }
}
