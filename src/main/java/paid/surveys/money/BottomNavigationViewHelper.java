/*
 * Uses reflection to turn off the private mShiftingMode flag on the menu view inside a
 * BottomNavigationView, then gives each item 15 pixels of top padding. If the field does not
 * exist, the exceptions are swallowed and neither change is made.
 */
package paid.surveys.money;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper
{

    public static void disableShiftMode(BottomNavigationView view)
    {
        // Assumes the first child is the menu view, and the cast throws otherwise.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++)
            {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setPadding(0,15,0,0);

            }
        }
        catch (NoSuchFieldException e) {
        }
        catch (IllegalAccessException e) {
        }
    }
}
