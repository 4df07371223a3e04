// Stand-in for Compose's PressInteraction.Press: an interaction that starts.
package interactions

class StartEvent
