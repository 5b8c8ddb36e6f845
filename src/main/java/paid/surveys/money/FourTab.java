/*
 * Builds the More tab. On creation it asks MainActivity to hide the top bar. Once the activity
 * exists, it writes the build's version name and wires four rows, each to start its own screen.
 */
package paid.surveys.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * More tab: hides the top bar, shows the app version and opens the FAQ, badges, survey status and
 * profile screens.
 */
public class FourTab extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).hideTop();

        return inflater.inflate(R.layout.more, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up through the activity rather than the inflated view, so they must
        // already be in the activity's window by onActivityCreated.
        TextView version = getActivity().findViewById(R.id.version);
        version.setText(BuildConfig.VERSION_NAME);

        openOnClick(R.id.faqRow, Faq.class);
        openOnClick(R.id.badgeRow, Badge.class);
        openOnClick(R.id.statusRow, SurveyStatus.class);
        openOnClick(R.id.profileRow, ProfileSurvey.class);
    }

    /**
     * Each click starts a fresh activity of the given class, with no extras in the intent.
     */
    private void openOnClick(int rowId, final Class<?> screen) {
        getActivity().findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }
}
