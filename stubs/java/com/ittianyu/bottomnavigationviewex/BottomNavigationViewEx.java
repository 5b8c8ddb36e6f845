package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * Stand-in for BottomNavigationViewEx, which no registry serves: material's BottomNavigationView
 * with the few extra calls the app makes, each done on the real view.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    /**
     * Only the constructor used by layout inflation is given here, whereas the library's view also
     * has the usual one- and three-argument constructors.
     */
    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private BottomNavigationMenuView getMenuView() {
        return (BottomNavigationMenuView) getChildAt(0);
    }

    private BottomNavigationItemView getItemAt(int index) {
        return (BottomNavigationItemView) getMenuView().getChildAt(index);
    }

    /** Without animation the selected label keeps the size of the others. */
    public void enableAnimation(boolean enable) {
        for (int i = 0; i < getMenuView().getChildCount(); i++) {
            BottomNavigationItemView item = getItemAt(i);
            TextView small = item.findViewById(com.google.android.material.R.id.smallLabel);
            TextView large = item.findViewById(com.google.android.material.R.id.largeLabel);
            float size = enable ? getResources().getDimension(com.google.android.material.R.dimen.design_bottom_navigation_active_text_size) : small.getTextSize();
            large.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /** Shifting mode shows the label of the selected item only. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public int getItemHeight() {
        return getResources().getDimensionPixelSize(com.google.android.material.R.dimen.design_bottom_navigation_height);
    }

    /** Sizes every item's icon, in dp. */
    public void setIconSize(float width, float height) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < getMenuView().getChildCount(); i++) {
            ImageView icon = getIconAt(i);
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = Math.round(width * density);
            params.height = Math.round(height * density);
            icon.setLayoutParams(params);
        }
    }

    public ImageView getIconAt(int index) {
        return getItemAt(index).findViewById(com.google.android.material.R.id.icon);
    }
}
