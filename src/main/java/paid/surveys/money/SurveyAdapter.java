/*
 * Fills a ListView with one check-in row and five sections. Each section has a title row and six
 * offer rows, and each is fed by one group of seven parallel string lists (titles, offer ids,
 * links, photos, actions, payouts, network) given to the constructor. getItemViewType maps each
 * position to one of eleven view types. getView then uses that type to pick a layout, the group
 * that feeds it and the offset into that group's lists, and it loads offer images through Picasso.
 * Tapping a section's see-all label starts SeeAllActivity with that section's lists as extras.
 * DownloadImageTask is a separate background download of one bitmap into an ImageView.
 */
package paid.surveys.money;

import android.content.Context;
import android.content.Intent;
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

/**
 * Extends ArrayAdapter<String> to inherit the adapter plumbing. getCount, getItemViewType,
 * getViewTypeCount and getView are overridden, so every row is built from the fields below rather
 * than from the base adapter's items.
 */
public class SurveyAdapter extends ArrayAdapter<String> {

    /**
     * Returned by getCount. The layout in getItemViewType spans positions 0 to 35, so a count of
     * 36 shows every section in full.
     */
    private int rowCount;

    /**
     * The top group, stored from the constructor's top arguments. As in every group, entries at
     * the same index across the seven lists describe one offer.
     */
    private ArrayList<String> oneTitles;
    private ArrayList<String> oneOfferIds;
    private ArrayList<String> oneLinks;
    private ArrayList<String> onePhotos;
    private ArrayList<String> oneActions;
    private ArrayList<String> onePayouts;
    private ArrayList<String> oneNetwork;

    /**
     * Hot group, shown in the first section: offer rows at positions 2 to 7 read indexes 0 to 5,
     * and the title row at position 1 passes all seven lists to SeeAllActivity.
     */
    private ArrayList<String> hotTitles;
    private ArrayList<String> hotOfferIds;
    private ArrayList<String> hotLinks;
    private ArrayList<String> hotPhotos;
    private ArrayList<String> hotActions;
    private ArrayList<String> hotPayouts;
    private ArrayList<String> hotNetwork;

    /**
     * Easy group: offer rows at positions 9 to 14 read indexes 0 to 5, and its title row sits at
     * position 8.
     */
    private ArrayList<String> easyTitles;
    private ArrayList<String> easyOfferIds;
    private ArrayList<String> easyLinks;
    private ArrayList<String> easyPhotos;
    private ArrayList<String> easyActions;
    private ArrayList<String> easyPayouts;
    private ArrayList<String> easyNetwork;

    /**
     * High group: offer rows at positions 16 to 21 read indexes 0 to 5, and its title row sits at
     * position 15.
     */
    private ArrayList<String> highTitles;
    private ArrayList<String> highOfferIds;
    private ArrayList<String> highLinks;
    private ArrayList<String> highPhotos;
    private ArrayList<String> highActions;
    private ArrayList<String> highPayouts;
    private ArrayList<String> highNetwork;

    /**
     * New group: offer rows at positions 23 to 28. This list may hold fewer than six entries,
     * because getView checks nwTitles' size before reading it. Its title row sits at position 22.
     */
    private ArrayList<String> nwTitles;
    private ArrayList<String> nwOfferIds;
    private ArrayList<String> nwLinks;
    private ArrayList<String> nwPhotos;
    private ArrayList<String> nwActions;
    private ArrayList<String> nwPayouts;
    private ArrayList<String> nwNetwork;

    /**
     * Cool group: offer rows at positions 30 to 35, size-checked like the new group, with its
     * title row at position 29.
     */
    private ArrayList<String> coolTitles;
    private ArrayList<String> coolOfferIds;
    private ArrayList<String> coolLinks;
    private ArrayList<String> coolPhotos;
    private ArrayList<String> coolActions;
    private ArrayList<String> coolPayouts;
    private ArrayList<String> coolNetwork;



    /**
     * Used to get the inflater, to build the views and intents, to start SeeAllActivity and to
     * read the stored flag in getCount.
     */
    private Context context;
    /**
     * Each list is stored by reference, so later changes the caller makes to a list show up in
     * rows built afterwards and in see-all intents sent afterwards. Within a group, every list
     * must line up index by index with its titles list.
     */
    public SurveyAdapter(Context context, int resource, int count, ArrayList<String> topTitles,
                         ArrayList<String> topOfferIds, ArrayList<String> topLinks, ArrayList<String> topPhotos, ArrayList<String> topActions,
                         ArrayList<String> topPayouts, ArrayList<String> topNetwork,
                         ArrayList<String> hotTitles, ArrayList<String> hotOfferIds, ArrayList<String> hotLinks, ArrayList<String> hotPhotos, ArrayList<String> hotActions,
                         ArrayList<String> hotPayouts, ArrayList<String> hotNetwork,
                         ArrayList<String> easyTitles, ArrayList<String> easyOfferIds, ArrayList<String> easyLinks, ArrayList<String> easyPhotos, ArrayList<String> easyActions,
                         ArrayList<String> easyPayouts, ArrayList<String> easyNetwork,
                         ArrayList<String> highTitles, ArrayList<String> highOfferIds, ArrayList<String> highLinks, ArrayList<String> highPhotos, ArrayList<String> highActions,
                         ArrayList<String> highPayouts, ArrayList<String> highNetwork,
                         ArrayList<String> nwTitles, ArrayList<String> nwOfferIds, ArrayList<String> nwLinks, ArrayList<String> nwPhotos, ArrayList<String> nwActions,
                         ArrayList<String> nwPayouts, ArrayList<String> nwNetwork,
                         ArrayList<String> coolTitles, ArrayList<String> coolOfferIds, ArrayList<String> coolLinks, ArrayList<String> coolPhotos, ArrayList<String> coolActions,
                         ArrayList<String> coolPayouts, ArrayList<String> coolNetwork)
    {
        // The base adapter is given topTitles as its items. getCount and getView are overridden,
        // so those items set neither the row count nor the row content.
        super(context, resource, count, topTitles);

        // Kept for getCount, which reports this value instead of the size of the base adapter's
        // items.
        this.rowCount = count;
        this.oneTitles = topTitles;
        this.oneOfferIds = topOfferIds;
        this.oneLinks = topLinks;
        this.onePhotos = topPhotos;
        this.oneActions = topActions;
        this.onePayouts = topPayouts;
        this.oneNetwork = topNetwork;

        this.hotTitles = hotTitles;
        this.hotOfferIds = hotOfferIds;
        this.hotLinks = hotLinks;
        this.hotPhotos = hotPhotos;
        this.hotActions = hotActions;
        this.hotPayouts = hotPayouts;
        this.hotNetwork = hotNetwork;

        this.easyTitles = easyTitles;
        this.easyOfferIds = easyOfferIds;
        this.easyLinks = easyLinks;
        this.easyPhotos = easyPhotos;
        this.easyActions = easyActions;
        this.easyPayouts = easyPayouts;
        this.easyNetwork = easyNetwork;

        this.highTitles = highTitles;
        this.highOfferIds = highOfferIds;
        this.highLinks = highLinks;
        this.highPhotos = highPhotos;
        this.highActions = highActions;
        this.highPayouts = highPayouts;
        this.highNetwork = highNetwork;

        this.nwTitles = nwTitles;
        this.nwOfferIds = nwOfferIds;
        this.nwLinks = nwLinks;
        this.nwPhotos = nwPhotos;
        this.nwActions = nwActions;
        this.nwPayouts = nwPayouts;
        this.nwNetwork = nwNetwork;

        this.coolTitles = coolTitles;
        this.coolOfferIds = coolOfferIds;
        this.coolLinks = coolLinks;
        this.coolPhotos = coolPhotos;
        this.coolActions = coolActions;
        this.coolPayouts = coolPayouts;
        this.coolNetwork = coolNetwork;

        this.context = context;
    }

    /**
     * Written on every getItemViewType call and then returned. getView keeps the result in its own
     * local, so this field only holds the most recent lookup.
     */
    int type;
    @Override
    public int getItemViewType(int position) {
        // The single-row positions are checked first, then the ranges. For example, position 10
        // fails every equality test, lies between 8 and 15, and gets type 7, which getView reads
        // as easy index 10 - 9 = 1. Any position of 36 or more matches no range and falls to type
        // 1, the hot offer type.
        if(position == 0)
            type = 0; //checkin
        else if(position == 1)
            type = 2; //1 - title
        else if(position == 8)
            type = 3; //8 - title
        else if(position == 15)
            type = 4; //15 - title
        else if(position == 22)
            type = 5; //22 - title
        else if(position == 29)
            type = 6; //29 - title
        else if(position > 1 && position < 8)
            type = 1;
        else if(position > 8 && position < 15)
            type = 7;
        else if(position > 15 && position < 22)
            type = 8;
        else if(position > 22 && position < 29)
            type = 9;
        else if(position > 29 && position < 36)
            type = 10;
        else
            type = 1;
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Types run from 0 to 10, one more than the largest value getItemViewType returns.
        // ListView needs every returned type to be below this count so it can keep recycled views
        // apart by type.
        final int VIEW_TYPE_COUNT = 11;
        return(VIEW_TYPE_COUNT);
    }

    /**
     * Reports the count given to the constructor rather than the size of the base adapter's item
     * list.
     */
    @Override
    public int getCount() {
        boolean surveysShow = Cache.getStoredBoolean(context, "surveysShow");

        if(surveysShow)
            return rowCount;

        return rowCount;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {

        // The type decides two things: whether a recycled row can be returned as it is, and which
        // layout and list a new row is built from.
        int type = getItemViewType(position);

        // Content is bound only when a row is freshly inflated, so an offer row (types 1 and 7 to
        // 10, six positions each) is inflated again rather than reused with another offer's
        // content. The other types each have a single position and are reused as they are.
        if (row == null || type == 1 || type >= 7) {
            // Each inflate below passes a null parent, so layout_ attributes on the root of each
            // inflated layout are not applied from a parent.
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The check-in layout is returned as inflated, with nothing bound to it here.
            if(type == 0) {
                row = inflater.inflate(R.layout.checkinrowfinal, null);
                return row;
            }
            else if(type == 1) {
                // Hot offers fill positions 2 to 7, so position 2 reads index 0 and position 7
                // reads index 5. No size check guards these reads, so the hot lists need at least
                // six entries or get throws IndexOutOfBoundsException.
                row = inflater.inflate(R.layout.surveyrowfinal, null);

                TextView title = row.findViewById(R.id.titleLabel);
                // Title, action, payout and photo all read the same index, so the four hot lists
                // must line up entry for entry.
                title.setText(hotTitles.get(position-2));

                TextView action = row.findViewById(R.id.actionLabel);
                action.setText(hotActions.get(position-2));

                TextView payoutLabel = row.findViewById(R.id.payoutLabel);
                payoutLabel.setText(hotPayouts.get(position-2));

                ImageView imageView = row.findViewById(R.id.imageRow);
                // Each space is encoded as %20 so that a URL containing spaces can be loaded; no
                // other character is escaped.
                String photoUrl = hotPhotos.get(position-2).replace(" ", "%20");
                // Only a URL longer than ten characters goes to Picasso; a shorter string leaves
                // the image view as the layout defines it. Picasso loads the image asynchronously,
                // rounds its corners with radius 10 and margin 0, and shows the hscheckin drawable
                // if the load fails.
                if(photoUrl != null && photoUrl.length() > 10 && imageView != null)
                    Picasso.get().load(photoUrl).transform(new RoundedCornersTransformation(10, 0)).error(R.drawable.hscheckin).into(imageView);
                return row;
            }

            else if(type == 7) {
                // Easy offers sit at positions 9 to 14, so position 9 maps to index 0. Binding
                // follows the hot branch, and the easy lists likewise need six entries.
                row = inflater.inflate(R.layout.surveyrowfinal, null);

                TextView title = row.findViewById(R.id.titleLabel);
                title.setText(easyTitles.get(position-9));

                TextView action = row.findViewById(R.id.actionLabel);
                action.setText(easyActions.get(position-9));

                TextView payoutLabel = row.findViewById(R.id.payoutLabel);
                payoutLabel.setText(easyPayouts.get(position-9));

                ImageView imageView = row.findViewById(R.id.imageRow);
                String photoUrl = easyPhotos.get(position-9).replace(" ", "%20");
                if(photoUrl != null && photoUrl.length() > 10 && imageView != null)
                    Picasso.get().load(photoUrl).transform(new RoundedCornersTransformation(10, 0)).error(R.drawable.hscheckin).into(imageView);
                return row;
            }

            else if(type == 8) {
                // High offers sit at positions 16 to 21, reading indexes 0 to 5 of the high lists
                // with no size check.
                row = inflater.inflate(R.layout.surveyrowfinal, null);

                TextView title = row.findViewById(R.id.titleLabel);
                title.setText(highTitles.get(position-16));

                TextView action = row.findViewById(R.id.actionLabel);
                action.setText(highActions.get(position-16));

                TextView payoutLabel = row.findViewById(R.id.payoutLabel);
                payoutLabel.setText(highPayouts.get(position-16));

                ImageView imageView = row.findViewById(R.id.imageRow);
                String photoUrl = highPhotos.get(position-16).replace(" ", "%20");
                if(photoUrl != null && photoUrl.length() > 10 && imageView != null)
                    Picasso.get().load(photoUrl).transform(new RoundedCornersTransformation(10, 0)).error(R.drawable.hscheckin).into(imageView);
                return row;
            }

            else if(type == 9) {
                // The new and cool sections may hold fewer than six offers. When the index is past
                // the end, no row is inflated, and the method falls through to an empty view.
                if(nwTitles.size() > position-23) {
                    // Only nwTitles is size-checked, so the other new lists must be at least as
                    // long. For example, with four new offers, positions 23 to 26 bind indexes 0
                    // to 3, while for positions 27 and 28 the test 4 > 4 and 4 > 5 fails.
                    row = inflater.inflate(R.layout.surveyrowfinal, null);

                    TextView title = row.findViewById(R.id.titleLabel);
                    title.setText(nwTitles.get(position-23));

                    TextView action = row.findViewById(R.id.actionLabel);
                    action.setText(nwActions.get(position-23));

                    TextView payoutLabel = row.findViewById(R.id.payoutLabel);
                    payoutLabel.setText(nwPayouts.get(position-23));

                    ImageView imageView = row.findViewById(R.id.imageRow);
                    String photoUrl = nwPhotos.get(position-23).replace(" ", "%20");
                    if(photoUrl != null && photoUrl.length() > 10 && imageView != null)
                        Picasso.get().load(photoUrl).transform(new RoundedCornersTransformation(10, 0)).error(R.drawable.hscheckin).into(imageView);
                    return row;
                }
            }

            else if(type == 10) {
                // Position 30 maps to cool index 0. As with the new section, only coolTitles is
                // size-checked, so the cool action, payout and photo lists must be at least as
                // long.
                if(coolTitles.size() > position-30) {
                    row = inflater.inflate(R.layout.surveyrowfinal, null);

                    TextView title = row.findViewById(R.id.titleLabel);
                    title.setText(coolTitles.get(position-30));

                    TextView action = row.findViewById(R.id.actionLabel);
                    action.setText(coolActions.get(position-30));

                    TextView payoutLabel = row.findViewById(R.id.payoutLabel);
                    payoutLabel.setText(coolPayouts.get(position-30));

                    ImageView imageView = row.findViewById(R.id.imageRow);
                    String photoUrl = coolPhotos.get(position-30).replace(" ", "%20");
                    if(photoUrl != null && photoUrl.length() > 10 && imageView != null)
                        Picasso.get().load(photoUrl).transform(new RoundedCornersTransformation(10, 0)).error(R.drawable.hscheckin).into(imageView);
                    return row;
                }
            }

            else if(type == 2) {
                    // The listener on the label is set once, when the row is inflated. It stays
                    // attached when the row is recycled and returned unchanged.
                    row = inflater.inflate(R.layout.titlerow, null);
                TextView seeall = row.findViewById(R.id.seealllabel);
                // The click handler reads the hot list fields when tapped, not when the row is
                // built. The see-all screen gets each whole list, including any entries past the
                // six shown here.
                seeall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SeeAllActivity.class);
                        // forTheTop carries the section heading, read from string resources at
                        // click time. The seven bunch keys are the same for every section, so
                        // SeeAllActivity reads any section's lists the same way.
                        intent.putExtra("forTheTop", getContext().getString(R.string.toptask));
                        intent.putStringArrayListExtra("bunchTitles", hotTitles);
                        intent.putStringArrayListExtra("bunchOfferIds", hotOfferIds);
                        intent.putStringArrayListExtra("bunchLinks", hotLinks);
                        intent.putStringArrayListExtra("bunchPhotos", hotPhotos);
                        intent.putStringArrayListExtra("bunchActions", hotActions);
                        intent.putStringArrayListExtra("bunchPayouts", hotPayouts);
                        intent.putStringArrayListExtra("bunchNetwork", hotNetwork);
                        context.startActivity(intent);
                    }
                });
                return row;
            }
            else if(type == 3){
                    // Title row at position 8: same see-all handling, with the easy heading and
                    // the easy lists.
                    row = inflater.inflate(R.layout.titlerowtwo, null);
                    TextView seeall = row.findViewById(R.id.seealllabel);
                    seeall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SeeAllActivity.class);
                            intent.putExtra("forTheTop", getContext().getString(R.string.easytask));
                            intent.putStringArrayListExtra("bunchTitles", easyTitles);
                            intent.putStringArrayListExtra("bunchOfferIds", easyOfferIds);
                            intent.putStringArrayListExtra("bunchLinks", easyLinks);
                            intent.putStringArrayListExtra("bunchPhotos", easyPhotos);
                            intent.putStringArrayListExtra("bunchActions", easyActions);
                            intent.putStringArrayListExtra("bunchPayouts", easyPayouts);
                            intent.putStringArrayListExtra("bunchNetwork", easyNetwork);
                            context.startActivity(intent);
                        }
                    });
                return row;
            }
            else if(type == 4) {
                // Title row at position 15, sending the high heading and lists.
                row = inflater.inflate(R.layout.titlerowthree, null);
                TextView seeall = row.findViewById(R.id.seealllabel);
                seeall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SeeAllActivity.class);
                        intent.putExtra("forTheTop", getContext().getString(R.string.highre));
                        intent.putStringArrayListExtra("bunchTitles", highTitles);
                        intent.putStringArrayListExtra("bunchOfferIds", highOfferIds);
                        intent.putStringArrayListExtra("bunchLinks", highLinks);
                        intent.putStringArrayListExtra("bunchPhotos", highPhotos);
                        intent.putStringArrayListExtra("bunchActions", highActions);
                        intent.putStringArrayListExtra("bunchPayouts", highPayouts);
                        intent.putStringArrayListExtra("bunchNetwork", highNetwork);
                        context.startActivity(intent);
                    }
                });
                return row;
            }
            else if(type == 5) {
                    // Title row at position 22, sending the full new lists even when fewer than
                    // six of their offers are shown.
                    row = inflater.inflate(R.layout.titlerowfour, null);
                    TextView seeall = row.findViewById(R.id.seealllabel);
                    seeall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SeeAllActivity.class);
                            intent.putExtra("forTheTop", getContext().getString(R.string.newtask));
                            intent.putStringArrayListExtra("bunchTitles", nwTitles);
                            intent.putStringArrayListExtra("bunchOfferIds", nwOfferIds);
                            intent.putStringArrayListExtra("bunchLinks", nwLinks);
                            intent.putStringArrayListExtra("bunchPhotos", nwPhotos);
                            intent.putStringArrayListExtra("bunchActions", nwActions);
                            intent.putStringArrayListExtra("bunchPayouts", nwPayouts);
                            intent.putStringArrayListExtra("bunchNetwork", nwNetwork);
                            context.startActivity(intent);
                        }
                    });
                return row;
            }
            else if(type == 6) {
                    // Title row at position 29, sending the cool heading and lists.
                    row = inflater.inflate(R.layout.titlerowfive, null);
                    TextView seeall = row.findViewById(R.id.seealllabel);
                    seeall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, SeeAllActivity.class);
                            intent.putExtra("forTheTop", getContext().getString(R.string.cooltask));
                            intent.putStringArrayListExtra("bunchTitles", coolTitles);
                            intent.putStringArrayListExtra("bunchOfferIds", coolOfferIds);
                            intent.putStringArrayListExtra("bunchLinks", coolLinks);
                            intent.putStringArrayListExtra("bunchPhotos", coolPhotos);
                            intent.putStringArrayListExtra("bunchActions", coolActions);
                            intent.putStringArrayListExtra("bunchPayouts", coolPayouts);
                            intent.putStringArrayListExtra("bunchNetwork", coolNetwork);
                            context.startActivity(intent);
                        }
                    });
                return row;
            }

        }
        else {
            // A recycled check-in or title row is returned unchanged, with no rebinding.
            return row;
        }
        // getView must not return null. A blank View on the adapter's context fills the slot of a
        // new or cool offer whose index is past the end of its list.
        return new View(context);
    }

    static class ViewHolder{
        int position;
        TextView change;
        TextView from;
        TextView time;
        LinearLayout phoneView;
    }

    /**
     * Downloads one image on a background thread and sets it into the ImageView given at
     * construction, on the main thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Only the first URL passed to execute is read. Any exception while opening the stream or
         * decoding is printed, and the result then stays null.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                // BitmapFactory returns null when the data cannot be decoded as an image.
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        /**
         * Runs on the main thread with the background result. A null result from a failed download
         * is passed to setImageBitmap as it is.
         */
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

}
