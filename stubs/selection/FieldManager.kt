// Stand-in for Compose's TextFieldSelectionManager: the field value that the selection works on.
package selection

import textinput.FieldValue

class FieldManager(var value: FieldValue)
