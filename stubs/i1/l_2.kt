// Stand-in for a toolkit snapshot type that the callbacks only take (DispatchLambda1 kind 16).
package i1

class l_2
