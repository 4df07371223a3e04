// Stand-in for Compose's PressGestureScope, the receiver of a press handler.
package scroll

class PressScope
