/*
 * Outcomes delivered to the input sheet as ViewState content: a loading marker, plus added,
 * updated or removed entity events that carry the entity id.
 */
package net.wellavik.planner.ui.views.basicinputform

sealed class FormResult {
    object LoadingState : FormResult()
    data class EntityAdded(val entityId: Int, val entityName: String) : FormResult()
    data class EntityUpdated(val entityId: Int, val entityName: String) : FormResult()
    data class EntityRemoved(val entityId: Int) : FormResult()
}
