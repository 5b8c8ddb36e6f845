/*
 * Lets the user fill in a profile (name, an occupation picked from a nine-entry dialog, one of two
 * gender options and one of four age options) and submits it to the server. On start it looks up
 * every option view, then restores earlier answers from Cache by replaying the same press methods
 * a tap would call, so the fields gender, age and occupationNumber and the highlighted views
 * always agree. The done button saves each filled field locally, sends the profile only when all
 * four are filled, and closes the screen at once. A reply whose DESCRIPTION is GOOD then sets
 * PROFILEGIVEN in Cache.
 */
package paid.surveys.money;

import android.content.DialogInterface;
import android.graphics.Color;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class ProfileSurvey extends AppCompatActivity {

    Server srv;
    /**
     * gender and age hold the chosen option's code as a string ("0" or "1" for gender, "0" to "3"
     * for age); the empty string means nothing is chosen yet and keeps the done button from
     * sending the profile.
     */
    String gender = "";
    String age = "";
    Button donebutton;
    EditText occupation;
    EditText name;
    /**
     * Index of the entry picked in the occupation dialog, as a string; it is restored from
     * PROFILEJOBNUMBER and saved next to the occupation text.
     */
    String occupationNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_survey);

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }

        srv = new Server(this);
        LinearLayout backView = findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        occupation = findViewById(R.id.editOccupation);
        name = findViewById(R.id.editFullName);

        // All option views must be found here, before the saved choices are restored below,
        // because the press methods restore a choice by styling these views and would throw
        // NullPointerException on fields that are still null.
        first = findViewById(R.id.firstoption);
        firstImage = findViewById(R.id.firstround);
        firstText = findViewById(R.id.firstText);

        second = findViewById(R.id.secondoption);
        secondImage = findViewById(R.id.secondround);
        secondText = findViewById(R.id.secondText);

        third = findViewById(R.id.thirdoption);
        thirdImage = findViewById(R.id.thirdround);
        thirdText = findViewById(R.id.thirdText);

        four = findViewById(R.id.fouroption);
        fourImage = findViewById(R.id.fourround);
        fourText = findViewById(R.id.fourText);

        male = findViewById(R.id.maleoption);
        maleImage = findViewById(R.id.imagemale);
        maleText = findViewById(R.id.maleText);

        female = findViewById(R.id.femaleoption);
        femaleImage = findViewById(R.id.imagefemale);
        femaleText = findViewById(R.id.femaleText);

        // A stored value is copied into its field only when it is non-empty; otherwise the
        // layout's own text stays.
        if (!Cache.getStoredString(ProfileSurvey.this, "PROFILENAME").equalsIgnoreCase("")) {
            name.setText(Cache.getStoredString(ProfileSurvey.this, "PROFILENAME"));
        }

        if (!Cache.getStoredString(ProfileSurvey.this, "PROFILEJOB").equalsIgnoreCase("")) {
            occupation.setText(Cache.getStoredString(ProfileSurvey.this, "PROFILEJOB"));
        }

        // Restoring the index lets a later save that does not reopen the dialog keep the index
        // chosen earlier.
        if (!Cache.getStoredString(ProfileSurvey.this, "PROFILEJOBNUMBER").equalsIgnoreCase("")) {
            occupationNumber = Cache.getStoredString(ProfileSurvey.this, "PROFILEJOBNUMBER");
        }

        // A saved "0" replays the male choice and "1" the female one, which both styles the views
        // and sets gender; any other value, including empty, leaves gender empty.
        if (Cache.getStoredString(ProfileSurvey.this, "PROFILEGENDER").equalsIgnoreCase("0")) {
            malePress();
        } else if (Cache.getStoredString(ProfileSurvey.this, "PROFILEGENDER").equalsIgnoreCase("1")) {
            femalePress();
        }

        // Saved age codes "0" to "3" select the first to fourth option in order; an unknown value
        // leaves age empty, so done will not submit until an age is tapped.
        if (Cache.getStoredString(ProfileSurvey.this, "PROFILEAGE").equalsIgnoreCase("0")) {
            firstAgePress();
        } else if (Cache.getStoredString(ProfileSurvey.this, "PROFILEAGE").equalsIgnoreCase("1")) {
            secondAgePress();
        } else if (Cache.getStoredString(ProfileSurvey.this, "PROFILEAGE").equalsIgnoreCase("2")) {
            thirdAgePress();
        } else if (Cache.getStoredString(ProfileSurvey.this, "PROFILEAGE").equalsIgnoreCase("3")) {
            fourAgePress();
        }

        donebutton = findViewById(R.id.donebutton);
        donebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each non-empty field is saved locally on its own, so a partly filled form still
                // keeps what was entered, while any empty field clears canGive and nothing goes to
                // the server. Example: name and gender filled, no occupation and no age: name and
                // gender are stored, no request is made.
                boolean canGive = true;
                if (!name.getText().toString().equalsIgnoreCase("")) {
                    Cache.storeString(ProfileSurvey.this, "PROFILENAME", name.getText().toString());
                } else {
                    canGive = false;
                }

                if (!occupation.getText().toString().equalsIgnoreCase("")) {
                    Cache.storeString(ProfileSurvey.this, "PROFILEJOB", occupation.getText().toString());
                    // The check looks only at the occupation text; occupationNumber is stored
                    // beside it as it stands.
                    Cache.storeString(ProfileSurvey.this, "PROFILEJOBNUMBER", occupationNumber);
                } else {
                    canGive = false;
                }

                if (!gender.equalsIgnoreCase("")) {
                    Cache.storeString(ProfileSurvey.this, "PROFILEGENDER", gender);
                } else {
                    canGive = false;
                }

                if (!age.equalsIgnoreCase("")) {
                    Cache.storeString(ProfileSurvey.this, "PROFILEAGE", age);
                } else {
                    canGive = false;
                }

                if (canGive) {
                    // The age and gender codes and the occupation index are sent as the same
                    // strings that are stored in Cache, together with the typed name and the
                    // account.
                    srv.profiled(Account.get(ProfileSurvey.this), age, gender, occupationNumber, name.getText().toString(), new Server.ServerResponseHandler() {
                        @Override
                        public void onSuccess(String result) {

                            try {
                                // Only a reply whose DESCRIPTION element equals GOOD, in any case,
                                // marks the profile as given; a null reply or an exception while
                                // parsing leaves PROFILEGIVEN unchanged, and the exception is
                                // printed.
                                if (result != null && XML.parseElement("DESCRIPTION", result).equalsIgnoreCase("GOOD")) {
                                    Cache.storeBoolean(ProfileSurvey.this, "PROFILEGIVEN", true);
                                }
                            } catch (Exception _e) {
                                _e.printStackTrace();
                            }
                        }

                        // A failed request is not retried and shows no message; the screen is
                        // already closing.
                        @Override
                        public void onFail() {

                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }

                // The screen closes straight after the button press, whether or not the request
                // was sent, and without waiting for the reply.
                finish();
            }
        });

        // Tapping the occupation field opens a picker; the chosen entry replaces the field's text.
        occupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProfileSurvey.this);
                alertDialog.setTitle(getString(R.string.occupation));
                // The order of this array defines the occupation codes: index 0 is the student
                // entry, up to 8 for the other entry.
                final String[] typeString = new String[]{
                        getString(R.string.student),
                        getString(R.string.selfemployed),
                        getString(R.string.service),
                        getString(R.string.skilled),
                        getString(R.string.technician),
                        getString(R.string.manager),
                        getString(R.string.notworking),
                        getString(R.string.retired),
                        getString(R.string.other)
                };
                alertDialog.setItems(typeString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: tapping the third entry gives which 2, so occupationNumber
                        // becomes "2" and the field shows the service string; the chain below
                        // follows the array's order and has to stay in step with it.
                        occupationNumber = String.valueOf(which);
                        if (which == 0) {
                            occupation.setText(getString(R.string.student));
                        } else if (which == 1) {
                            occupation.setText(getString(R.string.selfemployed));
                        } else if (which == 2) {
                            occupation.setText(getString(R.string.service));
                        } else if (which == 3) {
                            occupation.setText(getString(R.string.skilled));
                        } else if (which == 4) {
                            occupation.setText(getString(R.string.technician));
                        } else if (which == 5) {
                            occupation.setText(getString(R.string.manager));
                        } else if (which == 6) {
                            occupation.setText(getString(R.string.notworking));
                        } else if (which == 7) {
                            occupation.setText(getString(R.string.retired));
                        } else if (which == 8) {
                            occupation.setText(getString(R.string.other));
                        }
                    }
                });

                AlertDialog alert2 = alertDialog.create();
                alert2.show();
            }
        });

        // Taps call the same methods used above to restore a saved choice, so a tap and a restore
        // leave identical state.
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                malePress();
            }
        });

        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                femalePress();
            }
        });

        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firstAgePress();
            }
        });

        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                secondAgePress();
            }
        });

        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thirdAgePress();
            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fourAgePress();
            }
        });

    }

    LinearLayout male;
    LinearLayout female;
    ImageView maleImage;
    ImageView femaleImage;
    TextView maleText;
    TextView femaleText;

    /**
     * Marks male as selected and female as unselected, then records code "0"; styling both sides
     * is what makes switching from female look right.
     */
    public void malePress() {
        male.setBackgroundResource(R.drawable.maleroundedselected);
        female.setBackgroundResource(R.drawable.malerounded);
        maleImage.setImageResource(R.drawable.maleyesgood);
        femaleImage.setImageResource(R.drawable.femalenogood);
        maleText.setTextColor(Color.WHITE);
        femaleText.setTextColor(Color.BLACK);
        gender = "0";
    }

    /**
     * Mirror of malePress: female styled as selected, male reset, code "1".
     */
    public void femalePress() {
        female.setBackgroundResource(R.drawable.maleroundedselected);
        male.setBackgroundResource(R.drawable.malerounded);
        femaleImage.setImageResource(R.drawable.femaleyesgood);
        maleImage.setImageResource(R.drawable.malenogood);
        femaleText.setTextColor(Color.WHITE);
        maleText.setTextColor(Color.BLACK);
        gender = "1";
    }

    LinearLayout first;
    LinearLayout second;
    LinearLayout third;
    LinearLayout four;

    ImageView firstImage;
    ImageView secondImage;
    ImageView thirdImage;
    ImageView fourImage;

    TextView firstText;
    TextView secondText;
    TextView thirdText;
    TextView fourText;

    /**
     * Each age press method highlights its own option and resets the other three to the unselected
     * background, icon and black text, so only one option looks chosen; this one stores code "0".
     */
    public void firstAgePress() {
        first.setBackgroundResource(R.drawable.agerounded);
        second.setBackgroundResource(R.drawable.malerounded);
        third.setBackgroundResource(R.drawable.malerounded);
        four.setBackgroundResource(R.drawable.malerounded);
        firstImage.setImageResource(R.drawable.iconroundyesgood);
        secondImage.setImageResource(R.drawable.iconroundnogood);
        thirdImage.setImageResource(R.drawable.iconroundnogood);
        fourImage.setImageResource(R.drawable.iconroundnogood);
        firstText.setTextColor(Color.parseColor("#007ef2"));
        secondText.setTextColor(Color.BLACK);
        thirdText.setTextColor(Color.BLACK);
        fourText.setTextColor(Color.BLACK);
        age = "0";
    }

    /**
     * Highlights the second age option, resets the rest, stores code "1".
     */
    public void secondAgePress() {
        second.setBackgroundResource(R.drawable.agerounded);
        first.setBackgroundResource(R.drawable.malerounded);
        third.setBackgroundResource(R.drawable.malerounded);
        four.setBackgroundResource(R.drawable.malerounded);
        secondImage.setImageResource(R.drawable.iconroundyesgood);
        firstImage.setImageResource(R.drawable.iconroundnogood);
        thirdImage.setImageResource(R.drawable.iconroundnogood);
        fourImage.setImageResource(R.drawable.iconroundnogood);
        secondText.setTextColor(Color.parseColor("#007ef2"));
        firstText.setTextColor(Color.BLACK);
        thirdText.setTextColor(Color.BLACK);
        fourText.setTextColor(Color.BLACK);
        age = "1";
    }

    /**
     * Highlights the third age option, resets the rest, stores code "2".
     */
    public void thirdAgePress() {
        third.setBackgroundResource(R.drawable.agerounded);
        first.setBackgroundResource(R.drawable.malerounded);
        second.setBackgroundResource(R.drawable.malerounded);
        four.setBackgroundResource(R.drawable.malerounded);
        thirdImage.setImageResource(R.drawable.iconroundyesgood);
        firstImage.setImageResource(R.drawable.iconroundnogood);
        secondImage.setImageResource(R.drawable.iconroundnogood);
        fourImage.setImageResource(R.drawable.iconroundnogood);
        thirdText.setTextColor(Color.parseColor("#007ef2"));
        firstText.setTextColor(Color.BLACK);
        secondText.setTextColor(Color.BLACK);
        fourText.setTextColor(Color.BLACK);
        age = "2";
    }

    /**
     * Highlights the fourth age option, resets the rest, stores code "3".
     */
    public void fourAgePress() {
        four.setBackgroundResource(R.drawable.agerounded);
        first.setBackgroundResource(R.drawable.malerounded);
        second.setBackgroundResource(R.drawable.malerounded);
        third.setBackgroundResource(R.drawable.malerounded);
        fourImage.setImageResource(R.drawable.iconroundyesgood);
        firstImage.setImageResource(R.drawable.iconroundnogood);
        secondImage.setImageResource(R.drawable.iconroundnogood);
        thirdImage.setImageResource(R.drawable.iconroundnogood);
        fourText.setTextColor(Color.parseColor("#007ef2"));
        firstText.setTextColor(Color.BLACK);
        secondText.setTextColor(Color.BLACK);
        thirdText.setTextColor(Color.BLACK);
        age = "3";
    }
}
