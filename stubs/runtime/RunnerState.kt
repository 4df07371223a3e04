// Stand-in for Compose's Recomposer.State: a recomposer's states in order, from shut down on.
package runtime

enum class RunnerState { ShutDown, ShuttingDown, Inactive }
