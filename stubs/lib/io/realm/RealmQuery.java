// Stand-in for Realm's RealmQuery (Realm's native library cannot load on the JVM): a query over the
// objects of one class kept in memory. Only the members the app calls.
package io.realm;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> type;
    private final java.util.List<java.util.function.Predicate<Object>> conditions = new java.util.ArrayList<>();

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    /** The value of the object's field with that name, read reflectively as the generated proxy would. */
    static Object field(Object object, String name) {
        try {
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
        conditions.add(object -> same(field(object, fieldName), value, Case.SENSITIVE));
        return this;
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        conditions.add(object -> {
            for (String value : values) if (same(field(object, fieldName), value, casing)) return true;
            return false;
        });
        return this;
    }

    /** Realm's like: "*" stands for any run of characters and "?" for one. */
    public RealmQuery<E> like(String fieldName, String pattern, Case casing) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) regex.append(c == '*' ? ".*" : c == '?' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
        java.util.regex.Pattern compiled = java.util.regex.Pattern.compile(regex.toString(),
                casing == Case.INSENSITIVE ? java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE : 0);
        conditions.add(object -> {
            Object value = field(object, fieldName);
            return value != null && compiled.matcher(value.toString()).matches();
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm.table(type));
        for (Object object : realm.table(type)) {
            if (conditions.stream().allMatch(condition -> condition.test(object))) results.add((E) object);
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
