package com.ch.qtt.contacts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ch.qtt.R;
import com.ch.qtt.TestServer;
import com.ch.qtt.ui.activity.chats.ChatActivity;

import qtthost.Screens;

/** Steps through the contacts tab that the contacts and files tests share. */
public final class ContactsScreen {
    private ContactsScreen() {
    }

    /** Shows the contacts tab and waits for the organisation tree. */
    public static ListView open(Screens screens) throws Exception {
        screens.tap("ll_mainframe_item2");
        screens.until(() -> screens.has("lv_contacts_tree_list") && list(screens, "lv_contacts_tree_list").getChildCount() > 0);
        return list(screens, "lv_contacts_tree_list");
    }

    public static ListView list(Screens screens, String id) {
        return (ListView) screens.find(id);
    }

    /** Row n of a list as it shows now. */
    public static View row(Screens screens, String listId, int n) throws Exception {
        screens.settle(50);
        return list(screens, listId).getChildAt(n);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Types query into the search box until the search list holds count rows (the fragment writes
     * the rows it searches in the background).
     */
    public static void search(Screens screens, String query, int count) throws Exception {
        screens.until(() -> {
            screens.type("et_contacts_search", query);
            return list(screens, "lv_contacts_search_list").getAdapter().getCount() == count;
        });
    }

    /** From the main screen: finds the one person matching query and opens the chat with them. */
    public static void openChat(Screens screens, String query) throws Exception {
        open(screens);
        search(screens, query, 1);
        row(screens, "lv_contacts_search_list", 0).findViewById(R.id.rl_item_contacts_personnel).performClick();
        TestServer.waitFor(screens, ChatActivity.class);
    }

    /** Taps the shown view whose text is text (views without an id, such as the chat's "more" actions). */
    public static void tapText(Screens screens, String text) {
        View view = withText(screens.top().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
