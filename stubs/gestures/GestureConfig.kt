// Stand-in for Compose's ViewConfiguration as gestures read it: the distance a pointer moves before a drag starts.
package gestures

class GestureConfig(val touchSlop: Float)
