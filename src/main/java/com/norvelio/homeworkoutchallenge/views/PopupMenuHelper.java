package com.norvelio.homeworkoutchallenge.views;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.norvelio.homeworkoutchallenge.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Create popup menu and set context theme.
 * Also forces icons to be shown in the menu items.
 */
public class PopupMenuHelper implements PopupMenu.OnMenuItemClickListener {

    public interface MenuItemListener {
        /**
         * Callback method when user tap on concrete menu item
         */
        public boolean onMenuItemSelected(MenuItem item);
    }

    private Context context;
    private MenuItemListener listener;

    public PopupMenuHelper(Context context, MenuItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showMenu(View anchor, int menuRes) {
        // The popup takes its theme from CustomPopupStyle through this wrapper.
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.CustomPopupStyle);

        PopupMenu popup = new PopupMenu(ctw, anchor);
        popup.setGravity(Gravity.END);

        popup.getMenuInflater().inflate(menuRes, popup.getMenu());
        popup.setOnMenuItemClickListener(this);

        // Reads the private mPopup field and calls its setForceShowIcon(true); getDeclaredMethod
        // finds only methods declared on that exact runtime class.
        try {
            Field mFieldPopup = PopupMenu.class.getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);

            Object mPopup = mFieldPopup.get(popup);
            Class<?> mPopupClass = mPopup.getClass();
            Method mMethodShowIcon = mPopupClass.getDeclaredMethod("setForceShowIcon", new Class[]{boolean.class});
            mMethodShowIcon.invoke(mPopup, new Object[]{true});
        } catch (Exception e) {
            // Any failure, including a missing field or method, still shows the menu once, just
            // without forced icons.
            popup.show();
            // if something does not work, simply show without icons
            return;
        }

        popup.show();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // call listener if it was set
        boolean handled = false;
        // The listener's own return value is ignored; any click counts as handled once a listener
        // is set.
        if (listener != null) {
            listener.onMenuItemSelected(item);
            handled = true;
        }
        return handled;
    }
}
