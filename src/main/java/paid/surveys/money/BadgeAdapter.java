/*
 * Renders the badge rows for Badge. getView inflates badgerow only for a new row and caches its
 * child views in a ViewHolder. For each position it sets the name from types, the amount with a "
 * Credits" suffix, and an image chosen by the string key in times.
 */
package paid.surveys.money;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class BadgeAdapter extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> times;
    private ArrayList<String> types;
    private ArrayList<String> amounts;

    /**
     * The times list goes to ArrayAdapter and drives getCount. amounts and types must be at least
     * as long, or getView throws IndexOutOfBoundsException.
     */
    public BadgeAdapter(Context context, int textViewResourceId,
                             ArrayList<String> times, ArrayList<String> amounts, ArrayList<String> types) {
        super(context, textViewResourceId, times);
        this.times = times;
        this.amounts=amounts;
        this.types=types;
        this.context = context;
    }

    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflating only when no view is offered lets the list reuse rows, and the holder avoids
        // repeating the findViewById calls on reuse.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.badgerow, null);

            holder = new ViewHolder();
            holder.photo = convertView
                    .findViewById(R.id.imageview);
            holder.name = convertView
                    .findViewById(R.id.bagdename);
            holder.amount = convertView
                    .findViewById(R.id.amount);
            // Records the position at inflation only, so a recycled row keeps this value while it
            // shows other positions.
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.name.setText(types.get(position));
        // For example, "+500" is shown as "+500 Credits".
        holder.amount.setText(amounts.get(position)+" Credits");
        // Keys are compared ignoring case. A key outside "1" to "10" sets no image, so the row
        // keeps whatever image the inflated or recycled view already had.
        if(times.get(position).equalsIgnoreCase("1"))
        {
            holder.photo.setImageResource(R.drawable.newbornchick);
        }
        else if(times.get(position).equalsIgnoreCase("2"))
        {
            holder.photo.setImageResource(R.drawable.bird);
        }
        else if(times.get(position).equalsIgnoreCase("3"))
        {
            holder.photo.setImageResource(R.drawable.owl);
        }
        else if(times.get(position).equalsIgnoreCase("4"))
        {
            holder.photo.setImageResource(R.drawable.cat);
        }
        else if(times.get(position).equalsIgnoreCase("5"))
        {
            holder.photo.setImageResource(R.drawable.monkey);
        }
        else if(times.get(position).equalsIgnoreCase("6"))
        {
            holder.photo.setImageResource(R.drawable.fox);
        }
        else if(times.get(position).equalsIgnoreCase("7"))
        {
            holder.photo.setImageResource(R.drawable.panda);
        }
        else if(times.get(position).equalsIgnoreCase("8"))
        {
            holder.photo.setImageResource(R.drawable.tiger);
        }
        else if(times.get(position).equalsIgnoreCase("9"))
        {
            holder.photo.setImageResource(R.drawable.lion);
        }
        else if(times.get(position).equalsIgnoreCase("10"))
        {
            holder.photo.setImageResource(R.drawable.whale);
        }

        return convertView;
    }

    /**
     * Caches the child views of one row and is stored as the row view's tag.
     */
    static class ViewHolder{
        LinearLayout phoneView;
        ImageView photo;
        TextView name;
        TextView amount;
        int position;
    }
}
