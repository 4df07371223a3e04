// Stand-in for Compose's TextFieldValue: the text and its selection (packed as in PackedRanges).
package textinput

class FieldValue(val text: String, val selection: Long)
