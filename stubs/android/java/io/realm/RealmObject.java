/* Replacement for Realm Java's RealmObject (not the real library): the base class of the models kept in the
   in-memory Realm of this package. The models' own fields are read by reflection, so it needs no members. */
package io.realm;

public abstract class RealmObject {
}
