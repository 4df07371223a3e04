// Stand-in for a toolkit type that the callbacks only take (DispatchLambda1).
package a3

class b0_2
