package paid.surveys.money;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the four tab containers: each shows its tab's screen in the frame of
 * container_framelayout, through its own child fragment manager.
 */
public class BaseContainerFragment extends Fragment
{
    /**
     * The tab screens look their views up through the activity, so the screen of the tab being
     * left must be gone first: the transaction runs once the tab switch that added this container
     * is over.
     */
    public void replaceFragment(final Fragment fragment, final boolean addToBackStack)
    {
        // getView() is null before onCreateView and after onDestroyView, so this must only be
        // called while the container has its view, or it throws.
        getView().post(new Runnable()
        {
            @Override
            public void run()
            {
                // The posted run can come after the container is detached, when
                // getChildFragmentManager throws, so the replace is dropped then.
                if (!isAdded())
                {
                    return;
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (addToBackStack)
                {
                    transaction.addToBackStack(null);
                }
                transaction.replace(R.id.container_framelayout, fragment);
                transaction.commit();
            }
        });
    }
}
