/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection. The method is looked up once, on first use, and the call does nothing if no such
 * method is found. createStrategy returns a ThreadLocalRandomHolder by default, and both methods
 * are open to subclasses.
 */
package app.support

import java.lang.reflect.Method
import random.RandomBase
import random.ThreadLocalRandomHolder

abstract class SuppressionHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val method = SuppressionMethods.addSuppressedMethod ?: return
        method.invoke(cause, exception)
    }

    open fun createStrategy(): RandomBase {
        return ThreadLocalRandomHolder()
    }

    private object SuppressionMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            val methods: Array<Method> = Throwable::class.java.methods
            addSuppressedMethod = methods.firstOrNull { method ->
                method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
            }
            getSuppressedMethod = methods.firstOrNull { method -> method.name == "getSuppressed" }
        }
    }
}
