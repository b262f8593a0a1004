/*
 * Builds CancellationExceptions that keep a cause; the message comes from the caller or from the
 * cause's toString.
 */
package cancellation

import java.util.concurrent.CancellationException

private fun cancellationException(message: String?, cause: Throwable?): CancellationException =
    CancellationException(message).apply { initCause(cause) }

private fun cancellationExceptionOf(cause: Throwable?): CancellationException =
    CancellationException(cause?.toString()).apply { initCause(cause) }

fun cancellationApiMarker() {}
