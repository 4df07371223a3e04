// Stand-in for Compose's PressInteraction.Release: the end of a started interaction.
package interactions

class EndEvent(val start: StartEvent)
