/*
 * Lets a new install register with the server before anything else. It takes an optional referral
 * code and, on a button press, calls Server.newDevice with the current Account. It stores the
 * name/value pairs of the XML reply through Cache, along with the registered and welcome flags. It
 * then replaces its whole task with MainActivity. The button stays disabled while the request is
 * pending and is re-enabled on every outcome, so repeated taps cannot start a second request.
 */
package paid.surveys.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First run: registers this device with the server, with an optional referral code, stores the
 * values the server returns, marks the welcome as due and opens the main screen. Without a reply
 * the screen stays, so the user can try again.
 */
public class FirstPage extends AppCompatActivity {

    Server srv;
    EditText referralCode;
    Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page);

        srv = new Server(this);
        referralCode = findViewById(R.id.referralCode);
        startButton = findViewById(R.id.startButton);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        // Trimmed, so a code of only spaces counts as empty and does not mark the install as
        // referred.
        final String code = referralCode.getText().toString().trim();
        startButton.setEnabled(false);
        srv.newDevice(Account.get(this), code, new Server.ServerResponseHandler() {
            @Override
            public void onSuccess(String response) {
                startButton.setEnabled(true);
                // A success call with a null body is treated like a failure: nothing is stored and
                // this screen stays.
                if (response != null) {
                    Cache.storeNameValues(FirstPage.this, XML.parseXMLNameValues(response));
                    Cache.storeBoolean(FirstPage.this, "isAlreadyRegistered", true);
                    Cache.storeBoolean(FirstPage.this, "showWelcome", true);
                    if (code.length() > 0) {
                        Cache.storeString(FirstPage.this, "REFERRED", "YES");
                    }
                    Intent i = new Intent(FirstPage.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK drops FirstPage from the back stack, so
                    // Back on the main screen does not return here.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }
            }

            @Override
            public void onFail() {
                startButton.setEnabled(true);
            }

            @Override
            public void onProgress(int percent) {
            }
        });
    }
}
