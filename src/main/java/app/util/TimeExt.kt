/*
 * Turns integer time units into Long milliseconds and adds or subtracts milliseconds on Dates.
 */
package app.util

import java.util.Calendar
import java.util.Date

fun Int.millis() = millisLong(this.toLong())

fun millisLong(l: Long) = l

/**
 * Long math avoids Int overflow: 30.days() is 2,592,000,000.
 */
fun Int.seconds() = this.millis() * 1000

fun Int.minutes() = this.seconds() * 60

fun Int.hours() = this.minutes() * 60

fun Int.days() = this.hours() * 24

fun Date.millisBetween(date: Date) : Long {
    return this.time - date.time
}

fun Date.addMillis(millis: Long) : Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.timeInMillis += millis
    return cal.time
}
