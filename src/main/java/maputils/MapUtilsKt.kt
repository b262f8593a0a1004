/*
 * Private Map helpers that forward to Java's getOrDefault and two-argument remove by casting the
 * receiver.
 */
package maputils

private inline fun <K, V> Map<out K, V>.getOrDefaultValue(key: K, defaultValue: V): V {
    return (this as java.util.Map<K, V>).getOrDefault(key, defaultValue)
}

private inline fun <K, V> Map<out K, V>.removeEntry(key: K, value: V): Boolean {
    return (this as MutableMap<K, V>).remove(key, value)
}
