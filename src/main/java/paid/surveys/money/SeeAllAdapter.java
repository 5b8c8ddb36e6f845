/*
 * Builds the list rows for SeeAllActivity from seven parallel string lists, one offer per index.
 * Each row shows that offer's title, action and payout, and loads its photo with Picasso using
 * rounded corners. Rows are reused: a ViewHolder kept in the row's tag holds its child views, and
 * every field is set again on each call so nothing from the row's earlier offer remains.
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

public class SeeAllAdapter extends ArrayAdapter<String> {

    ArrayList<String> bunchTitles;
    ArrayList<String> bunchOfferIds;
    ArrayList<String> bunchLinks;
    ArrayList<String> bunchPhotos;
    ArrayList<String> bunchActions;
    ArrayList<String> bunchPayouts;
    ArrayList<String> bunchNetwork;

    private ArrayList<String> times;
    private ArrayList<String> types;

    private ArrayList<String> amounts;

    private Context context;

    /**
     * Kept in the row's tag so a reused row gets its child views back without calling findViewById
     * again.
     */
    static class ViewHolder {
        LinearLayout phoneView;
        TextView title;
        TextView action;
        TextView payout;
        ImageView thePhoto;
        int position;
    }

    public SeeAllAdapter(Context context, int resource,
                         ArrayList<String> bunchTitles, ArrayList<String> bunchOfferIds,
                         ArrayList<String> bunchLinks, ArrayList<String> bunchPhotos, ArrayList<String> bunchActions,
                         ArrayList<String> bunchPayouts,
                         ArrayList<String> bunchNetwork) {
        // The superclass gets bunchTitles as its data, but getCount and getView read the stored
        // lists directly.
        super(context, resource, bunchTitles);
        this.bunchTitles = bunchTitles;
        this.bunchOfferIds = bunchOfferIds;
        this.bunchLinks = bunchLinks;
        this.bunchPhotos = bunchPhotos;
        this.bunchActions = bunchActions;
        this.bunchPayouts = bunchPayouts;
        this.bunchNetwork = bunchNetwork;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A row is inflated only when no recycled view is offered; otherwise its holder comes back
        // from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the layout_ attributes on the XML root are not
            // applied.
            convertView = inflater.inflate(R.layout.surveyrowfinal, null);
            viewHolder = new ViewHolder();
            viewHolder.title = convertView.findViewById(R.id.titleLabel);
            viewHolder.action = convertView.findViewById(R.id.actionLabel);
            viewHolder.payout = convertView.findViewById(R.id.payoutLabel);
            viewHolder.thePhoto = convertView.findViewById(R.id.imageRow);
            viewHolder.position = position;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(bunchTitles.get(position));
        viewHolder.action.setText(bunchActions.get(position));
        viewHolder.payout.setText(bunchPayouts.get(position));

        // A photo string of 10 characters or fewer starts no load; the row then shows the layout's
        // default image, not the one of the row it showed before.
        String photoUrl = bunchPhotos.get(position).replace(" ", "%20");
        if (photoUrl != null && photoUrl.length() > 10 && viewHolder.thePhoto != null) {
            Picasso.get()
                    .load(photoUrl)
                    .transform(new RoundedCornersTransformation(10, 0))
                    .error(R.drawable.hscheckin)
                    .into(viewHolder.thePhoto);
        } else if (viewHolder.thePhoto != null) {
            // A recycled row may still have a load pending from the offer it showed earlier;
            // cancelling it before setting hscheckin keeps that late image from replacing the
            // placeholder.
            Picasso.get().cancelRequest(viewHolder.thePhoto);
            viewHolder.thePhoto.setImageResource(R.drawable.hscheckin);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return bunchTitles.size();
    }

    /**
     * Downloads and decodes an image off the main thread and sets it on the given view on the main
     * thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }


        /**
         * Only urls[0] is read; any exception while opening or decoding is printed and yields
         * null.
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

        protected void onPostExecute(Bitmap result) {
            // A null result clears the view's image.
            bmImage.setImageBitmap(result);
        }
    }
}
