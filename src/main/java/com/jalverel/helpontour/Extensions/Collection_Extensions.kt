package com.jalverel.helpontour.Extensions

/**
 * The same elements in the same order.
 */
fun <T> List<T>.elementsEqual(other: List<T>): Boolean = size == other.size && zip(other).all { (a, b) -> a == b }

/**
 * The same elements, each as often, in any order.
 */
fun <T> elementsEqualIgnoringOrder(first: List<T>, second: List<T>): Boolean =
    first.size == second.size && first.groupingBy { it }.eachCount() == second.groupingBy { it }.eachCount()

/**
 * Runs ifNull when the receiver is null, else ifNotNull with it.
 */
inline fun <T> T?.letOrElse(ifNull: () -> Unit, ifNotNull: (T) -> Unit) {
    if (this == null) ifNull() else ifNotNull(this)
}
