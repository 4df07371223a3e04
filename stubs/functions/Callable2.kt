// Stand-in for kotlin.jvm.functions.Function2 as the toolkit calls it (a suspend lambda takes its receiver and its continuation).
package functions

typealias Callable2 = (Any?, Any?) -> Any?
