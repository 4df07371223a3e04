// Stand-in for the toolkit's text-input service of a view: e is the view it serves.
package app.ui.callbacks

class o_2(@JvmField val e: Any?)
