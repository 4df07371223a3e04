// Stand-in for Compose's Offset: a pointer position packed into a Long (x in the high 32 bits, y in the low, as float bits).
package geometry

class PointerPosition(val packed: Long)
