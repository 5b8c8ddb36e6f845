/*
 * Shows a fixed list of ten badge tiers, each with a credit amount, a name and an image. onCreate
 * fills three index-aligned lists and hands them to BadgeAdapter. The back button finishes the
 * activity.
 */
package paid.surveys.money;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Badge extends AppCompatActivity {

    ListView list;
    ArrayList<String> amounts;
    ArrayList<String> photolist;
    ArrayList<String> types;
    BadgeAdapter badgeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_badge);
        // Coloured status bars exist only from Lollipop on, so older devices keep the theme
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#007ef2"));
        }

        LinearLayout back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Badge.this.finish();
            }
        });

        // The three lists are matched by index, so adding a tier means adding one entry to each
        // list at the same position.
        amounts=new ArrayList<String>();
        amounts.add("+30");
        amounts.add("+500");
        amounts.add("+1500");
        amounts.add("+3000");
        amounts.add("+5000");
        amounts.add("+10000");
        amounts.add("+25000");
        amounts.add("+50000");
        amounts.add("+100000");
        amounts.add("+250000");


        // These are keys rather than images: BadgeAdapter maps "1" through "10" to drawables.
        photolist=new ArrayList<String>();
        photolist.add("1");
        photolist.add("2");
        photolist.add("3");
        photolist.add("4");
        photolist.add("5");
        photolist.add("6");
        photolist.add("7");
        photolist.add("8");
        photolist.add("9");
        photolist.add("10");

        // Names come from string resources, so they follow the device language.
        types=new ArrayList<String>();
        types.add(getString(R.string.newborn));
        types.add(getString(R.string.bird));
        types.add(getString(R.string.owl));
        types.add(getString(R.string.cat));
        types.add(getString(R.string.monkey));
        types.add(getString(R.string.fox));
        types.add(getString(R.string.panda));
        types.add(getString(R.string.tiger));
        types.add(getString(R.string.lion));
        types.add(getString(R.string.whale));

        list=findViewById(R.id.list);
        // The keys list is passed where ArrayAdapter expects its items, so its size sets the
        // number of rows.
        badgeAdapter=new BadgeAdapter(Badge.this,R.layout.badgerow,photolist,amounts,types);
        list.setAdapter(badgeAdapter);
    }
}
