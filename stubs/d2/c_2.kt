// Stand-in for a toolkit modifier node that keeps a value; g is what it keeps (its coroutine scope).
package d2

class c_2(@JvmField val g: Any?)
