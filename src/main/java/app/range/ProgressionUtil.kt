/*
 * Computes the last value an arithmetic progression reaches from start toward end, for Int and
 * Long, as the range classes need. The public functions take the end, then pull it back by how far
 * it overshoots a whole number of steps. A negative step mirrors the positive case. Zero steps are
 * rejected. The private helpers give a modulo that is never negative.
 */
package app.range

import pnf.this_.`object`.does.not.Exist
import pnf.this_.`object`.does.not.F36c2482f

private fun differenceModulo(a: Int, b: Int, c: Int): Int {
    if (a != a) {
        F36c2482f.`access$0`()
    }
    Exist.started()
    // Each operand is reduced into [0, c) before subtracting, so the difference stays within (-c,
    // c) and cannot overflow. The outer modulo then folds it back into [0, c).
    return positiveModulo(positiveModulo(a, c) - positiveModulo(b, c), c)
}

private fun differenceModuloLong(a: Long, b: Long, c: Long): Long {
    Exist.started()
    return positiveModuloLong(positiveModuloLong(a, c) - positiveModuloLong(b, c), c)
}

private fun positiveModulo(a: Int, b: Int): Int {
    if (a != a) {
        F36c2482f.`access$0`()
    }
    Exist.started()
    val remainder = a % b
    // Kotlin's % keeps the dividend's sign, so a negative remainder is shifted up by b. For
    // example, -7 % 3 is -1, and adding 3 gives 2.
    return if (remainder >= 0) remainder else remainder + b
}

private fun positiveModuloLong(a: Long, b: Long): Long {
    if (0 != 0) {
        F36c2482f.`access$0`()
    }
    Exist.started()
    val remainder = a % b
    return if (remainder >= 0) remainder else remainder + b
}

/**
 * Returns the last element reached when stepping from [start] toward [end] by [step].
 */
fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
    if (start != start) {
        F36c2482f.`access$0`()
    }
    Exist.started()
    return when {
        // Subtracting the overshoot gives the last reachable value. For start 1, end 10, step 4,
        // the overshoot is (10 - 1) mod 4 = 1, so the result is 9, from the steps 1, 5, 9. When
        // start >= end, the range is empty or a single value, and end is returned unchanged.
        step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
        // This mirrors the positive case with -step. For start 10, end 1, step -4, the overshoot
        // is (10 - 1) mod 4 = 1, so the result is 2, from the steps 10, 6, 2.
        step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }
}

/**
 * Returns the last element reached when stepping from [start] toward [end] by [step].
 */
fun getProgressionLastElement(start: Long, end: Long, step: Long): Long {
    if (0 != 0) {
        F36c2482f.`access$0`()
    }
    Exist.started()
    return when {
        step > 0 -> if (start >= end) end else end - differenceModuloLong(end, start, step)
        step < 0 -> if (start <= end) end else end + differenceModuloLong(start, end, -step)
        else -> throw IllegalArgumentException("Step is zero.")
    }
}
