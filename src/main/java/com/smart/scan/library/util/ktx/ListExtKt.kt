package com.smart.scan.library.util.ktx

/**
 * 根据 position 返回item
 *
 * @receiver List<T>
 * @param position Int
 * @return T?
 */
fun <T> List<T>.getOrNull(position: Int): T? {
    // Returns null for an empty list or any index outside 0 until size, instead of throwing.
    return when {
        isEmpty() -> {
            null
        }
        position < 0 || position >= size -> {
            null
        }
        else -> {
            get(position)
        }
    }
}

/**
 * 根据 position 返回item
 *
 * @receiver List<T>
 * @param position Int
 * @param def T
 * @return T
 */
fun <T : Any> List<T>.getOrDefault(position: Int, def: T): T {
    // Falls back to def for an empty list or an out-of-range index, so it never throws.
    return when {
        isEmpty() -> {
            def
        }
        position < 0 || position >= size -> {
            def
        }
        else -> {
            get(position)
        }
    }
}
