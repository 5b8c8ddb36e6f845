/*
 * Turns parallel string lists of payout records into rows showing time, status and a formatted
 * amount. Row i reads index i of times, amounts and statuses, while the row count comes from
 * emails, so those lists must be at least as long as emails.
 */
package paid.surveys.money;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PaypalAdapter extends ArrayAdapter<String> {
    private Context context;

    private ArrayList<String> times;
    private ArrayList<String> amounts;
    private ArrayList<String> pendings;
    private ArrayList<String> statuses;
    private ArrayList<String> currencies;
    private ArrayList<String> emails;

    public PaypalAdapter(Context context, int resource, ArrayList<String> times, ArrayList<String> amounts, ArrayList<String> pendings, ArrayList<String> statuses, ArrayList<String> currencies, ArrayList<String> emails) {
        super(context, resource, times);
        this.times = times;
        this.amounts = amounts;
        this.pendings = pendings;
        this.context = context;
        this.statuses = statuses;
        this.currencies = currencies;
        this.emails = emails;
    }

    /**
     * Counts from emails rather than from the times list handed to the superclass.
     */
    public int getCount() {
        return emails.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.paypalrow, null);
            vh = new ViewHolder();

            vh.time = convertView.findViewById(R.id.time);
            vh.type = convertView.findViewById(R.id.type);
            vh.amount = convertView.findViewById(R.id.amountLabel);
            vh.position = position;
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Amounts must be whole-number strings; "5.50" or an empty value makes parseInt throw.
        int amount = Integer.parseInt(amounts.get(position));
        String displayString;

        // The symbol comes from the first currency entry for every row, so currencies must be
        // non-empty once any row is drawn; amount 10 gives "£10 " for GBP, "10€ " for EUR and "$10
        // " otherwise, each followed by the payout text.
        if(currencies.get(0).equalsIgnoreCase("GBP")){
            displayString = "£" + amount + " " + context.getString(R.string.payout);
        }else if(currencies.get(0).equalsIgnoreCase("EUR")) {
            displayString = amount + "€ " + context.getString(R.string.payout);
        }else {
            displayString = "$" + amount +  " " + context.getString(R.string.payout);
        }

        vh.amount.setText(displayString);

        // Status "0" is pending, "1" paid and "2" in review; any other code leaves the status text
        // empty.
        String theStatus = "";
        if(statuses.get(position).equalsIgnoreCase("0")){
            theStatus = context.getString(R.string.pending);
        }else {
            if(statuses.get(position).equalsIgnoreCase("1")){
                theStatus = context.getString(R.string.paid);
            }else if(statuses.get(position).equalsIgnoreCase("2")){
                theStatus = context.getString(R.string.inreview);
            }
        }

        vh.type.setText(theStatus);
        vh.time.setText(times.get(position));

        return convertView;
    }

    // View lookup cache
    static class ViewHolder {
        LinearLayout phoneView;
        TextView time;
        TextView type;
        TextView amount;
        int position;

    }
}
