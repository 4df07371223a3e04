// Stand-in for kotlinx.coroutines.Job, handing on to it.
package j6

typealias p_2 = kotlinx.coroutines.Job
