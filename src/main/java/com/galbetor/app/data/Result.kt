/*
 * Wraps a request's state: loading, success with data, or error with a message.
 */
package com.galbetor.app.data

class Result<out T>(val status: Status, val data: T?, val message: String?) {

    enum class Status { SUCCESS, ERROR, LOADING }
}
