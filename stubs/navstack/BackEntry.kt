// Stand-in for Navigation's NavBackStackEntry: one destination on the back stack.
package navstack

class BackEntry(val route: String)
