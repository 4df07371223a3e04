// Stand-in for the lifecycle effect's holder of the suspend blocks run on start and on stop (each takes its continuation).
package lifecycle

class StartStopHolder(val onStart: ((Any?) -> Any?)?, val onStop: ((Any?) -> Any?)?)
