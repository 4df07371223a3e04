// Stand-in for the lifecycle effect's holder of the suspend blocks run on start and on stop (each takes its continuation).
package lifecycle

import functions.Callable1

class StartStopHolder(val onStart: Callable1?, val onStop: Callable1?)
