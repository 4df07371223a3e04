// Stand-in for the value a composition hosts; f is compared with what a subcomposition was made with.
package v0

class b_2(@JvmField var f: Any?)
