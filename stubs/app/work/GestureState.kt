// Stand-in for a pointer-input detector's state: whether a pointer is down.
package app.work

class GestureState {
    @Volatile var pressed: Boolean = false
}
