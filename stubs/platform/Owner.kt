// Stand-in for the platform owner that the frame loop drives.
package platform

fun interface Owner {
    fun onFrame(frame: Any?)
}
