// Stand-in for Compose's RecomposeScopeImpl: a recompose scope kept in a composition's slots, invalidated through its owner.
package runtime

class ScopeRecord(var owner: CompositionNode?)
