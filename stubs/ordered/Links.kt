// Stand-in for the persistent ordered set's links: an element's previous and next elements.
package ordered

class Links(val previous: Any?, val next: Any?)
