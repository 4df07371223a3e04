// Stand-in for kotlinx.coroutines.Job under the toolkit's name.
package coroutines

typealias JobHandle = kotlinx.coroutines.Job
