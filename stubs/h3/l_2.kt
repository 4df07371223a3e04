// Stand-in for the equality of two packed values (equal when their bits are).
package h3

object l_2 {
    @JvmStatic
    fun a(first: Long, second: Long): Boolean = first == second
}
