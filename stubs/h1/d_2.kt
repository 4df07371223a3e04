// Stand-in for the toolkit's saveable state registry, made from the values restored (a, by key).
package h1

class d_2(@JvmField val a: MutableMap<Any, Map<String, List<Any?>>>)
