// Stand-in for the toolkit's managed values store: a() enters the composition, running each value's enter
// callback; e is set once disposed, f once entered.
package f1

class c_2(private val values: List<() -> Unit>) {
    @JvmField var e = false
    @JvmField var f = false

    fun a() = values.forEach { it() }
}
