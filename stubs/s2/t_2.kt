// Stand-in for the toolkit's semantics setter taking an int value (key r_2.b).
package s2

object t_2 {
    @JvmStatic
    fun b(receiver: v_2, value: Int) = receiver.a(r_2.b, value)
}
