/*
 * Shows the user's stored credit count, then fetches the balance history from the server and lists
 * it. onActivityCreated looks up the views, so the list exists before getBalance runs. The history
 * response is read as XML, and its TIME, AMOUNT and TYPE values become rows through
 * BalanceAdapter.
 */
package paid.surveys.money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TwoTab extends Fragment {

	Server server;
	TextView balanceView;
	ListView list;
	ArrayList<String> times, amounts, types;
	BalanceAdapter balanceAdapter;
	TextView version;
	LinearLayout help, tour, terms, privacy, how;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		((MainActivity)getActivity()).showTop();
		View v = inflater.inflate(R.layout.rewards, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		server = new Server(getActivity());

		balanceView = getActivity().findViewById(R.id.creditslabel);
		balanceView.setText(String.valueOf(Account.get(getActivity()).getCredits()) + " " + getString(R.string.credits));

		list = getActivity().findViewById(R.id.list);

		// Called only after list is assigned, because onSuccess binds the adapter to it.
		getBalance();
	}

	public void getBalance() {
		server.getBalanceHistory(Account.get(getActivity()), new Server.ServerResponseHandler() {
			@Override
			public void onProgress(int percent) {
				
			}
			
			@Override
			public void onSuccess(String response) {
				try {
					
					if(response != null) {
						// Rows are parsed and bound only when the DESCRIPTION element is
						// non-empty; otherwise the list keeps its previous content.
						if(!XML.parseElement("DESCRIPTION", response).equalsIgnoreCase("")) {
							// The three lists are read in document order and handed together to
							// BalanceAdapter.
							times = XML.parseElements("TIME", response);
							amounts = XML.parseElements("AMOUNT", response);
							types = XML.parseElements("TYPE", response);

							balanceAdapter = new BalanceAdapter(getActivity(), R.layout.balancerow, times, amounts, types);
							list.setAdapter(balanceAdapter);
						}
					}

					
				} catch (Exception e) {
					// A parsing error is logged and leaves the list untouched.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFail() {
				
			}

		});
	}
}
