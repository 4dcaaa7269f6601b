// Stand-in for Realm's RealmQuery (see Realm.java): filters and sorts a snapshot of the stored
// objects, reading fields by reflection. Filters apply in the order they are called.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Pattern;

public class RealmQuery<E> {

    private final List<E> rows;
    private final List<E> source;

    /** rows is a private copy; source is the RealmList the query came from, or null. */
    RealmQuery(List<E> rows, List<E> source) {
        this.rows = rows;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, v -> value == null ? v == null
                : v instanceof Number && ((Number) v).doubleValue() == value.doubleValue());
    }

    /** '*' matches any run of characters and '?' exactly one; the whole value must match. */
    public RealmQuery<E> like(String fieldName, String pattern, Case casing) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        int flags = Pattern.DOTALL | (casing == Case.INSENSITIVE ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        Pattern p = Pattern.compile(regex.toString(), flags);
        return filter(fieldName, v -> v != null && p.matcher(v.toString()).matches());
    }

    /** Stable sort; null values come first in ascending order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> byField = (a, b) -> {
            Object x = Realm.value(a, fieldName), y = Realm.value(b, fieldName);
            if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
            if (x instanceof Number && y instanceof Number) {
                return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
            }
            return x instanceof Comparable ? ((Comparable) x).compareTo(y) : x.toString().compareTo(y.toString());
        };
        rows.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        return this;
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(new ArrayList<>(rows), source);
    }

    private RealmQuery<E> filter(String fieldName, Predicate<Object> test) {
        rows.removeIf(row -> !test.test(Realm.value(row, fieldName)));
        return this;
    }
}
