/*
 * Orders possibly-null comparable values with nulls first, and re-exports Kotlin's natural-order
 * comparator.
 */
package comparison

import java.util.Comparator

fun<T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
	if(a === b) return 0
	if(a == null) return -1
	if(b == null) return 1
	return (a as Comparable<T>).compareTo(b)
}

inline fun <T : Comparable<T>> naturalOrder(): Comparator<T> = kotlin.comparisons.naturalOrder()
