/*
 * Holds the first tab's content in a frame container. When its view is created, it runs one
 * balance sync if the stored UPDATE_BALANCE flag is set, and clears the flag first so the next tab
 * to be created won't sync again. Once the activity exists, it places OneTab in the container.
 */
package paid.surveys.money;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Tab1Container extends BaseContainerFragment
{
	// Fields
    private boolean IsViewInited;
 
    public Tab1Container()
    {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	boolean update = Cache.getStoredBoolean(getActivity(), "UPDATE_BALANCE");
		
		if(update)
		{
			Cache.storeBoolean(getActivity(), "UPDATE_BALANCE", false);
			((MainActivity)getActivity()).syncBalance();

		}
		
        return inflater.inflate(R.layout.container_framelayout, null);
    }
 
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
 
        // The flag lives on the fragment instance, so OneTab is added only once per container.
        if (!IsViewInited)
        {
            IsViewInited = true;
            initView();
        }
    }
 
    private void initView()
    {
        replaceFragment(new OneTab(), false);
    }
}
