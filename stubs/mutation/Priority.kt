// Stand-in for Compose's MutatePriority.
package mutation

enum class Priority { Default, UserInput, PreventUserInput }
