/*
 * Renders balance history rows, each with a time, an action type, a credit change and a small icon
 * for the type. It uses the same ViewHolder pattern as BadgeAdapter: times drives the row count,
 * and amounts and types are read at the same index.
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

public class BalanceAdapter extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> times;
    private ArrayList<String> types;
    private ArrayList<String> amounts;

    /**
     * The three lists are index-aligned, and amounts and types must be at least as long as times.
     */
    public BalanceAdapter(Context context, int textViewResourceId,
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

        // Rows are inflated from balancerow only when no recycled view is offered. Otherwise the
        // holder cached in the tag is reused.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.balancerow, null);

            holder = new ViewHolder();
            holder.mini = convertView
                    .findViewById(R.id.mini);
            holder.time = convertView
                    .findViewById(R.id.time);
            holder.from = convertView
                    .findViewById(R.id.actionLabel);
            holder.change = convertView
                    .findViewById(R.id.amountLabel);
            // Holds the position at inflation only and is not updated when the row is recycled.
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.time.setText(times.get(position));
        // The type string is shown as it is and also selects the icon below.
        holder.from.setText(types.get(position));

        // Each amount must parse as a number, because a NumberFormatException here is not caught.
        // The value is truncated toward zero, so "12.7" shows 12 followed by the credits string,
        // and "-3.5" shows -3.
        holder.change.setText( (int)Double.parseDouble(amounts.get(position))+" "+context.getString(R.string.credits));


        // Unknown types show no icon, so a recycled row does not keep its old one. Review reuses
        // the Rate icon.
        if(types.get(position).equalsIgnoreCase("Survey"))
        {
            holder.mini.setImageResource(R.drawable.minisurvey);
        }
        else if(types.get(position).equalsIgnoreCase("Registration"))
        {
            holder.mini.setImageResource(R.drawable.miniwelcome);
        }
        else if(types.get(position).equalsIgnoreCase("Check-In"))
        {
            holder.mini.setImageResource(R.drawable.minicheckin);
        }
        else if(types.get(position).equalsIgnoreCase("Invite"))
        {
            holder.mini.setImageResource(R.drawable.miniinvite);
        }
        else if(types.get(position).equalsIgnoreCase("Rate"))
        {
            holder.mini.setImageResource(R.drawable.minirate);
        }
        else if(types.get(position).equalsIgnoreCase("Review"))
        {
            holder.mini.setImageResource(R.drawable.minirate);
        }
        else if(types.get(position).equalsIgnoreCase("Videos"))
        {
            holder.mini.setImageResource(R.drawable.minivideos);
        }
        else if(types.get(position).equalsIgnoreCase("Registration"))
        {
            holder.mini.setImageResource(R.drawable.miniwelcome);
        }
        else if(types.get(position).equalsIgnoreCase("Task"))
        {
            holder.mini.setImageResource(R.drawable.minitask);
        }
        else
        {
            holder.mini.setImageDrawable(null);
        }



        return convertView;
    }

    /**
     * Holds the cached child views for one row and is kept as the row view's tag.
     */
    static class ViewHolder{
        LinearLayout phoneView;
        ImageView mini;
        TextView time;
        TextView from;
        TextView change;
        int position;
    }
}
