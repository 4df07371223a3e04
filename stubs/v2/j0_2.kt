// Stand-in for a toolkit type that the callbacks only take (DispatchLambda1).
package v2

class j0_2
