/*
 * Binds the contacts screen's views into the fragment's fields and releases them again. The
 * constructor looks up each id in the inflated source view and stores the typed view in the
 * matching field of the target. unbind later nulls those same fields, so it belongs after
 * construction, once, when the views go away.
 */
package com.ch.qtt.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ch.qtt.R;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type. The message
   * of that exception names the field using the text given here.
   */
  public ContactsFragment_ViewBinding(ContactsFragment target, View source) {
    this.target = target;

    target.llFinish = Utils.findRequiredViewAsType(source, R.id.ll_contacts_finish, "field 'llFinish'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_contacts_search, "field 'llSearch'", LinearLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_contacts_search, "field 'etContent'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_contacts_search, "field 'tvSearch'", TextView.class);
    target.tvOnLinNum = Utils.findRequiredViewAsType(source, R.id.tv_contacts_onLin_num, "field 'tvOnLinNum'", TextView.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'llContact'", LinearLayout.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_contacts_tree_list, "field 'lvList'", ListView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_contacts_hint, "field 'tvHint'", TextView.class);
    target.llSearchList = Utils.findRequiredViewAsType(source, R.id.ll_contacts_search_list, "field 'llSearchList'", LinearLayout.class);
    target.lvSearchList = Utils.findRequiredViewAsType(source, R.id.lv_contacts_search_list, "field 'lvSearchList'", ListView.class);
  }

  @Override
  public void unbind() {
    ContactsFragment target = this.target;
    // Clearing this.target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the fragment holding no reference to the destroyed layout.
    target.llFinish = null;
    target.llSearch = null;
    target.etContent = null;
    target.tvSearch = null;
    target.tvOnLinNum = null;
    target.llContact = null;
    target.lvList = null;
    target.tvHint = null;
    target.llSearchList = null;
    target.lvSearchList = null;
  }
}
