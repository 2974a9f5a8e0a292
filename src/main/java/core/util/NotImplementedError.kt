/*
 * Error type for unimplemented operations, carrying a default message.
 */
package core.util

public class NotImplementedError(message: String = "An operation is not implemented.") : Error(message)
