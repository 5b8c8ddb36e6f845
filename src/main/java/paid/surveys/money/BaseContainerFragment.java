package paid.surveys.money;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base of the four tab containers: each shows its tab's screen in the frame of
 * container_framelayout, through its own child fragment manager.
 */
public class BaseContainerFragment extends Fragment
{
    public void replaceFragment(Fragment fragment, boolean addToBackStack)
    {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (addToBackStack)
        {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.container_framelayout, fragment);
        transaction.commit();
    }
}
