// Stand-in for a toolkit node type that the callbacks only take (DispatchLambda1 kinds 21 and 29).
package k2

class d2_2
