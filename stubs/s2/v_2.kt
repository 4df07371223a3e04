// Stand-in for the toolkit's semantics property receiver: a() sets a property.
package s2

class v_2 {
    @JvmField val properties = LinkedHashMap<r_2, Any?>()

    fun a(key: r_2, value: Any?) {
        properties[key] = value
    }
}
