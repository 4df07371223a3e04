// Stand-in for the toolkit's enter/exit states of an animated visibility.
package s

enum class z_2 { PreEnter, Visible, PostExit }
