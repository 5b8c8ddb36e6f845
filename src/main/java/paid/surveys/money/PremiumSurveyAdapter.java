/*
 * Lays out two header rows followed by one row per premium survey, drawn from parallel string
 * lists that share an index. getItemViewType maps position 0 to a check-in header, position 1 to a
 * title header and every later position to a survey row, and getView inflates and fills the layout
 * for that type. Survey row n shows entry n-2 of the title, action, payout and photo lists,
 * loading the photo with Picasso.
 */
package paid.surveys.money;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class PremiumSurveyAdapter extends ArrayAdapter<String> {
    private Context context;

    private ArrayList<String> premTitles;
    private ArrayList<String> premOfferIds;
    private ArrayList<String> premLinks;
    private ArrayList<String> premPhotos;
    private ArrayList<String> premActions;
    private ArrayList<String> premPayouts;
    private ArrayList<String> premNetwork;
    /**
     * Written as a side effect of getItemViewType; getView works from its own local copy.
     */
    int type;

    public PremiumSurveyAdapter(Context context, int resource, ArrayList<String> offerwallTitles, ArrayList<String> offerwallOfferIds, ArrayList<String> offerwallLinks, ArrayList<String> offerwallPhotos, ArrayList<String> offerwallActions, ArrayList<String> offerwallPayouts, ArrayList<String> offerwallNetwork) {
        super(context, resource, offerwallTitles);
        this.premTitles = offerwallTitles;
        this.premOfferIds = offerwallOfferIds;
        this.premLinks = offerwallLinks;
        this.premPhotos = offerwallPhotos;
        this.premActions = offerwallActions;
        this.premPayouts = offerwallPayouts;
        this.premNetwork = offerwallNetwork;
        this.context = context;
    }

    // Two header rows precede the survey rows
    public int getCount() {
        return  premTitles.size() + 2;
    }

    /**
     * Three types let the ListView recycle a row only into a row of the same type, so a reused
     * convertView already has the right layout.
     */
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Type numbers do not follow position order: position 0 gives 0, position 1 gives 2, and
     * position 5 gives 1 and reads survey index 3.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            type = 0;
        } else if(position == 1){
            type = 2;
        } else {
            type = 1;
        }
        return type;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            if (type == 0) {
                convertView = inflater.inflate(R.layout.checkinrowfinal, null);

            } else if (type == 1) {
                convertView = inflater.inflate(R.layout.surveyrowfinal, null);
            }else if (type == 2) {
                convertView = inflater.inflate(R.layout.titlerow, null);
            }

            // The holder is attached only on inflation; the binding below looks its views up again
            // with findViewById.
            ViewHolder vh = new ViewHolder();

            vh.titleLabel = convertView.findViewById(R.id.titleLabel);
            vh.actionLabel = convertView.findViewById(R.id.actionLabel);
            vh.payoutLabel = convertView.findViewById(R.id.payoutLabel);
            vh.thePhoto = convertView.findViewById(R.id.imageRow);
            vh.position = position;
            convertView.setTag(vh);
        }


        if(type == 1){
            TextView titleLabel = convertView.findViewById(R.id.titleLabel);
            titleLabel.setText(premTitles.get(position - 2));

            TextView actionLabel = convertView.findViewById(R.id.actionLabel);
            actionLabel.setText(premActions.get(position - 2));

            TextView payoutLabel = convertView.findViewById(R.id.payoutLabel);
            payoutLabel.setText(premPayouts.get(position - 2));

            ImageView thePhoto = convertView.findViewById(R.id.imageRow);

            String thePhotoURL = premPhotos.get(position - 2);

            // Escapes spaces so the URL can be loaded, e.g. "a b.png" becomes "a%20b.png"; other
            // characters are left as they are.
            thePhotoURL = thePhotoURL.replace(" ", "%20");

            // URLs of ten characters or fewer are not loaded, and the layout must contain the
            // image view.
            if (thePhotoURL != null && thePhotoURL.length() > 10 && thePhoto != null) {
                // Picasso loads asynchronously with corners rounded to radius 10 and shows
                // hscheckin if the load fails.
                Picasso.get().load(thePhotoURL)
                        .transform(new RoundedCornersTransformation(10, 0))
                        .error(R.drawable.hscheckin)
                        .into(thePhoto);
            }

        }else if(type == 2) {
            // The title header hides its see-all label.
            TextView seealllabel = convertView.findViewById(R.id.seealllabel);
            seealllabel.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Downloads one bitmap on a background thread and sets it on the given view; any error is
     * logged and yields a null bitmap, which clears the image.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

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

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    // View lookup cache
    static class ViewHolder {
        LinearLayout phoneView;
        TextView titleLabel;
        TextView actionLabel;
        TextView payoutLabel;
        ImageView thePhoto;
        int position;

    }
}
