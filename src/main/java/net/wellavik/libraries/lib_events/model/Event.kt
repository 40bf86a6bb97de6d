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

  /**
   * Same as [consume].
   */
  fun handle(consumer: (T) -> Unit) = consume(consumer)

  /**
   * Same as [consume].
   */
  fun ifNotHandled(consumer: (T) -> Unit) = consume(consumer)

  /**
   * The content, whether or not it was handled; does not mark it handled.
   */
  fun peekContent(): T = content
}
