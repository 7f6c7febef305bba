// Stand-in for Realm's RealmQuery (Realm's native library cannot load on the JVM): a query over the
// objects of one class kept in memory. Only the members the app calls.
package io.realm;

/**
 * Each condition is kept as a predicate and is tested only when findAll runs, so a bad field name
 * throws only once an object is tested, not when the query is built as Realm does.
 */
public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> type;
    /** Open groups, innermost first; each holds its "or" branches, each a list of conditions that must all hold. */
    private final java.util.Deque<java.util.List<java.util.List<java.util.function.Predicate<Object>>>> groups = new java.util.ArrayDeque<>();
    private java.util.Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
        groups.push(newGroup());
    }

    private static java.util.List<java.util.List<java.util.function.Predicate<Object>>> newGroup() {
        java.util.List<java.util.List<java.util.function.Predicate<Object>>> group = new java.util.ArrayList<>();
        group.add(new java.util.ArrayList<>());
        return group;
    }

    private RealmQuery<E> add(java.util.function.Predicate<Object> condition) {
        java.util.List<java.util.List<java.util.function.Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private static boolean holds(java.util.List<java.util.List<java.util.function.Predicate<Object>>> group, Object object) {
        return group.stream().anyMatch(branch -> branch.stream().allMatch(condition -> condition.test(object)));
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        java.util.List<java.util.List<java.util.function.Predicate<Object>>> group = groups.pop();
        return add(object -> holds(group, object));
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().add(new java.util.ArrayList<>());
        return this;
    }

    /** Orders the results by the fields in turn, each compared as text. */
    public RealmQuery<E> sort(String[] fieldNames, Sort[] orders) {
        for (int i = fieldNames.length - 1; i >= 0; i--) {
            String name = fieldNames[i];
            // Every field is compared as text, so an Integer 10 sorts before 9, unlike Realm,
            // which compares by the field's type.
            java.util.Comparator<Object> byField = java.util.Comparator.comparing(object -> String.valueOf(field(object, name)));
            if (orders[i] == Sort.DESCENDING) byField = byField.reversed();
            order = order == null ? byField : byField.thenComparing(order);
        }
        return this;
    }

    /** The value of the object's field with that name, read reflectively as the generated proxy would. */
    static Object field(Object object, String name) {
        try {
            // Only a field declared on the object's own class is found, so a dotted path through a
            // linked object fails here, though Realm accepts it.
            java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: " + name, e);
        }
    }

    private static boolean same(Object value, String expected, Case casing) {
        return value != null && (casing == Case.INSENSITIVE ? value.toString().equalsIgnoreCase(expected) : value.toString().equals(expected));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(object -> same(field(object, fieldName), value, Case.SENSITIVE));
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        return add(object -> {
            for (String value : values) if (same(field(object, fieldName), value, casing)) return true;
            return false;
        });
    }

    /** Realm's like: "*" stands for any run of characters and "?" for one. */
    public RealmQuery<E> like(String fieldName, String pattern, Case casing) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) regex.append(c == '*' ? ".*" : c == '?' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
        java.util.regex.Pattern compiled = java.util.regex.Pattern.compile(regex.toString(),
                casing == Case.INSENSITIVE ? java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE : 0);
        return add(object -> {
            Object value = field(object, fieldName);
            return value != null && compiled.matcher(value.toString()).matches();
        });
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm.table(type));
        for (Object object : realm.table(type)) {
            if (holds(groups.getLast(), object)) results.add((E) object);
        }
        if (order != null) results.sort(order);
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
