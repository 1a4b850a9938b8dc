/*
 * Links CustomChatLinkActivity's eleven annotated view fields to views in its layout, and releases
 * them again. The constructor looks up each field by id under a root view and casts it to the
 * field's type. unbind nulls the same fields and works only once per binding object.
 */
package com.ch.qtt.ui.activity.chats;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ch.qtt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomChatLinkActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null means the bindings are already released.
   */
  private CustomChatLinkActivity target;

  public CustomChatLinkActivity_ViewBinding(CustomChatLinkActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public CustomChatLinkActivity_ViewBinding(CustomChatLinkActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different class; the
    // quoted text names the field in that error.
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_custom_chat_link_type, "field 'rgType'", RadioGroup.class);
    target.rbType1 = Utils.findRequiredViewAsType(source, R.id.rb_custom_chat_link_type1, "field 'rbType1'", RadioButton.class);
    target.rbType2 = Utils.findRequiredViewAsType(source, R.id.rb_custom_chat_link_type2, "field 'rbType2'", RadioButton.class);
    target.rbType3 = Utils.findRequiredViewAsType(source, R.id.rb_custom_chat_link_type3, "field 'rbType3'", RadioButton.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_custom_chat_link_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_custom_chat_link_content, "field 'etContent'", EditText.class);
    target.etUrl = Utils.findRequiredViewAsType(source, R.id.et_custom_chat_link_url, "field 'etUrl'", EditText.class);
    target.ivContactsPhoto = Utils.findRequiredViewAsType(source, R.id.iv_custom_chat_link_contacts_photo, "field 'ivContactsPhoto'", CircleImageView.class);
    target.tvContactsName = Utils.findRequiredViewAsType(source, R.id.tv_custom_chat_link_contacts_name, "field 'tvContactsName'", TextView.class);
    target.llContacts = Utils.findRequiredViewAsType(source, R.id.ll_custom_chat_link_contacts, "field 'llContacts'", LinearLayout.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_custom_chat_link_send, "field 'btnSend'", Button.class);
  }

  @Override
  public void unbind() {
    CustomChatLinkActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding on to its views after unbinding.
    target.rgType = null;
    target.rbType1 = null;
    target.rbType2 = null;
    target.rbType3 = null;
    target.etTitle = null;
    target.etContent = null;
    target.etUrl = null;
    target.ivContactsPhoto = null;
    target.tvContactsName = null;
    target.llContacts = null;
    target.btnSend = null;
  }
}
