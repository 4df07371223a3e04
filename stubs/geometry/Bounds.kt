// Stand-in for Compose's Rect under the name SuspendWorker uses: the same box as geometry.Rect.
package geometry

typealias Bounds = Rect
