/* Replacement for Realm Java's RealmQuery (not the real library): conditions on the model's fields, read by
   reflection. Conditions in a row must all hold; or() starts another set, and a row matches when any set
   holds (so AND binds tighter than OR). String conditions are case-sensitive, as Realm's are by default. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class RealmQuery<E extends RealmObject> {
    private final List<E> source;
    private final List<List<Predicate<E>>> anyOf = new ArrayList<>();

    RealmQuery(List<E> source) {
        this.source = source;
        anyOf.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(row -> Objects.equals(read(row, fieldName), value));
    }

    /** '*' stands for any run of characters and '?' for one character; the whole value must match. */
    public RealmQuery<E> like(String fieldName, String value) {
        StringBuilder regex = new StringBuilder();
        for (char c : value.toCharArray()) {
            if (c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        Pattern pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
        return add(row -> {
            Object fieldValue = read(row, fieldName);
            return fieldValue != null && pattern.matcher(fieldValue.toString()).matches();
        });
    }

    public RealmQuery<E> or() {
        anyOf.add(new ArrayList<>());
        return this;
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E row : source) {
            for (List<Predicate<E>> allOf : anyOf) {
                if (allOf.stream().allMatch(p -> p.test(row))) {
                    found.add(row);
                    break;
                }
            }
        }
        return new RealmResults<>(found);
    }

    private RealmQuery<E> add(Predicate<E> condition) {
        anyOf.get(anyOf.size() - 1).add(condition);
        return this;
    }

    private static Object read(Object row, String fieldName) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + row.getClass().getSimpleName());
    }
}
