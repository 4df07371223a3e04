// Stand-in for kotlinx.coroutines' internal NULL symbol: how an empty atomic slot is held.
package symbols

object Symbols {
    val NULL = Any()
}
