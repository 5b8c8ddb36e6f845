/*
 * Turns parallel string lists about survey entries into list rows, one row per index. Each row
 * shows a name, a status, a reward, a start time and an expected-time line, and a claim view that
 * stays visible only for some rows. The row count comes from the first list, and the other lists
 * are read at the same position, so every list must be at least that long. A nested background
 * task can fetch a bitmap from a URL and put it on an image view.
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

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class SurveyStatusAdapter extends ArrayAdapter<String>
{
	/**
	 * Sets the row count, since getCount returns its size; the other lists are indexed by the same
	 * position.
	 */
	private ArrayList<String> originals;
	private Context context;
    private ArrayList<String> times;
    private ArrayList<String> amounts;
    private ArrayList<String> completions;
    private ArrayList<String> networks;
    private ArrayList<String> offerids;
    private ArrayList<String> names;
	
	/**
	 * Keeps the lists passed in rather than building new ones, so each row reads whatever those
	 * lists hold at the time it is drawn.
	 */
	public SurveyStatusAdapter(Context c, int textViewResourceId, ArrayList<String> objects, ArrayList<String> times, ArrayList<String> amounts, ArrayList<String> namearray, ArrayList<String> networksarray, ArrayList<String> offerids2, ArrayList<String> completions2)
    {
        super(c, textViewResourceId, objects);
        originals = objects;
        this.times = times;
        this.amounts = amounts;
        context = c;
        names = namearray;
        networks = networksarray;
        offerids = offerids2;
        completions = completions2;
    }
    
    /**
     * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups; position is only recorded when the row is first inflated.
     */
    private static class ViewHolder 
    {
        TextView title;
        TextView status;
        TextView started;
        TextView amount;
        TextView waiting;
        LinearLayout claimview;
        int position;
    }
    
    @Override
    public int getCount()
    {
    	return originals.size();
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {        
    	final ViewHolder holder;
        
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.supportrow, null);
            holder = new ViewHolder();
            holder.claimview = convertView.findViewById(R.id.claimview);
            holder.title = convertView.findViewById(R.id.title);
            holder.status = convertView.findViewById(R.id.status);
            holder.started = convertView.findViewById(R.id.started);
            holder.amount = convertView.findViewById(R.id.credits);
            holder.waiting = convertView.findViewById(R.id.waiting);
            holder.position = position;
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Reset before the checks because a recycled row may still be hidden from the index it
        // last showed.
        holder.claimview.setVisibility(View.VISIBLE);
        
        holder.title.setText(names.get(position));
        
        // Only "true" or "false" in any case set the status; any other value leaves the text the
        // recycled row or the layout already had.
        if(completions.get(position).equalsIgnoreCase("false"))
        {
        	holder.status.setText(context.getString(R.string.status) + ":" + context.getString(R.string.verifying));
        }
        else if(completions.get(position).equalsIgnoreCase("true"))
        {
        	holder.status.setText(context.getString(R.string.status) + ":" + context.getString(R.string.completed));
        }

        holder.amount.setText(context.getString(R.string.reward) + ":" + amounts.get(position) + " credits");
        holder.started.setText(context.getString(R.string.started) + ":" + times.get(position));
        holder.waiting.setText(context.getString(R.string.expected) + ":" + context.getString(R.string.unto));
        
        // The claim view stays visible only when the network matches the literal name (case
        // ignored) and the time text contains "days ago"; for example, a time of "3 days ago"
        // keeps it, but "5 hours ago" hides it.
        if(!networks.get(position).equalsIgnoreCase("Fyber") || !times.get(position).contains("days ago"))
        {
        	holder.claimview.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }
    
    /**
     * Fetches one image off the main thread and hands it to the view given at construction.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap>
	{
	    ImageView bmImage;

	    public DownloadImageTask(ImageView bmImage)
	    {
	        this.bmImage = bmImage;
	    }

	    /**
	     * Only the first URL is read; any exception while opening or decoding is printed, and null
	     * is returned.
	     */
	    protected Bitmap doInBackground(String... urls)
	    {
	        String urldisplay = urls[0];
	        Bitmap mIcon11 = null;
	        
	        try
	        {
	            InputStream in = new URL(urldisplay).openStream();
	            mIcon11 = BitmapFactory.decodeStream(in);
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
			}
	        
	        return mIcon11;
	    }

	    /**
	     * Runs on the main thread; a null result clears the image view.
	     */
	    protected void onPostExecute(Bitmap result)
	    {
	        bmImage.setImageBitmap(result);
	    }
	}
}
