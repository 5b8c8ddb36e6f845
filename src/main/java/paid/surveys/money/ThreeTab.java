/*
 * Shows the credit balance, three payout choices and a history of past payouts, switching between
 * the choices and the history with two tab-like options. onActivityCreated finds the views, wires
 * every click handler and asks the server for the payout choices; getCurrencies parses the reply
 * into three parallel lists and fills the three boxes. Tapping a box records its index in selected
 * and shows the next button. The next button compares the account's credits with the chosen cost
 * and either starts Pay with that choice or shows an alert. The history option fetches past
 * payouts and lists them through PaypalAdapter.
 */
package paid.surveys.money;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class ThreeTab extends Fragment
{
	/**
	 * Created in onActivityCreated, so getCurrencies and the history request can only run after
	 * that.
	 */
	Server srv;
	PaypalAdapter paypalAdapter;
	
	ImageView noPayout;
	TextView noPayoutLabel;
    LinearLayout optionThree;
    LinearLayout paymentsOneView;
    LinearLayout paymentsTwoView;
    
    TextView payoutOneLabel;
    TextView payoutOneCredits;
    TextView payoutTwoLabel;
    TextView payoutTwoCredits;
    TextView payoutThreeLabel;
	TextView payoutThreeCredits;
	
    ListView list;
    /**
     * Set to 0, 1 or 2 by the three box handlers and used as the index into the pay lists when the
     * next button is pressed.
     */
    int selected;
    TextView balanceAmount;
    
    /**
     * Parallel history lists from the payouts reply; the same index in each describes one past
     * payout.
     */
    ArrayList<String> times;
    ArrayList<String> amounts;
    ArrayList<String> pendings;
    ArrayList<String> statuses;
    ArrayList<String> currencies;
    ArrayList<String> emails;
    
    /**
     * Parallel payout-choice lists from the currency reply; index i describes box i. They stay
     * null until a reply with a non-empty DESCRIPTION arrives.
     */
    ArrayList<String> payamounts;
    ArrayList<String> paycredits;
    ArrayList<String> paycurrencies;

	LinearLayout privacy;
    LinearLayout help;
	LinearLayout terms;
	LinearLayout how;
	LinearLayout tour;
	
	TextView version;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Assumes the host is MainActivity; showTop is called before the layout is inflated.
		MainActivity act = (MainActivity)getActivity();
		act.showTop();
		final	View rootview = inflater.inflate(R.layout.payments, container, false);
	    return rootview;
	}
	
	public void onActivityCreated(Bundle savedInstanceState)
	{
	    super.onActivityCreated(savedInstanceState);
	    
	    // Must come before getCurrencies, which calls the server through srv.
	    srv = new Server(getActivity());
	    getCurrencies();
	    
	    DisplayMetrics metrics = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int screenHeight = metrics.heightPixels;
	    
	    // Views are looked up through the activity rather than this fragment's root; this works
	    // because onActivityCreated runs after onCreateView has attached the payments layout.
	    noPayout = getActivity().findViewById(R.id.nopayoutImage);
	    noPayoutLabel = getActivity().findViewById(R.id.nopayoutLabel);
	    optionThree = getActivity().findViewById(R.id.optionthree);
	    paymentsOneView = getActivity().findViewById(R.id.paymentsOneView);
	    paymentsTwoView = getActivity().findViewById(R.id.paymentsTwoView);

	    LinearLayout gap1 = getActivity().findViewById(R.id.gapone);
	    LinearLayout gap2 = getActivity().findViewById(R.id.gaptwo);
	    LinearLayout gap3 = getActivity().findViewById(R.id.gapthree);
	    
	    // On displays shorter than 1000 pixels, for example 960, the three gap views are removed
	    // from the layout so the content takes less height.
	    if(screenHeight < 1000)
	    {
	    	gap1.setVisibility(View.GONE);
	    	gap2.setVisibility(View.GONE);
	    	gap3.setVisibility(View.GONE);
	    }
	    
	    final	LinearLayout payoutOne = getActivity().findViewById(R.id.payoutOne);
		payoutOneLabel = getActivity().findViewById(R.id.payoutOneLabel);
		payoutOneCredits = getActivity().findViewById(R.id.payoutOneCredits);
	    final LinearLayout payoutTwo = getActivity().findViewById(R.id.payoutTwo);
		payoutTwoLabel = getActivity().findViewById(R.id.payoutTwoLabel);
		payoutTwoCredits = getActivity().findViewById(R.id.payoutTwoCredits);
	    final LinearLayout payoutThree = getActivity().findViewById(R.id.payoutThree);
		payoutThreeLabel = getActivity().findViewById(R.id.payoutThreeLabel);
		payoutThreeCredits = getActivity().findViewById(R.id.payoutThreeCredits);
	    final Button buttonNext = getActivity().findViewById(R.id.buttonNext);
	    
	    // Each box handler highlights its own box, resets the other two to the plain shape and
	    // blue label, shows the next button and records its index.
	    payoutOne.setOnClickListener(new View.OnClickListener()
		{
	        public void onClick(View v)
	        {
	        	payoutOne.setBackgroundResource(R.drawable.paymentshapeboxblue);
	        	payoutTwo.setBackgroundResource(R.drawable.paymentshapebox);
	        	payoutThree.setBackgroundResource(R.drawable.paymentshapebox);
	        	payoutOneLabel.setTextColor(Color.WHITE);
	        	payoutTwoLabel.setTextColor(Color.parseColor("#007ef2"));
	        	payoutThreeLabel.setTextColor(Color.parseColor("#007ef2"));
	        	buttonNext.setVisibility(View.VISIBLE);
	        	selected = 0;
	        }
	    });
	    
	    payoutTwo.setOnClickListener(new View.OnClickListener()
		{
	        public void onClick(View v)
	        {
	        	payoutTwo.setBackgroundResource(R.drawable.paymentshapeboxblue);
	        	payoutOne.setBackgroundResource(R.drawable.paymentshapebox);
	        	payoutThree.setBackgroundResource(R.drawable.paymentshapebox);
	        	payoutTwoLabel.setTextColor(Color.WHITE);
	        	payoutOneLabel.setTextColor(Color.parseColor("#007ef2"));
	        	payoutThreeLabel.setTextColor(Color.parseColor("#007ef2"));
	        	buttonNext.setVisibility(View.VISIBLE);
	        	selected = 1;
	        }
	    });
	    
	    payoutThree.setOnClickListener(new View.OnClickListener()
		{
	        public void onClick(View v)
	        {
	        	payoutThree.setBackgroundResource(R.drawable.paymentshapeboxblue);
	        	payoutTwo.setBackgroundResource(R.drawable.paymentshapebox);
	        	payoutOne.setBackgroundResource(R.drawable.paymentshapebox);
	        	payoutThreeLabel.setTextColor(Color.WHITE);
	        	payoutTwoLabel.setTextColor(Color.parseColor("#007ef2"));
	        	payoutOneLabel.setTextColor(Color.parseColor("#007ef2"));
	        	buttonNext.setVisibility(View.VISIBLE);
	        	selected = 2;
	        }
	    });
	    
	    list = getActivity().findViewById(R.id.list);
	    balanceAmount = getActivity().findViewById(R.id.balanceAmount);
		
	    final TextView payoutslabel = getActivity().findViewById(R.id.payoutslabel);
	    final TextView historylabel = getActivity().findViewById(R.id.historylabel);
	    final View taskblue = getActivity().findViewById(R.id.taskblue);
	    final View surveyblue = getActivity().findViewById(R.id.surveyblue);
	    LinearLayout tasksOption = getActivity().findViewById(R.id.tasksoption);
	    LinearLayout surveysOption = getActivity().findViewById(R.id.surveysoption);
	    final LinearLayout optionOne = getActivity().findViewById(R.id.optionone);
	    final LinearLayout optionTwo = getActivity().findViewById(R.id.optiontwo);
	    
		// Switches back to the payout choices, hides the history and empty-state views, and asks
		// for currencies again so the prices and balance are refreshed.
		tasksOption.setOnClickListener(new View.OnClickListener()
		{
	        public void onClick(View v)
	        {
	        	optionThree.setVisibility(View.GONE);
	        	noPayout.setVisibility(View.GONE);
	        	noPayoutLabel.setVisibility(View.GONE);
	        	optionOne.setVisibility(View.VISIBLE);
	        	optionTwo.setVisibility(View.GONE);
	        	taskblue.setVisibility(View.VISIBLE);
	        	surveyblue.setVisibility(View.INVISIBLE);
	        	historylabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.MOBU_GREY));
	        	payoutslabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.MOBU_BLUE));	
	        	getCurrencies();
	        }
	    });

		// Switches to history right away, showing the empty-state panel, then fills the list when
		// the payouts reply arrives.
		surveysOption.setOnClickListener(new View.OnClickListener()
		{
	        public void onClick(View v)
	        {
	        	optionOne.setVisibility(View.GONE);
	        	optionThree.setVisibility(View.VISIBLE);
	        	taskblue.setVisibility(View.INVISIBLE);
	        	surveyblue.setVisibility(View.VISIBLE);
	        	payoutslabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.MOBU_GREY));	
	        	historylabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.MOBU_BLUE));
	        	
	        	srv.getPayouts(Account.get(getActivity()), new Server.ServerResponseHandler()
				{
					// Progress and failure are ignored, so on failure the view keeps the state set
					// just above.
					public void onProgress(int percent) {}
					
					public void onFail() {}
					
					public void onSuccess(String result)
					{
						try
						{
					    	// A null reply leaves the views as they are.
					    	if(result != null)
					    	{
					    		String desc = XML.parseElement("DESCRIPTION", result);
						    	// An empty DESCRIPTION element counts as "no data" and falls
						    	// through to the empty state below.
						    	if(!desc.equalsIgnoreCase(""))
						    	{
							    	times = XML.parseElements("TIME", result);
							    	amounts = XML.parseElements("AMOUNT", result);
							    	pendings = XML.parseElements("PENDING", result);
							    	statuses = XML.parseElements("STATUS", result);
							    	currencies = XML.parseElements("CURRENCY", result);
							    	emails = XML.parseElements("EMAIL", result);
							    	
								    // At least one TIME entry shows the list and hides the empty
								    // state; the six lists go to the adapter as parallel columns.
								    if(times.size() > 0)
								    {
										paypalAdapter = new PaypalAdapter(getActivity(), R.layout.paypalrow, times, amounts, pendings, statuses, currencies, emails);
										list.setAdapter(paypalAdapter);
										list.setVisibility(View.VISIBLE);
										noPayout.setVisibility(View.GONE);
										noPayoutLabel.setVisibility(View.GONE);
										optionThree.setVisibility(View.GONE);
										optionTwo.setVisibility(View.VISIBLE);
									}
									else
									{
										// The reply had no entries, so the no-payout image and
										// label are shown instead of the list.
										list.setVisibility(View.GONE);
				    					noPayout.setVisibility(View.VISIBLE);
										noPayoutLabel.setVisibility(View.VISIBLE);
					    				optionThree.setVisibility(View.VISIBLE);
					    				optionTwo.setVisibility(View.GONE);
									}
						    	}
						    	else
						    	{
									list.setVisibility(View.GONE);
			    					noPayout.setVisibility(View.VISIBLE);
									noPayoutLabel.setVisibility(View.VISIBLE);
				    				optionThree.setVisibility(View.VISIBLE);
				    				optionTwo.setVisibility(View.GONE);
						    	}
					    	}
					    }
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				});
	        }
	    });
		
	    buttonNext.setOnClickListener(new View.OnClickListener()
		{
	        public void onClick(View v)
	        {	   
	        	// paycredits is non-null only after a successful currency reply, so the button
	        	// does nothing before the choices are loaded.
	        	if(paycredits != null && selected >= 0 && selected < 3)
		        {	
		        	// The cost is parsed from the chosen credits string; with a balance of 500 and
		        	// a cost of "1000", the alert is shown, and with 1200 Pay is started.
		        	if(Account.get(getActivity()).getCredits() >= Integer.parseInt(paycredits.get(selected)))
					{				
		        		// The three branches differ only in the index passed to the lists; each
		        		// sends Pay the amount, credits and currency strings of the chosen box.
		        		if(selected == 0)
			         	{
		        			Intent pay = new Intent(getActivity(), Pay.class);
			        		pay.putExtra("amount", payamounts.get(0));
			        		pay.putExtra("credits", paycredits.get(0));
			        		pay.putExtra("currency", paycurrencies.get(0));
				    		startActivity(pay);
			         	}
			         	else if(selected == 1)
			         	{
			         		Intent pay = new Intent(getActivity(), Pay.class);
			        		pay.putExtra("amount", payamounts.get(1));
			        		pay.putExtra("credits", paycredits.get(1));
			        		pay.putExtra("currency", paycurrencies.get(1));
				    		startActivity(pay);
			         	}
			         	else if(selected == 2)
			         	{
			         		Intent pay = new Intent(getActivity(), Pay.class);
			        		pay.putExtra("amount", payamounts.get(2));
			        		pay.putExtra("credits", paycredits.get(2));
			        		pay.putExtra("currency", paycurrencies.get(2));
				    		startActivity(pay);
			         	}
					}
		         	else
					{
						launchInsuAlert();
					}
		        }
	        }
	    });
	}
	
	public void onResume()
	{
		super.onResume();
		// Refreshes the balance each time the fragment returns to the front; balanceAmount is set
		// in onActivityCreated, which runs before onResume.
		balanceAmount.setText(String.valueOf(Account.get(getActivity()).getCredits()) + " " + getString(R.string.credits));
	}
	
	/**
	 * Shows a dialog with no title when the balance is below the chosen cost; the close area, the
	 * X image and the OK button each just dismiss it.
	 */
	public void launchInsuAlert()
	{
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_whops);
		// A transparent background leaves only the dialog layout's own shapes drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
		// Asks the window to blur what lies behind the dialog.
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// The dialog spans the full width and is only as tall as its content.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
	    LinearLayout close = dialog.findViewById(R.id.closeView);
	    ImageView x = dialog.findViewById(R.id.imageClose);
	    Button okButton = dialog.findViewById(R.id.okbutton);
	    
	    close.setOnClickListener(new View.OnClickListener()
		{
	        public void onClick(View v)
	        {
	    	    dialog.dismiss();
	        }
	    });

	    x.setOnClickListener(new View.OnClickListener()
		{
	        public void onClick(View v)
	        {
	    	    dialog.dismiss();
	        }
	    });

	    okButton.setOnClickListener(new View.OnClickListener()
		{
	        public void onClick(View v)
	        {
	    	    dialog.dismiss();
	        }
	    });
	    
	    dialog.show();  
	}
	
	/**
	 * Asks the server for the payout choices and, on a usable reply, fills the three boxes and the
	 * balance. Failure and progress are ignored, so the boxes keep their previous content.
	 */
	public void getCurrencies()
	{
		srv.getCurrency(Account.get(getActivity()), new Server.ServerResponseHandler()
		{
			public void onProgress(int percent) {}
			
			public void onFail() {}
			
			public void onSuccess(String result)
			{
				try
				{
			    	// Both a null reply and an empty DESCRIPTION leave the pay lists and labels
			    	// untouched.
			    	if(result != null && !XML.parseElement("DESCRIPTION", result).equalsIgnoreCase(""))
			    	{
			    		paycredits = XML.parseElements("CREDITS", result);
					    payamounts = XML.parseElements("AMOUNT", result);
					    paycurrencies = XML.parseElements("NAME", result);
					    balanceAmount.setText(String.valueOf(Account.get(getActivity()).getCredits()) + " " + getString(R.string.credits));
					    
					    // The symbol comes from the first currency only and is added after every
					    // amount; for example, "EUR" turns an amount of "5" into "5€". Any code
					    // other than GBP or EUR gets "$".
					    String symbol = "$";
					    
					    if(paycurrencies.get(0).equalsIgnoreCase("GBP"))
					    {
					    	symbol = "\u00A3";
					    }
					    else if(paycurrencies.get(0).equalsIgnoreCase("EUR"))
					    {
					    	symbol = "\u20AC";
					    }

					    // Needs at least three entries in each list; with fewer, get throws, the
					    // catch below prints it, and the two payment views are never made visible.
					    payoutOneLabel.setText(payamounts.get(0) + symbol);
					    payoutOneCredits.setText(paycredits.get(0) + " " + getString(R.string.credits));
					    payoutTwoLabel.setText(payamounts.get(1) + symbol);
					    payoutTwoCredits.setText(paycredits.get(1) + " " + getString(R.string.credits));
					    payoutThreeLabel.setText(payamounts.get(2) + symbol);
					    payoutThreeCredits.setText(paycredits.get(2) + " " + getString(R.string.credits));
					    // The payment views are revealed only after all three boxes are filled.
					    paymentsOneView.setVisibility(View.VISIBLE);
					    paymentsTwoView.setVisibility(View.VISIBLE);
			    	}
			    }
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
}
