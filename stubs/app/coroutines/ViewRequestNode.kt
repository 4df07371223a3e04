// Stand-in for Compose's bring-into-view requester node: attached or not, and the responder that shows its requests.
package app.coroutines

class ViewRequestNode(val responder: ViewResponder) {
    var isAttached = true
}
