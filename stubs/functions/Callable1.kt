// Stand-in for kotlin.jvm.functions.Function1 as the toolkit calls it (a suspend block takes its continuation as the argument).
package functions

typealias Callable1 = (Any?) -> Any?
