/*
 * Wraps a ContactsModel as a tree node keyed by its id and parentId, so NodeHelper can link
 * contacts into a hierarchy by comparing those string ids.
 */
package com.ch.qtt.ui.adapter.constacts.tree;

import com.ch.qtt.mvp.model.event.ContactsModel;

public class ContactsNode extends Node<String> {

    private ContactsModel contactsModel;

    public ContactsNode(ContactsModel contactsModel) {
        this.contactsModel = contactsModel;
    }

    @Override
    public String get_id() {
        return contactsModel.getId();
    }

    @Override
    public String get_parentId() {
        return contactsModel.getParentId();
    }

    @Override
    public String get_label() {
        return null;
    }

    @Override
    public ContactsModel getContactsModel() {
        return contactsModel;
    }

    @Override
    public boolean parent(Node node) {
        if (contactsModel.getId().equals(node.get_parentId())) return true;
        return false;
    }

    @Override
    public boolean child(Node node) {
        if (contactsModel.getParentId().equals(node.get_id())) return true;
        return false;
    }
}
