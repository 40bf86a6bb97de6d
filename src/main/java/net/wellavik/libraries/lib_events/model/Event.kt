package net.wellavik.libraries.lib_events.model

open class Event<out T>(val content: T) {

  /**
   * Starts false; only consume sets it, so it flips once.
   */
  var handled = false
    private set // Allow external read but not write

  /**
   * Passes the content to [consumer] only the first time; later calls do nothing.
   */
  fun consume(consumer: (T) -> Unit) {
    if (!handled) {
      handled = true
      consumer(content)
    }
  }
}
